/*
 * Lets the user pick a category, company, brand, SKU and outlet through linked spinners, enter a
 * retail price and an offered price, and submit that price comparison. The category, company and
 * brand listeners each rebuild the next spinner's adapter from PullData lookups. The outlet
 * spinner is filled once. The send button checks the form and asks for confirmation, then calls
 * PostData. PostData resolves the SKU id through the content resolver. When NetworkTool reports
 * connectivity it posts the fields in a background task; otherwise it stores them in the local
 * price comparison table if no matching row is there.
 */
package lorvalor.tbe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.CurrentTimestamp;
import lorvalor.tbe.Process.FormFunctions;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.NetworkTool;
import lorvalor.tbe.Process.PullData;

public class SamplePriceComparison extends AppCompatActivity {
    /**
     * These spinners form the selection chain used throughout: category feeds companies, company
     * feeds brands, brand feeds SKUs, while outlets stand alone.
     */
    Spinner spnSamplePriceComparisonProducts, spnSamplePriceComparisonCompanies, spnSamplePriceComparisonBrands, spnSamplePriceComparisonSkus, spnSamplePriceComparisonOutlets;
    EditText edtPriceFrom, edtPriceTo;
    Button btnChange, btnNoChange;
    LinearLayout priceContainer;
    ArrayList<String> companies = new ArrayList<>(), skus = new ArrayList<>(), brands1 = new ArrayList<>();
    /**
     * Both adapters are replaced with new instances each time the company or brand selection
     * changes, rather than being updated in place.
     */
    ArrayAdapter<String> brandsAdapter, skusAdapter;
    PullData pullData;
    /**
     * Shared between the upload task's callbacks: onPreExecute creates and shows it, and
     * onPostExecute dismisses the same instance.
     */
    ProgressDialog dialog;

