/*
 * Records short-expiry stock for an outlet branch, one entry per SKU of a chosen brand. Choosing
 * an outlet loads its branch names and ids from PullData into the branch spinner and the parallel
 * storeNames/storeIds lists. Choosing a brand rebuilds a table of SKU rows through CreateLayouts,
 * which fills the parallel skuNumber, skuQuantity and skuIds lists. The send button needs a
 * non-empty session token and a confirmation before sendData runs. sendData then either posts each
 * filled row to the server or, when there is no connectivity, stores each filled row through the
 * content resolver.
 */
package lorvalor.tbe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.FormFunctions;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.NetworkTool;
import lorvalor.tbe.Process.PullData;

public class ShortExperiesActivity extends AppCompatActivity {
    private Spinner spnShortExperiesBrands, spnShortExperiesSku, spnOutlet, spnCompany, spnOutletBranch;
    ArrayList<String> brands = new ArrayList<String>();
    ArrayList<String> skus = new ArrayList<String>();
    ArrayAdapter<String> brandAdapter, skuAdapter, outletBranchAdapter;
    private EditText txtQuantity, txtSkuNumber, txtActionTaken;
    /**
     * outletid and outletbranchid are set by sendData from the current spinner selections;
     * outletid goes into both the posted form and the offline row.
     */
    String skuid = "", outletid="", outletbranchid="";
    private Button btnSend;
    private static TextView txtShortExperiesExpiryDate;
    /**
     * Every name-to-id lookup and every list shown in the spinners and SKU rows comes from this
     * helper.
     */
    PullData pullData = new PullData(this);
    /**
     * Parallel to storeIds: the branch name at index i belongs to the id at index i, and both
     * lists are replaced each time an outlet is selected.
     */
    ArrayList<String> storeNames = new ArrayList<String>();
    ArrayList<String> storeIds = new ArrayList<String>();

