/*
 * Lets a user pick an outlet, one of its branches and a brand, type a quantity for each SKU of
 * that brand, and submit those quantities. Choosing an outlet fills the branch spinner and the
 * parallel storeIds and storeNames lists. Choosing a brand rebuilds one input row per SKU and
 * records each SKU id in skuIds and its input field in skuEditText at the same index. Submitting
 * needs a non-empty session token and a confirmation, then sendData either posts one form-encoded
 * request per filled SKU or, without connectivity, inserts one local Sale_Out row per filled SKU
 * on a background thread.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.NetworkTool;
import lorvalor.tbe.Process.PullData;

public class SalesReportActvity extends AppCompatActivity {

    ArrayList<String> brands=new ArrayList<String>();
    ArrayList<String> skus=new ArrayList<String>();
    ArrayAdapter<String> outletBranchAdapter,skuAdapter,brandAdapter;
    private Button btnSend;
    private EditText txtSale;
    private Spinner spnOutlet,spnBrands,spnSku,spnCompany,spnOutletBranch;
    String skuid="";
    /**
     * Set by sendData before the offline insert threads start, and read inside those threads.
     */
    String outletid="";
    LinearLayout skuContainer;
    String outletbranchid="";
    /**
     * Reads names, ids and session token values from the local content tables for the spinners and
     * the request bodies.
     */
    PullData pullData = new PullData(this);
    Map<Integer,String> skuMap = new HashMap<Integer, String>();
    /**
     * Parallel to skuEditText: the SKU id at position k belongs to the input field at position k,
     * so both are cleared and filled together.
     */
    ArrayList<Integer> skuIds = new ArrayList<Integer>();
    ArrayList<EditText> skuEditText = new ArrayList<EditText>();
    /**
     * Parallel to storeIds: the index of a branch name here selects its id there.
     */
    ArrayList<String> storeNames = new ArrayList<String>();
    ArrayList<String> storeIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report_actvity);

        setTitle(Html.fromHtml("<font color='#FFFFFF'>Sale Report </font>"));

        btnSend=(Button)findViewById(R.id.btnSalesSend);
        txtSale=(EditText) findViewById(R.id.edtSaleOutAmount);

        spnOutlet=(Spinner)findViewById(R.id.spnSalesOutlet);
        spnBrands=(Spinner)findViewById(R.id.spnSalesBrands);
        spnSku=(Spinner)findViewById(R.id.spnSalesSku);
        spnCompany=(Spinner)findViewById(R.id.spnSalesCompany);
        spnOutletBranch=(Spinner)findViewById(R.id.spnSalesOutletBranch);

        skuContainer = (LinearLayout)findViewById(R.id.linearSalesSkuContainer);

        // Spinner also reports its initial selection to the listener below, so the branch spinner
        // gets filled for the first outlet without user action.
        ArrayAdapter<String> outletAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,pullData.GetAllOutletsNames());
        outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOutlet.setAdapter(outletAdapter);

        spnOutlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the displayed outlet name back to its id through the outlets table, so
                // outlet names are expected to be unique.
                String cid=pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(),"outlets_id","outlets_name",Tables.TableOutlets.CONTENT_URI);
                storeIds.clear();
                storeNames.clear();
                // Ids and names come from two separate queries, and sendData relies on both
                // returning branches in the same order.
                storeIds = pullData.GetOutletBranchesIDFromOutletID(cid);
                storeNames = pullData.GetOutletBranchesFromOutletID(cid);
                outletBranchAdapter=new ArrayAdapter<String>(SalesReportActvity.this,android.R.layout.simple_spinner_item,pullData.GetOutletBranchesFromOutletID(cid));
                outletBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOutletBranch.setAdapter(outletBranchAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        brandAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,pullData.GetAllBrandNames());
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBrands.setAdapter(brandAdapter);
        spnBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String name = adapterView.getSelectedItem().toString();
                String brandId = pullData.GetIDFromName(name, "brand_id","brand_name",Tables.TableBrand.CONTENT_URI);
                // Both lists are emptied before CreateLayouts refills them, so SKU indices restart
                // at zero for the new brand's rows.
                skuEditText.clear();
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

                // An empty session token means the user has not checked in, and submission is
                // refused before any dialog is shown.
                if (pullData.GetSpecificTokenData("session_token").equals("") == true){
                    Toast.makeText(SalesReportActvity.this,"Ensure you are checked in.",Toast.LENGTH_SHORT).show();
                }else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(SalesReportActvity.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you sure to submit the data.");

                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Runs only after the user confirms; cancelling only closes the
                            // dialog.
                            sendData("https://203.0.113.10/TBE/API/API/addStocksOnShelves");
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
     * Builds one horizontal row per SKU name: a label with weight 1 and a numeric input with
     * weight 2 inside a weight sum of 3, appending the SKU id and input to skuIds and skuEditText
     * in the same order as data.
     */
    private void CreateLayouts(ArrayList<String> data) {
        LinearLayout.LayoutParams mainparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        LinearLayout.LayoutParams edtparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,2);
        // Removes the previous brand's rows; the matching list entries are cleared by the caller,
        // not here.
        skuContainer.removeAllViews();
        for (int j = 0; j < data.size(); j++) {

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(mainparams);
            linearLayout.setWeightSum(3);

            TextView skuname = new TextView(this);
            skuname.setText(data.get(j));
            skuname.setTextColor(Color.BLACK);
            skuname.setTextSize(14f);
            skuname.setEllipsize(TextUtils.TruncateAt.END);
            skuname.setLayoutParams(textparams);
            linearLayout.addView(skuname);


            EditText edtSku = new EditText(this);
            // The SKU name is looked up in the SKU table and the id string parsed as an int, so a
            // non-numeric id makes Integer.parseInt throw NumberFormatException.
            int skuid = Integer.parseInt(pullData.GetIDFromName(data.get(j), "sku_id", "sku_name",Tables.TableSkus.CONTENT_URI));
            // The view id is the SKU id itself, letting a row's input be found by its SKU.
            edtSku.setId(skuid);
            edtSku.setLayoutParams(edtparams);
            edtSku.setInputType(InputType.TYPE_CLASS_NUMBER);
            skuEditText.add(edtSku);
            linearLayout.addView(edtSku);

            // Added right after its input field so index k in skuIds and skuEditText refers to the
            // same row.
            skuIds.add(skuid);
            skuContainer.addView(linearLayout);
        }
    }

    /**
     * Validates the branch selection, resolves outlet and branch ids, then sends or stores one
     * record per SKU field that is not empty.
     */
    public void sendData(final String url) {
        NetworkTool networkTool = new NetworkTool(this);
        String data = null;
        // With no branch selected, nothing is sent or saved and only a toast is shown.
        if (spnOutletBranch.getSelectedItem() == null) {
            Toast.makeText(this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }
        outletid=pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(),"outlets_id","outlets_name",Tables.TableOutlets.CONTENT_URI);
        outletbranchid=pullData.GetIDFromName(spnOutletBranch.getSelectedItem().toString(),"outletBranch_id","outletBranch_name",Tables.TableOutletBranches.CONTENT_URI);
        // Position of the selected branch name in storeNames, used to pick the matching entry in
        // storeIds; for names [A, B] and ids [7, 9], choosing B gives 1 and sub_outlet_id 9.
        final int set_id = storeNames.indexOf(spnOutletBranch.getSelectedItem().toString());
        // Chooses between posting now and saving locally for later.
        if (networkTool.checkConnectivity() == true) {
            if (skuIds.size() > 0) {
                for (int k = 0; k < skuIds.size(); k++) {

                    // Blank quantity fields are skipped, so only SKUs with a typed value produce a
                    // request.
                    if (skuEditText.get(k).getText().toString().equals("") == false){
                        try {
                            // Builds an application/x-www-form-urlencoded body with each key and
                            // value encoded as UTF-8, for example
                            // outlet_id=3&sub_outlet_id=9&...&quantity=12.
                            data = URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletid, "UTF-8") + "&" +
                                    URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8") + "&" +
                                    URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(SalesReportActvity.this), "UTF-8") + "&" +
                                    URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode("" + skuIds.get(k), "UTF-8") + "&" +
                                    URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletid, "UTF-8") + "&" +
                                    URLEncoder.encode("outlet_branch_id", "UTF-8") + "=" + URLEncoder.encode(outletbranchid, "UTF-8") + "&" +
                                    URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&" +
                                    URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&" +
                                    URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode("" + skuEditText.get(k).getText().toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            Toast.makeText(getApplicationContext(),"Wrong Data Format. Try Again!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // Copied into a final local so the inner AsyncTask class can capture it.
                        final String finalData = data;
                        Log.e("Data",""+data);
                        // Declared inside the loop, so each filled SKU gets its own task, request
                        // and progress dialog; three filled fields mean three separate posts.
                        class PostData extends AsyncTask<String, String, String> {

                            ProgressDialog dialog;
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                dialog = new ProgressDialog(SalesReportActvity.this);
                                dialog.setMessage("Uploading data...");
                                dialog.show();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                HttpHandler hp=new HttpHandler();
                                // Runs on the background thread, keeping the network call off the
                                // UI thread.
                                String response =hp.PostData(url,finalData);
                                Log.e("Response",response);
                                String result = "";
                                Boolean status = false;
                                try {
                                    // Only a JSON reply whose status is true counts as success; a
                                    // parse error leaves status false and reports "Data not send".
                                    status = new JSONObject(response).getBoolean("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (status){
                                    result = "Data send";
                                }else {
                                    result = "Data not send";
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // Runs on the UI thread with the message from doInBackground,
                                // closing this task's dialog before showing the outcome.
                                dialog.dismiss();
                                Toast.makeText(SalesReportActvity.this,""+s,Toast.LENGTH_SHORT).show();
                            }
                        }
                        PostData sd=new PostData();
                        sd.execute();
                    }
                }
            }
        }else{
            // Offline: store each entered quantity locally
            if (skuIds.size() > 0) {
                for (int k = 0; k < skuIds.size(); k++) {

                    if (!skuEditText.get(k).getText().toString().equals("")) {
                        // Copied into a final local because the Runnable needs the current loop
                        // index, not the changing k.
                        final int finalK = k;
                        // Each filled SKU gets its own thread, so content-provider inserts do not
                        // block the UI thread and may finish in any order.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ContentValues values = new ContentValues();
                                // Column keys here are the local Sale_Out table's names, which
                                // differ from the online request keys (sale_out instead of
                                // quantity).
                                values.put("outlet_branch_id", storeIds.get(set_id));
                                values.put("sku_id", skuIds.get(finalK));
                                values.put("outlet_id", outletid);
                                values.put("longtitude", "" + pullData.GetSpecificTokenData("session_longtitude"));
                                values.put("latitude", "" + pullData.GetSpecificTokenData("session_latitude"));
                                values.put("user_id", new HttpHandler().getUserID(SalesReportActvity.this));
                                values.put("sale_out", skuEditText.get(finalK).getText().toString());

                                // The application context is used for the content resolver, so the
                                // insert does not depend on this activity's own context.
                                SalesReportActvity.this.getApplicationContext().getContentResolver().insert(Tables.Sale_Out.CONTENT_URI, values);

                            }
                        }).start();
                    }
                }
            }


            // Shown as soon as the insert threads are started, without waiting for them to finish,
            // and also when every field is blank.
            Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
        }
    }

}