    /**
     * A single PullData built with this activity serves as the lookup source for every spinner
     * listener and for PostData.
     */
    public SamplePriceComparison() {
        this.pullData = new PullData(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_price_comparison);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "Price Comparison " + "</font>"));
        spnSamplePriceComparisonProducts = (Spinner) findViewById(R.id.spnSamplePriceCategories);
        spnSamplePriceComparisonCompanies = (Spinner) findViewById(R.id.spnSamplePriceCategoriesCompanies);
        spnSamplePriceComparisonBrands = (Spinner) findViewById(R.id.spnSamplePriceCategoriesCompaniesBrands);
        spnSamplePriceComparisonSkus = (Spinner) findViewById(R.id.spnSamplePriceCategoriesSku);
        spnSamplePriceComparisonOutlets = (Spinner) findViewById(R.id.spnSamplePriceCategoriesOutLets);
        edtPriceFrom = (EditText) findViewById(R.id.edtPriceComparisonRetailPrice);
        edtPriceTo = (EditText) findViewById(R.id.edtPriceComparisonPriceOffer);
        priceContainer = (LinearLayout) findViewById(R.id.linearPricePriceContainer);
        btnChange = (Button) findViewById(R.id.btnPriceComparisonChange);
        btnNoChange = (Button) findViewById(R.id.btnPriceComparisonNoChange);

        // The visibility of priceContainer acts as the form's state flag: the send handler treats
        // a visible panel as a price comparison having been set.
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceContainer.setVisibility(View.VISIBLE);
                btnChange.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btnNoChange.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
        });
        // Hiding the panel also clears both price fields, so a later switch back to "change"
        // starts from empty inputs.
        btnNoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceContainer.setVisibility(View.GONE);
                edtPriceFrom.setText("");
                edtPriceTo.setText("");
                btnNoChange.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                btnChange.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
        });

        ArrayAdapter<CharSequence> productsAdapter = ArrayAdapter.createFromResource(this,
                R.array.sample_price_category_products, android.R.layout.simple_spinner_item);
        productsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSamplePriceComparisonProducts.setAdapter(productsAdapter);

        // The match is exact and case sensitive: only the entries "Water" and "Tea" filter
        // companies by the lowercase category, and any other array entry lists every company.
        spnSamplePriceComparisonProducts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String choice = parent.getSelectedItem().toString();
                if (choice.equals("Water")) {
                    ArrayAdapter<String> companiesAdapter = new ArrayAdapter<String>(SamplePriceComparison.this,
                            android.R.layout.simple_spinner_item, pullData.GetAllCompanyNamesByCategory("water"));
                    companiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnSamplePriceComparisonCompanies.setAdapter(companiesAdapter);
                } else if (choice.equals("Tea")) {
                    ArrayAdapter<String> companiesAdapter = new ArrayAdapter<String>(SamplePriceComparison.this,
                            android.R.layout.simple_spinner_item, pullData.GetAllCompanyNamesByCategory("tea"));
                    companiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnSamplePriceComparisonCompanies.setAdapter(companiesAdapter);
                } else {
                    ArrayAdapter<String> companiesAdapter = new ArrayAdapter<>(SamplePriceComparison.this,
                            android.R.layout.simple_spinner_item, pullData.GetAllCompanyNames());
                    companiesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnSamplePriceComparisonCompanies.setAdapter(companiesAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Converts the selected company name into its company_id by looking up the company_name
        // column in the company table, then fills the brand spinner with that company's brands.
        spnSamplePriceComparisonCompanies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String company = parent.getSelectedItem().toString();
                String companyId = pullData.GetIDFromName(company, "company_id",
                        "company_name", Tables.TableCompany.CONTENT_URI);
                brandsAdapter = new ArrayAdapter<String>(SamplePriceComparison.this,
                        android.R.layout.simple_spinner_item, pullData.GetBrandsFromCompanyID(companyId));
                brandsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnSamplePriceComparisonBrands.setAdapter(brandsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Works like the company listener one level down: the brand name resolves to brand_id
        // through the brand table, and the SKU spinner is refilled from that id.
        spnSamplePriceComparisonBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = parent.getSelectedItem().toString();
                String brandId = pullData.GetIDFromName(name, "brand_id", "brand_name",
                        Tables.TableBrand.CONTENT_URI);
                skusAdapter = new ArrayAdapter<>(SamplePriceComparison.this, android.R.layout.simple_spinner_item,
                        pullData.GetSkusFromBrandID(brandId));
                skusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnSamplePriceComparisonSkus.setAdapter(skusAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Outlets do not depend on any other selection, so their adapter is set once here and is
        // never rebuilt.
        ArrayAdapter<String> outletsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                pullData.GetAllOutletsNames());
        outletsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSamplePriceComparisonOutlets.setAdapter(outletsAdapter);

        Button btnSend = (Button) findViewById(R.id.btnPriceComparisonSend);
        // Checks run in a fixed order, each with its own message. The panel must be visible, both
        // price fields must hold values, and a session token must exist. With the panel hidden,
        // the user sees "No price comparison set." whatever the fields contain.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormFunctions fm = new FormFunctions();
                if (priceContainer.getVisibility() == View.VISIBLE) {
                    if (fm.hasValue(edtPriceFrom, edtPriceTo)) {
                        // An empty session_token is read as the user not being checked in, and
                        // nothing is sent.
                        if (pullData.GetSpecificTokenData("session_token").equals("")) {
                            Toast.makeText(SamplePriceComparison.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SamplePriceComparison.this);
                            builder.setTitle("Confirmation");
                            builder.setMessage("Are you sure to submit the data.");
                            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // PostData runs on the UI thread after the dialog closes, and
                                    // it performs its provider queries there before any background
                                    // work starts.
                                    PostData("https://203.0.113.10/TBE/API/addpricecomparison");
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } else {
                        Toast.makeText(SamplePriceComparison.this, "Fill in all the fields.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SamplePriceComparison.this, "No price comparison set.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }



    /**
     * Sends the current selections and prices to the given url, or queues them locally when
     * offline. Control flow depends on the resolved SKU id. With no id it only shows "Make a
     * Selection to continue". With an id it either posts or writes the row, depending on
     * connectivity.
     */
    public void PostData(final String url) {
        NetworkTool networkTool = new NetworkTool(this);
        String data = null;
        // The outlet spinner holds names, so the id sent to the server comes from matching
        // outlets_name in the outlets table.
        String outletId = pullData.GetIDFromName(spnSamplePriceComparisonOutlets.getSelectedItem().toString(),
                "outlets_id", "outlets_name", Tables.TableOutlets.CONTENT_URI);
        String brandId = new PullData(this).GetIDFromName(spnSamplePriceComparisonBrands.getSelectedItem().toString(),
                "brand_id", "brand_name", Tables.TableBrand.CONTENT_URI);
        String[] projection = {"sku_id"};
        // The SKU name is matched together with the selected brand's id, so a SKU with the same
        // name under a different brand is not chosen.
        String sql = "sku_name=? AND sku_brandid=" + brandId;
        String[] selection = {spnSamplePriceComparisonSkus.getSelectedItem().toString()};
        Cursor cursor = getContentResolver().query(Tables.TableSkus.CONTENT_URI, projection, sql, selection, "_id");
        String id = "";
        // When several rows match, the loop keeps overwriting id, so the last row in _id order
        // wins. When none match, id stays "".
        if (cursor.moveToFirst()) {
            do {
                id = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();


        if (!id.equals("")) {
            if (networkTool.checkConnectivity()) {
                try {
                    // Builds an application/x-www-form-urlencoded body of seven key=value pairs
                    // joined by "&", each key and value URL-encoded. For example, a retail price
                    // of "12.50" is sent as retail_price=12.50.
                    data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                            URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletId, "UTF-8") + "&" +
                            URLEncoder.encode("price_offer", "UTF-8") + "=" + URLEncoder.encode(edtPriceTo.getText().toString().trim(), "UTF-8") + "&" +
                            URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(this), "UTF-8") + "&" +
                            URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&" +
                            URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&" +
                            URLEncoder.encode("retail_price", "UTF-8") + "=" + URLEncoder.encode(edtPriceFrom.getText().toString().trim(), "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    Toast.makeText(this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                // A final copy is required because the local task class below reads this value
                // from inside doInBackground.
                final String finalData = data;
                Log.e("Data Saved", "" + data);
                // A local AsyncTask that captures url and finalData. The network call runs in
                // doInBackground, and onPreExecute and onPostExecute handle the progress dialog
                // and the result message on the UI thread.
                class PostData extends AsyncTask<String, String, String> {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialog = new ProgressDialog(SamplePriceComparison.this);
                        dialog.setMessage("Uploading data...");
                        // Non-cancelable, so the dialog stays up until onPostExecute dismisses it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    @Override
                    protected String doInBackground(String... params) {
                        HttpHandler hp = new HttpHandler();
                        // The server reply is expected to be a JSON object with a boolean "status"
                        // field.
                        String response = hp.PostData(url, finalData);
                        // Stays false when the response cannot be parsed or lacks "status", so
                        // every such case reports "Data not send".
                        Boolean status = false;
                        try {
                            status = new JSONObject(response).getBoolean("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String result;
                        if (status) {
                            result = "Data send";
                        } else {
                            result = "Data not send";
                        }
                        return result;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        dialog.dismiss();
                        // Shows whichever of the two result strings doInBackground returned.
                        Toast.makeText(SamplePriceComparison.this, "" + s, Toast.LENGTH_SHORT).show();
                    }
                }
                // Called without arguments, since doInBackground takes everything it needs from
                // the enclosing scope rather than from params.
                new PostData().execute();
            } else {
                // Offline path. It first looks for a stored row with the same SKU name, category
                // and outlet, so the same comparison is saved only once.
                String[] projection1 = {"_id"};
                String[] selection1 = {spnSamplePriceComparisonSkus.getSelectedItem().toString(),
                        spnSamplePriceComparisonProducts.getSelectedItem().toString(),
                        spnSamplePriceComparisonOutlets.getSelectedItem().toString()};
                String selectionC = "sku=? AND category=? AND outlet=?";
                Cursor cr = getContentResolver().query(Tables.Price_Comparison.CONTENT_URI,
                        projection1, selectionC, selection1, "_id");

                // Any existing row blocks a new insert; the user is told the data was already sent
                // and nothing is written.
                if(cr.moveToFirst()){
                    Toast.makeText(getApplicationContext(), "Data is already sent", Toast.LENGTH_SHORT).show();
                }else{
                    // The insert runs on a separate thread, reading the spinner selections and
                    // field texts from that thread at the moment it runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentValues values = new ContentValues();
                            values.put("category", spnSamplePriceComparisonProducts.getSelectedItem().toString().trim());
                            values.put("company", spnSamplePriceComparisonCompanies.getSelectedItem().toString().trim());
                            values.put("brand", spnSamplePriceComparisonBrands.getSelectedItem().toString().trim());
                            values.put("sku", spnSamplePriceComparisonSkus.getSelectedItem().toString().trim());
                            values.put("outlet", spnSamplePriceComparisonOutlets.getSelectedItem().toString().trim());
                            values.put("price_offer", edtPriceTo.getText().toString().trim());
                            values.put("retail_price", edtPriceFrom.getText().toString().trim());
                            // Stored under the local column names "longtitude" and "latitude";
                            // appending "" turns whatever the token lookup returns into a string.
                            values.put("longtitude", pullData.GetSpecificTokenData("session_longtitude") + "");
                            values.put("latitude", pullData.GetSpecificTokenData("session_latitude") + "");
                            values.put("user_id", new HttpHandler().getUserID(SamplePriceComparison.this));
                            // The stored timestamp records when the row was queued, because this
                            // path runs only when no connection is available.
                            values.put("timestamp", new CurrentTimestamp().getTimestamp()+"");
                            getApplicationContext().getContentResolver().insert(Tables.Price_Comparison.CONTENT_URI, values);
                        }
                    }).start();
                    // Shown as soon as the thread starts, before the insert on that thread has
                    // finished.
                    Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
                }
                // Closed on both branches, after the duplicate check has been used either to
                // report an existing row or to start the insert.
                cr.close();

            }
        } else {
            // Reached when no SKU row matches the selected SKU name and brand, which also covers
            // an empty brand or SKU selection.
            Toast.makeText(getApplicationContext(), "Make a Selection to continue", Toast.LENGTH_SHORT).show();
        }
    }
}
