/*
 * Records an order-status entry for a chosen SKU at an outlet branch. onCreate fills cascading
 * spinners from the local content provider through PullData: picking an outlet loads its branches
 * into storeNames and storeIds, picking a company loads its brands, and picking a brand loads its
 * SKUs. The send button needs a non-empty session token and a confirmation before PostData runs.
 * PostData checks the form, turns the selected names into ids, and then either posts a URL-encoded
 * form body on an AsyncTask when online or inserts a row into the local Order_Status table when
 * offline.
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

public class OrderActivity extends AppCompatActivity {
   /**
    * Set inside PostData and kept as a field so the offline insert thread can still read it after
    * PostData has returned.
    */
   String outlet_id;
    String outlet_branch_id;
    ArrayAdapter<String> skuAdapter;
    Spinner spnOrderStatus;
    Spinner spnCompany, spnBrand, spnSku;
    Spinner spnOutlet, spnOutletBranch;
    EditText edtLpo, edtAction;
    Button btnSend;
    /**
     * Progress dialog for the upload; the local AsyncTask in PostData both creates and dismisses
     * it.
     */
    ProgressDialog dialog;
    ArrayList<String> sku;
    ArrayAdapter<String> brandAdapter, outletBranchAdapter;
    /**
     * Built at field initialisation with this activity as context; every spinner lookup and the
     * session token check go through it.
     */
    PullData pullData = new PullData(this);

    /**
     * Branch names and ids for the selected outlet, filled by two separate queries on the same
     * outlet id. PostData finds an index in storeNames and reads storeIds at that index, so both
     * lists must come back in the same order.
     */
    ArrayList < String > storeNames = new ArrayList<>();
    ArrayList < String > storeIds = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Order Status</font>"));

        spnOrderStatus = (Spinner) findViewById(R.id.spnOrderStatus);
        spnBrand = (Spinner) findViewById(R.id.spnOrderStatusBrand);
        spnSku = (Spinner) findViewById(R.id.spnOrderStatusSku);
        spnOutlet = (Spinner) findViewById(R.id.spnOrderStatusOutlet);
        spnOutletBranch = (Spinner) findViewById(R.id.spnOrderStatusOutletBranch);
        spnCompany = (Spinner) findViewById(R.id.spnOrderStatusCompany);
        edtLpo = (EditText) findViewById(R.id.edtOrderStatusLpo);
        edtAction = (EditText) findViewById(R.id.edtOrderStatusAction);
        btnSend = (Button) findViewById(R.id.btnOrderStatusSend);

        // The outlet spinner drives the branch spinner; each outlet selection replaces the branch
        // adapter that PostData later reads from.
        ArrayAdapter<String> outletAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pullData.GetAllOutletsNames());
        outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOutlet.setAdapter(outletAdapter);
        spnOutlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String cid;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the visible outlet name back to its outlets_id by matching the outlets_name
                // column.
                cid = pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(), "outlets_id", "outlets_name", Tables.TableOutlets.CONTENT_URI);
                Log.e("Outlet Id", cid + "");

                // The lists are cleared and then replaced by new lists from PullData, so the clear
                // only empties the previous instances.
                storeIds.clear();
                storeNames.clear();
                storeIds = pullData.GetOutletBranchesIDFromOutletID(cid);
                storeNames = pullData.GetOutletBranchesFromOutletID(cid);
                // This adapter comes from a third query rather than from storeNames, so the names
                // shown match storeNames only while GetOutletBranchesFromOutletID returns rows in
                // a stable order.
                outletBranchAdapter = new ArrayAdapter<String>(OrderActivity.this, android.R.layout.simple_spinner_item,
                        pullData.GetOutletBranchesFromOutletID(cid));
                outletBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOutletBranch.setAdapter(outletBranchAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Company selection drives the brand spinner, which in turn drives the SKU spinner.
        ArrayAdapter<String> companyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                pullData.GetAllCompanyNames());
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCompany.setAdapter(companyAdapter);
        spnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String cid;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cid = pullData.GetIDFromName(spnCompany.getSelectedItem().toString(), "company_id", "company_name",
                        Tables.TableCompany.CONTENT_URI);
                // A fresh brand adapter per company; when the new adapter's first item becomes
                // selected, the brand listener runs and refreshes the SKUs as well.
                brandAdapter = new ArrayAdapter<String>(OrderActivity.this, android.R.layout.simple_spinner_item,
                        pullData.GetBrandsFromCompanyID(cid));
                brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnBrand.setAdapter(brandAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Status options come from the orderStatus string-array resource; the chosen text is sent
        // as the status field.
        ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(this, R.array.orderStatus,
                android.R.layout.simple_spinner_item);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOrderStatus.setAdapter(statusAdapter);

        spnBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String brandId;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String brand = spnBrand.getSelectedItem().toString();
                // The brand id found here feeds only the SKU list; PostData looks it up again from
                // the spinner text.
                brandId = pullData.GetIDFromName(brand, "brand_id", "brand_name", Tables.TableBrand.CONTENT_URI);
                skuAdapter = new ArrayAdapter<String>(OrderActivity.this, android.R.layout.simple_spinner_item,
                        pullData.GetSkusFromBrandID(brandId));
                skuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnSku.setAdapter(skuAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Submitting is a two-step flow: the token check here, then a confirmation dialog whose
        // Submit button calls PostData.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty session_token is taken to mean the user has not checked in, and nothing
                // is sent or saved.
                if (pullData.GetSpecificTokenData("session_token").equals("")) {
                    Toast.makeText(OrderActivity.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you sure to submit the data.");
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The endpoint is only used by the online branch of PostData; the
                            // offline branch ignores it.
                            PostData("https://203.0.113.10/TBE/API/addorderstatus");
                        }

                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    // This local AlertDialog is separate from the ProgressDialog field that has
                    // the same name.
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }


            }
        });
    }

    /**
     * Validates the form and resolves names to ids, then posts the data or saves it locally
     * depending on connectivity. url is used only for the online post.
     */
    public void PostData(final String url) {
        final NetworkTool networkTool = new NetworkTool(this);
        final FormFunctions fm = new FormFunctions();
        // The branch spinner is empty when the chosen outlet has no branches; stopping here avoids
        // reading its text further down.
        if (spnOutletBranch.getSelectedItem() == null) {
            Toast.makeText(getApplicationContext(), "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }
        // Fields are checked in order, LPO first and then action; only the first empty one is
        // turned red and reported.
        if (fm.hasValue(edtLpo)) {
            if (fm.hasValue(edtAction)) {
                String data = null;


                // Same brand lookup as the brand listener, done through a new PullData instance.
                String brandId = new PullData(this).GetIDFromName(spnBrand.getSelectedItem().toString(),
                        "brand_id", "brand_name", Tables.TableBrand.CONTENT_URI);

                String projectU[] = {
                        "sku_id"
                };

                String argU[] = {
                        spnSku.getSelectedItem().toString()
                };

                // The outlet id is stored in the field so that the offline insert thread can read
                // it.
                outlet_id = pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(), "outlets_id",
                        "outlets_name", Tables.TableOutlets.CONTENT_URI);
                outlet_branch_id =pullData.GetIDFromName(spnOutletBranch.getSelectedItem().toString(), "outletBranch_id",
                        "outletBranch_name", Tables.TableOutletBranches.CONTENT_URI);
                Log.e("Outlet Fully",outlet_id+"--"+outlet_branch_id);

                String id = "";
                // Looks up the SKU id by name within the selected brand; the name is a bound
                // argument and brandId is joined into the selection text. If several rows match,
                // the loop keeps the last in _id order; if none match, id stays empty and the
                // final else shows the outlet toast.
                Cursor cU = getContentResolver().query(Tables.TableSkus.CONTENT_URI, projectU,
                        "sku_name=? AND "+"sku_brandid"+"="+brandId, argU, "_id");
                if (cU.moveToFirst()) {
                    do {
                        id = cU.getString(0);
                    } while (cU.moveToNext());
                }
                cU.close();
                // Resolved by name and logged only; the request body sends storeIds.get(set_id) as
                // sub_outlet_id instead.
                String sub_outlet_id = pullData.GetIDFromName(spnOutletBranch.getSelectedItem().toString(),
                        "outletBranch_id", "outletBranch_name",
                        Tables.TableOutletBranches.CONTENT_URI);
                Log.e("Sub outlet",sub_outlet_id+"");

                // Position of the selected branch name in storeNames, used to pick the matching
                // id. For example, with branches North and South and South selected, set_id is 1
                // and storeIds.get(1) is sent. The name must be present in storeNames, which holds
                // when the branch spinner was filled by the outlet listener.
                final int set_id = storeNames.indexOf(spnOutletBranch.getSelectedItem().toString());

                if (!id.equals("")) {

                    // Connectivity alone chooses between posting now and storing a row locally.
                    if (networkTool.checkConnectivity()) {

                        try {
                            // Builds an application/x-www-form-urlencoded body of key=value pairs
                            // joined by ampersands. sub_outlet_id and outlet_branch_id both carry
                            // storeIds.get(set_id), and both dates are today's date from
                            // FormFunctions. The longitude is read from the token key spelled
                            // session_longtitude.
                            data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                                    URLEncoder.encode("order_placement_date", "UTF-8") + "=" + URLEncoder.encode(fm.getCurrentDate(), "UTF-8") + "&" +
                                    URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8")+ "&" +
                                    URLEncoder.encode("supply_expected_date", "UTF-8") + "=" + URLEncoder.encode(fm.getCurrentDate(), "UTF-8")+ "&" +
                                    URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(spnOrderStatus.getSelectedItem().toString().trim(), "UTF-8")+ "&" +
                                    URLEncoder.encode("action_taken", "UTF-8") + "=" + URLEncoder.encode(edtAction.getText().toString().trim(), "UTF-8")+ "&" +
                                    URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(this), "UTF-8")+ "&" +
                                    URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outlet_id, "UTF-8")+ "&" +
                                    URLEncoder.encode("outlet_branch_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8") + "&" +
                                    URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&" +
                                    URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&" +
                                    URLEncoder.encode("lpo_no", "UTF-8") + "=" + URLEncoder.encode(edtLpo.getText().toString().trim(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a charset every Java platform must support, so URLEncoder
                            // does not throw here in practice.
                            Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // An effectively final copy is needed so the local AsyncTask class can
                        // capture the body.
                        final String finalData = data;
                        Log.e("data send", finalData + "");
                        // Local task that shares the enclosing method's name. onPreExecute and
                        // onPostExecute run on the UI thread and doInBackground runs on a worker
                        // thread, so the blocking HTTP call stays off the UI thread.
                        class PostData extends AsyncTask<String, String, String> {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Stored in the activity field so that onPostExecute can dismiss
                                // the same dialog.
                                dialog = new ProgressDialog(OrderActivity.this);
                                dialog.setMessage("Uploading data...");
                                dialog.show();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                HttpHandler hp = new HttpHandler();
                                // Blocking POST of the encoded body to the url captured from the
                                // enclosing method.
                                String response = hp.PostData(url, finalData);
                                Log.e("Response", response);
                                Boolean status = false;
                                String result;
                                try {
                                    // The reply is expected to be JSON with a boolean status. A
                                    // parse error or a missing key leaves status false, so the
                                    // user sees Data not send.
                                    JSONObject jsonObject = new JSONObject(response);
                                    status = jsonObject.getBoolean("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (status) {
                                    result = "Data send";
                                } else
                                    result = "Data not send";

                                return result;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // Dismisses the progress dialog first, then shows the outcome
                                // string returned by doInBackground.
                                dialog.dismiss();
                                Toast.makeText(OrderActivity.this, s + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // No params are passed. The task uses the captured url and finalData
                        // instead.
                        new PostData().execute();
                    } else {
                        // No connection: keep the order locally unless this SKU is already stored
                        String id2 = "";
                        String project[] = {
                                "sku_id"
                        };

                        String arg[] = {
                                spnSku.getSelectedItem().toString(), brandId
                        };

                        Cursor c3 = getContentResolver().query(Tables.TableSkus.CONTENT_URI, project,
                                "sku_name=? AND sku_brandid=?", arg, "_id");
                        // If several rows match, the last one in _id order wins; if none match,
                        // id2 stays empty and a toast asks for an SKU, but the flow goes on to the
                        // duplicate check using that empty id.
                        if (c3.moveToFirst()) {
                            do {
                                id2 = c3.getString(0);
                            } while (c3.moveToNext());
                        } else {
                            Toast.makeText(OrderActivity.this, "Select an Sku", Toast.LENGTH_SHORT).show();
                        }
                        c3.close();


                        String project1[] = {
                                "sku_id",
                        };

                        String arg1[] = {
                                id2
                        };

                        // Any existing Order_Status row with this sku_id blocks the save, whatever
                        // its outlet, status or date; so each SKU is stored at most once offline.
                        Cursor cursors = getContentResolver().query(Tables.Order_Status.CONTENT_URI, project1,
                                "sku_id=?", arg1, "_id");
                        if (cursors.moveToFirst()) {
                            Toast.makeText(getApplicationContext(), "Data is already sent", Toast.LENGTH_SHORT).show();
                        } else {
                            final String finalId = id2;
                            // The insert runs on a new thread, so the Data Saved toast appears
                            // before the insert has finished and no result or failure comes back
                            // to the user.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ContentValues values = new ContentValues();
                                    // The local row's columns differ from the online body: it has
                                    // no sub_outlet_id, it uses the key longtitude, and it adds a
                                    // timestamp.
                                    values.put("sku_id", finalId);
                                    values.put("outlet_id", outlet_id);
                                    // Reads storeIds at set_id when the thread runs, so this
                                    // depends on the outlet listener not having replaced the list
                                    // in the meantime.
                                    values.put("outlet_branch_id", storeIds.get(set_id));
                                    values.put("order_placement_date", fm.getCurrentDate());
                                    values.put("supply_expected_date", fm.getCurrentDate());
                                    values.put("lpo_no", edtLpo.getText().toString().trim());
                                    values.put("action_taken", edtAction.getText().toString().trim());
                                    // Unlike the online body, the status text is stored without
                                    // trimming.
                                    values.put("status", spnOrderStatus.getSelectedItem().toString());
                                    values.put("user_id", new HttpHandler().getUserID(OrderActivity.this));
                                    values.put("longtitude", pullData.GetSpecificTokenData("session_longtitude") + "");
                                    values.put("latitude", pullData.GetSpecificTokenData("session_latitude") + "");
                                    // The timestamp from CurrentTimestamp is stored as a string;
                                    // the online body has no such field.
                                    values.put("timestamp",new CurrentTimestamp().getTimestamp()+"");
                                    getApplicationContext().getContentResolver().insert(Tables.Order_Status.CONTENT_URI, values);
                                }
                            }).start();
                            Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
                        }
                        // Closed on both paths, after the duplicate check and after the save has
                        // been scheduled.
                        cursors.close();
                    }
                } else {
                    // Reached when the SKU lookup found no id, even though the message mentions
                    // the outlet.
                    Toast.makeText(getApplicationContext(), "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The red background marks the empty field; nothing in this class sets the colour
                // back.
                edtAction.setBackgroundColor(Color.RED);
                Toast.makeText(getApplicationContext(), "Fill in all the fields", Toast.LENGTH_SHORT).show();
            }
        } else {
            // An empty LPO number is reported before the action field is checked.
            edtLpo.setBackgroundColor(Color.RED);
            Toast.makeText(getApplicationContext(), "Fill in all fields", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only forwards to the superclass; nothing is saved or cancelled when the activity pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
}