    LinearLayout skuContainer;
    /**
     * These three lists share an index: entry k of each belongs to the k-th SKU row built by
     * CreateLayouts.
     */
    ArrayList<EditText> skuNumber = new ArrayList<EditText>();
    ArrayList<EditText> skuQuantity = new ArrayList<EditText>();
    ArrayList<Integer> skuIds = new ArrayList<Integer>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_experies);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml renders the title as white text instead of plain text.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Short Expires </font>"));

        btnSend = (Button) findViewById(R.id.btnShortExpiriesSend);
        txtSkuNumber = (EditText) findViewById(R.id.edtShortExperiesSkuNumber);
        txtQuantity = (EditText) findViewById(R.id.edtShortExperiesQuantity);
        txtActionTaken = (EditText) findViewById(R.id.edtShortExperiesAction);
        spnOutlet = (Spinner) findViewById(R.id.spnShortExperiesOutlet);
        spnShortExperiesBrands = (Spinner) findViewById(R.id.spnShortExpiriesBrands);
        spnShortExperiesSku = (Spinner) findViewById(R.id.spnShortExpiriesSku);
        spnCompany = (Spinner) findViewById(R.id.spnShortExperiesCompany);
        spnOutletBranch = (Spinner) findViewById(R.id.spnShortExperiesOutletBranch);

        skuContainer = (LinearLayout) findViewById(R.id.linearShortExpiresSkuContainer);

        // Set spn Stores Adapter
        ArrayAdapter<String> outletAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pullData.GetAllOutletsNames());
        outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOutlet.setAdapter(outletAdapter);

        // Android also fires onItemSelected for the first item once the adapter is set, so the
        // branch spinner is filled without any user action.
        spnOutlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedOutletName = spnOutlet.getSelectedItem().toString();
                String cid = pullData.GetIDFromName(selectedOutletName, "outlets_id", "outlets_name", Tables.TableOutlets.CONTENT_URI);

                // The lists are cleared and then pointed at freshly returned lists.
                storeIds.clear();
                storeNames.clear();
                storeIds = pullData.GetOutletBranchesIDFromOutletID(cid);
                storeNames = pullData.GetOutletBranchesFromOutletID(cid);

                // The adapter gets its own list from a second query, while sendData maps the
                // selected branch name back through storeNames, so both queries must return the
                // names in the same order as storeIds.
                outletBranchAdapter = new ArrayAdapter<String>(ShortExperiesActivity.this, android.R.layout.simple_spinner_item, pullData.GetOutletBranchesFromOutletID(cid));
                outletBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOutletBranch.setAdapter(outletBranchAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        brandAdapter = new ArrayAdapter<String>(ShortExperiesActivity.this, android.R.layout.simple_spinner_item, pullData.GetAllBrandNames());
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnShortExperiesBrands.setAdapter(brandAdapter);

        // A new brand replaces the whole SKU table.
        spnShortExperiesBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String name = adapterView.getSelectedItem().toString();
                String brandId = pullData.GetIDFromName(name, "brand_id", "brand_name", Tables.TableBrand.CONTENT_URI);

                // The row lists are emptied before CreateLayouts appends to them, so index k
                // starts again at zero and never pairs a new SKU id with a field from the previous
                // brand.
                skuNumber.clear();
                skuQuantity.clear();
                skuIds.clear();

                CreateLayouts(pullData.GetSkusFromBrandID(brandId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored session token stops submission before any dialog appears.
                String state = pullData.GetSpecificTokenData("session_token");
                if(state.equals("")){
                    Toast.makeText(ShortExperiesActivity.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShortExperiesActivity.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you sure to submit the data.");

                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // sendData runs only after the user confirms.
                            sendData("https://203.0.113.10/TBE/API/addshortexpiries");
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
            }
        });
    }

    /**
     * Checks that a branch is chosen and resolves the outlet ids. It then walks the SKU rows and
     * handles each row where either field has text on its own. For example, with three rows where
     * row 0 has a SKU number, row 1 is blank and row 2 has only a quantity, rows 0 and 2 are each
     * posted as a separate request, or stored as separate records, and row 1 is skipped.
     */
    public void sendData(final String url) {
        final NetworkTool networkTool = new NetworkTool(ShortExperiesActivity.this);
        final FormFunctions fm = new FormFunctions();
        String data = null;
        // The selection is null when the branch spinner has no items, for example when the
        // selected outlet has no branches.
        if (spnOutletBranch.getSelectedItem() == null) {
            Toast.makeText(this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }
        outletid = pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(), "outlets_id", "outlets_name", Tables.TableOutlets.CONTENT_URI);
        outletbranchid = pullData.GetIDFromName(spnOutletBranch.getSelectedItem().toString(), "outletBranch_id", "outletBranch_name", Tables.TableOutletBranches.CONTENT_URI);
        // set_id is the position of the selected branch name in storeNames and picks the matching
        // id from storeIds. The name must be present there: otherwise indexOf gives -1 and
        // storeIds.get throws.
        final int set_id = storeNames.indexOf(spnOutletBranch.getSelectedItem().toString());

        if (networkTool.checkConnectivity()) {
            // With no SKU rows nothing is posted and no message is shown.
            if(skuIds.size() > 0) {
                for (int k = 0; k < skuIds.size(); k++) {
                    // A row counts as filled if either its SKU number or its quantity is
                    // non-empty. The posted form carries the quantity and the sku_id but not the
                    // typed SKU number.
                    if(!skuNumber.get(k).getText().toString().equals("") || !skuQuantity.get(k).getText().toString().equals("")) {
                        try {
                            // The fields are form-urlencoded. expiry_date is the current date from
                            // FormFunctions, and the coordinates come from the stored session
                            // data.
                            data = URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletid, "UTF-8") + "&"
                                    + URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8") + "&"
                                    + URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(skuQuantity.get(k).getText().toString().trim(), "UTF-8") + "&"
                                    + URLEncoder.encode("expiry_date", "UTF-8") + "=" + URLEncoder.encode(fm.getCurrentDate(), "UTF-8") + "&"
                                    + URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(this), "UTF-8") + "&"
                                    + URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(skuIds.get(k) + "", "UTF-8") + "&"
                                    + URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&"
                                    + URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&"
                                    + URLEncoder.encode("action_taken", "UTF-8") + "=" + URLEncoder.encode(txtActionTaken.getText().toString().trim(), "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            // Java platforms must support UTF-8, so this branch is not expected to
                            // run.
                            Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                        // The local class can only capture a final variable. Each loop iteration
                        // makes its own copy, so each task posts its own row.
                        final String finalData = data;
                        // One task is created and started per filled row, so several uploads,
                        // progress dialogs and toasts can be active at once.
                        class PostData extends AsyncTask<String, String, String> {
                            ProgressDialog dialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                dialog = new ProgressDialog(ShortExperiesActivity.this);
                                dialog.setMessage("Uploading data...");
                                // A non-cancelable dialog keeps the user from dismissing it while
                                // the upload runs.
                                dialog.setCancelable(false);
                                dialog.show();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                HttpHandler hp = new HttpHandler();
                                String response = hp.PostData(url, finalData);
                                Log.e("Response", response);

                                // status stays false if the response is not JSON or has no boolean
                                // "status" field, since org.json raises JSONException for both.
                                Boolean status = false;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    status = json.getBoolean("status");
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
                                // onPostExecute runs on the UI thread, so the dialog can be
                                // dismissed and the per-row result shown here.
                                dialog.dismiss();
                                Toast.makeText(ShortExperiesActivity.this, "" + s, Toast.LENGTH_SHORT).show();
                            }
                        }

                        new PostData().execute();
                    }
                }
            }
        }
        else {
            // Offline path: each filled row becomes one ContentValues record inserted into the
            // Short_Experies table on a background thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int k = 0; k < skuIds.size(); k++) {
                    if(!skuNumber.get(k).getText().toString().equals("") || !skuQuantity.get(k).getText().toString().equals("")) {
                    ContentValues values = new ContentValues();
                    // Unlike the posted form, the stored record keeps the SKU number and uses the
                    // branch id under the key outlet_branch_id.
                    values.put("sku_number", skuNumber.get(k).getText().toString().trim());
                    values.put("outlet_branch_id", storeIds.get(set_id));
                    values.put("quantity", skuQuantity.get(k).getText().toString().trim());
                    values.put("sku_id", skuIds.get(k) + "");
                    values.put("outlet_id", outletid);
                    values.put("expiry_date", fm.getCurrentDate());
                    values.put("longtitude", "" + pullData.GetSpecificTokenData("session_longtitude"));
                    values.put("latitude", "" + pullData.GetSpecificTokenData("session_latitude"));
                    values.put("user_id", new HttpHandler().getUserID(ShortExperiesActivity.this));
                    values.put("action_taken", txtActionTaken.getText().toString().trim());

                    getApplicationContext()
                            .getContentResolver()
                            .insert(Tables.Short_Experies.CONTENT_URI, values);
                    }
                    }
                }
            });

            thread.start();

            // This toast appears as soon as the thread starts, before the inserts finish, and also
            // when no row was filled.
            Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Rebuilds the SKU table: a header row, then one row per SKU name holding a label, a
     * SKU-number field and a quantity field. It only appends to skuNumber, skuQuantity and skuIds,
     * so callers must clear those lists first.
     */
    private void CreateLayouts(ArrayList<String> data){
        // Each row has a weightSum of 5. Data rows split it 1 for the name and 2 for each field,
        // which adds up to 5. The header uses 1, 2 and 1.
        final LinearLayout.LayoutParams mainparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        LinearLayout.LayoutParams edtparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,2);

        // Removes the previous brand's rows before the new ones are added.
        skuContainer.removeAllViews();

        LinearLayout linearLayoutHeader = new LinearLayout(this);
        linearLayoutHeader.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutHeader.setLayoutParams(mainparams);
        linearLayoutHeader.setWeightSum(5);

        TextView skunameHeader = new TextView(this);
        skunameHeader.setText("Sku Name");
        skunameHeader.setTextColor(Color.BLACK);
        skunameHeader.setTextSize(12);
        skunameHeader.setEllipsize(TextUtils.TruncateAt.END);
        skunameHeader.setLayoutParams(textparams);
        linearLayoutHeader.addView(skunameHeader);

        TextView skuNumHeader = new TextView(this);
        skuNumHeader.setText("Sku #");
        skuNumHeader.setTextColor(Color.BLACK);
        skuNumHeader.setTextSize(12);
        skuNumHeader.setEllipsize(TextUtils.TruncateAt.END);
        skuNumHeader.setLayoutParams(edtparams);
        linearLayoutHeader.addView(skuNumHeader);

        TextView skuQtyHeader = new TextView(this);
        skuQtyHeader.setText("Quantity");
        skuQtyHeader.setTextColor(Color.BLACK);
        skuQtyHeader.setTextSize(12);
        skuQtyHeader.setEllipsize(TextUtils.TruncateAt.END);
        skuQtyHeader.setLayoutParams(textparams);
        linearLayoutHeader.addView(skuQtyHeader);

        skuContainer.addView(linearLayoutHeader);

        // Rows are added in the order of data, which is the order the same index k follows in
        // sendData.
        for(int j=0; j<data.size(); j++) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(mainparams);
            linearLayout.setWeightSum(5);

            TextView skuname = new TextView(this);
            skuname.setText(data.get(j));
            skuname.setTextColor(Color.BLACK);
            skuname.setTextSize(14);
            skuname.setEllipsize(TextUtils.TruncateAt.END);
            skuname.setLayoutParams(textparams);
            linearLayout.addView(skuname);

            EditText edtSku = new EditText(this);
            // The lookup must return a numeric string, otherwise Integer.parseInt throws. The SKU
            // id also serves as the view id of the number field.
            int skuid = Integer.parseInt(pullData.GetIDFromName(data.get(j), "sku_id", "sku_name", Tables.TableSkus.CONTENT_URI));
            edtSku.setId(skuid);
            edtSku.setLayoutParams(edtparams);
            // The SKU number accepts free text, while the quantity field below is limited to
            // numeric input.
            edtSku.setInputType(InputType.TYPE_CLASS_TEXT);

            EditText edtQty = new EditText(this);
            // For SKU id 40, the number field gets view id 40 and the quantity field gets 41.
            edtQty.setId(skuid + 1);
            edtQty.setLayoutParams(edtparams);
            edtQty.setInputType(InputType.TYPE_CLASS_NUMBER);

            //add edittexts and skuid to arrays
            skuNumber.add(edtSku);
            skuQuantity.add(edtQty);

            linearLayout.addView(edtSku);
            linearLayout.addView(edtQty);
            // The id is appended at the same index as the two fields just added, keeping the three
            // lists aligned.
            skuIds.add(skuid);
            skuContainer.addView(linearLayout);
        }
    }
}
