/*
 * Runs a damaged-stock entry screen: the user picks an outlet, one of its branches and a brand,
 * and a row per SKU of that brand is built with SKU-number and quantity fields. Choosing an outlet
 * refills the parallel branch lists, and choosing a brand rebuilds the SKU rows and their three
 * parallel lists. On Send, a check-in token and a confirmation dialog gate sendData. Each filled
 * row is then either posted to the server as its own form-encoded request, or, with no
 * connectivity, written as a record to the local Damages table through the content resolver.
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

public class DamagesActivity extends AppCompatActivity {

    private EditText txtSkuNumber,txtQuantity,txtActionTaken;
    private Spinner spnOutlet,spnBrands,spnSku,spnCompany,spnOutletBranch;
    private Button btnSend;

    ArrayList<String> brands = new ArrayList<>();
    ArrayList<String> skus = new ArrayList<>();
    ArrayAdapter<String> brandAdapter,outletBranchAdapter,skuAdapter;

    /**
     * outletid is set in sendData and read later by the offline insert thread, so it must be
     * assigned before that thread starts.
     */
    String skuid="",outletid="",outletbranchid="";


    /**
     * Source of every name list, name-to-ID lookup and session token value used on this screen.
     */
    PullData pullData = new PullData(this);

    /**
     * Parallel lists for the selected outlet's branches: sendData finds the chosen branch name's
     * position in storeNames and reads the ID at that same position in storeIds.
     */
    ArrayList<String> storeNames = new ArrayList<>();
    ArrayList<String> storeIds = new ArrayList<>();


    /**
     * Parallel lists filled by CreateLayouts, one entry per SKU row, so index k in each refers to
     * the same row's number field, quantity field and SKU ID.
     */
    ArrayList<EditText> skuNumber = new ArrayList<>();
    ArrayList<EditText> skuQuantity = new ArrayList<>();
    ArrayList<Integer> skuIds = new ArrayList<>();

    /**
     * Holds the header row and the SKU rows; CreateLayouts empties it before each rebuild.
     */
    LinearLayout skuContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is set through Html.fromHtml so the font tag can colour it white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Damages "+"</font>"));

        btnSend = (Button) findViewById(R.id.btnDamagesSend);


        //EditText
        txtSkuNumber = (EditText) findViewById(R.id.edtDamagesSkuNumber);
        txtQuantity = (EditText) findViewById(R.id.edtDamagesQuantity);
        // A single action-taken text that is attached to every row sent or saved.
        txtActionTaken = (EditText) findViewById(R.id.edtDamagesAction);

        //Spinners
        spnOutlet = (Spinner) findViewById(R.id.spnDamagesOutlet);
        spnBrands = (Spinner) findViewById(R.id.spnDamagesBrands);
        spnSku = (Spinner) findViewById(R.id.spnDamagesSku);
        spnCompany = (Spinner) findViewById(R.id.spnDamagesCompany);
        spnOutletBranch = (Spinner) findViewById(R.id.spnDamagesOutletBranch);


        //Linear Layout
        skuContainer = (LinearLayout) findViewById(R.id.linearDamagesSkuContainer);
        //Pre-load outlet
        ArrayAdapter<String> outletAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pullData.GetAllOutletsNames());
        outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOutlet.setAdapter(outletAdapter);


        // Android also reports the initial selection once the adapter is set, so the branch
        // spinner fills on start as well as on each outlet change.
        spnOutlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the displayed outlet name back to its ID through the outlets table.
                String cid = pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(),"outlets_id","outlets_name",Tables.TableOutlets.CONTENT_URI);
                storeIds.clear();
                storeNames.clear();
                // The lists are replaced by the query results, not filled in place; the clear
                // calls above only empty the old list objects.
                storeIds = pullData.GetOutletBranchesIDFromOutletID(cid);
                storeNames = pullData.GetOutletBranchesFromOutletID(cid);
                // The spinner is fed by a fresh query for the same branch names, so its entries
                // line up with storeNames only while both queries return the same names.
                outletBranchAdapter = new ArrayAdapter<String>(DamagesActivity.this,android.R.layout.simple_spinner_item,pullData.GetOutletBranchesFromOutletID(cid));
                outletBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOutletBranch.setAdapter(outletBranchAdapter);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        brandAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,pullData.GetAllBrandNames());
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBrands.setAdapter(brandAdapter);

        // Picking a brand rebuilds the SKU rows for that brand.
        spnBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String name = adapterView.getSelectedItem().toString();
                String brandId = pullData.GetIDFromName(name,"brand_id","brand_name", Tables.TableBrand.CONTENT_URI);
                // The three row lists are cleared first because CreateLayouts only appends to
                // them; without this, index k would mix rows from the previous brand with the new
                // ones.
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

                // An empty session_token means the user has not checked in, so nothing is sent and
                // no dialog is shown.
                if (pullData.GetSpecificTokenData("session_token").equals(""))
                    Toast.makeText(DamagesActivity.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
                else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(DamagesActivity.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you sure to submit the data.");
                    // Only the Submit button reaches sendData; Cancel just closes the dialog.
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            sendData("https://203.0.113.10/TBE/API/API/add_damages");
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
     * Checks that a branch is selected, resolves IDs from the displayed names, and then picks the
     * online or offline path from checkConnectivity. A row counts as filled when either its SKU
     * number or its quantity is non-empty. For example, with three rows where only row 2 has a
     * quantity, one request is posted online, or one record is inserted offline.
     */
    public void sendData(final String url){

        NetworkTool networkTool = new NetworkTool(this);

        final FormFunctions fm = new FormFunctions();
        String data = "";

        // The branch spinner has no selection when the chosen outlet has no branches; returning
        // here avoids every later lookup.
        if (spnOutletBranch.getSelectedItem() == null) {
            Toast.makeText(this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }
        outletid = pullData.GetIDFromName(spnOutlet.getSelectedItem().toString(),"outlets_id","outlets_name", Tables.TableOutlets.CONTENT_URI);
        outletbranchid = pullData.GetIDFromName(spnOutletBranch.getSelectedItem().toString(),"outletBranch_id","outletBranch_name",Tables.TableOutletBranches.CONTENT_URI);

        // Position of the chosen branch in storeNames, used to read its ID from storeIds. It is
        // final so the local task class and the insert thread can read it.
        final int set_id = storeNames.indexOf(spnOutletBranch.getSelectedItem().toString());

        if(networkTool.checkConnectivity()){
            if(skuIds.size()>0){
                for (int k=0;k<skuIds.size();k++) {
                    // Rows whose two fields are both empty are skipped entirely.
                    if(!skuNumber.get(k).getText().toString().equals("") || !skuQuantity.get(k).getText().toString().equals("")){
                        try {
                            // Builds an application/x-www-form-urlencoded body: each key and value
                            // is UTF-8 encoded and the pairs are joined with "&". The SKU comes
                            // from skuIds, the date from FormFunctions and the coordinates from
                            // the session token data; the typed SKU number is not in this body.
                            data = URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletid, "UTF-8") + "&" +
                                    URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8") + "&" +
                                    URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(skuQuantity.get(k).getText().toString().trim(), "UTF-8") + "&" +
                                    URLEncoder.encode("expiry_date", "UTF-8") + "=" + URLEncoder.encode(fm.getCurrentDate(), "UTF-8") + "&" +
                                    URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(this), "UTF-8") + "&" +
                                    URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(""+String.valueOf(skuIds.get(k)), "UTF-8") + "&" +
                                    URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&" +
                                    URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&" +
                                    URLEncoder.encode("action_taken", "UTF-8") + "=" + URLEncoder.encode(txtActionTaken.getText().toString().trim(), "UTF-8");
                        }catch (UnsupportedEncodingException e){
                            // On an encoding error only a toast is shown, and the loop carries on
                            // to the request below.
                            Toast.makeText(getApplicationContext(),"Wrong Data Format. Try Again!",Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }


                        // data is reassigned on each loop pass, so it is copied into a final local
                        // for the task class to capture.
                        final String finalData = data;
                        // Declared inside the loop and started once per filled row, so each row is
                        // its own request with its own progress dialog and result toast.
                        class PostData extends AsyncTask<String,String,String> {

                            ProgressDialog dialog;


                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                dialog = new ProgressDialog(DamagesActivity.this);
                                dialog.setMessage("Uploading data...");
                                dialog.show();
                            }

                            @Override
                            protected String doInBackground(String... params) {
                                HttpHandler hp = new HttpHandler();

                                // Runs off the UI thread; the raw response is logged and then
                                // parsed as JSON.
                                String response = hp.PostData(url, finalData);
                                Log.e("Response", response);
                                // status starts false, so a body that is not JSON or has no
                                // "status" key is reported as "Data not send".
                                Boolean status = false;
                                try{
                                    JSONObject jsonObject = new JSONObject(response);

                                    status = jsonObject.getBoolean("status");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                String result = "";

                                if(status){
                                    result = "Data send";
                                }else {

                                    result = "Data not send";
                                }

                                return result;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                dialog.dismiss();
                                Toast.makeText(DamagesActivity.this, ""+s, Toast.LENGTH_SHORT).show();
                            }
                        }

                        PostData pd = new PostData();
                        pd.execute();
                    }

                }

            }

        }else{

            // Offline path: the inserts run on a background thread so content-provider writes do
            // not block the UI. The thread reads the row lists, outletid and set_id as they stand
            // when it runs.
            new Thread( new Runnable() {
                @Override
                public void run() {
                    for (int k=0;k<skuIds.size();k++) {
                    if(!skuNumber.get(k).getText().toString().equals("") || !skuQuantity.get(k).getText().toString().equals("")){
                    ContentValues values = new ContentValues();
                    // Unlike the online body, the offline record keeps the typed SKU number.
                    values.put("sku_number",skuNumber.get(k).getText().toString().trim());
                    values.put("outlet_branch_id",storeIds.get(set_id));
                    values.put("quantity",skuQuantity.get(k).getText().toString().trim());
                    values.put("sku_id",""+String.valueOf(skuIds.get(k)));
                    values.put("outlet_id",outletid);
                    values.put("expiry_date",fm.getCurrentDate());
                    // Both the token key and the column name use the spelling "longtitude", so any
                    // change has to match what the token store and the Damages table use.
                    values.put("longtitude",""+pullData.GetSpecificTokenData("session_longtitude"));
                    values.put("latitude",""+pullData.GetSpecificTokenData("session_latitude"));
                    values.put("user_id",new HttpHandler().getUserID(DamagesActivity.this));
                    values.put("action_taken",txtActionTaken.getText().toString().trim());
                    getApplicationContext().getContentResolver().insert(Tables.Damages.CONTENT_URI,values);
                    }
                    }
                }
            }).start();

            // Shown as soon as the thread starts, before any insert has finished.
            Toast.makeText(getApplicationContext(),"Data Saved",Toast.LENGTH_LONG).show();


        }


    }



    /**
     * Rebuilds the SKU grid: a header row, then one row per SKU name with a label, a text field
     * for the SKU number and a numeric field for the quantity. Each row has a weight sum of 5,
     * with the label taking weight 1 and each field weight 2, so on a 500-pixel-wide row the label
     * gets 100 pixels and each field 200.
     */
    private void CreateLayouts(ArrayList<String> data){
        final LinearLayout.LayoutParams mainparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
        final LinearLayout.LayoutParams edtparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,2);

         // Clears the old views; the matching lists are cleared by the brand listener before this
         // call.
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

        // The header is added first, so the container's child 0 is always the header and SKU rows
        // start at child 1.
        skuContainer.addView(linearLayoutHeader);



        for (int j =0;j<data.size();j++){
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
            // The SKU's ID is looked up by name and parsed as an int, and it also becomes the
            // number field's view ID.
            int skuid = Integer.parseInt(pullData.GetIDFromName(data.get(j).toString(),"sku_id","sku_name",Tables.TableSkus.CONTENT_URI));
            edtSku.setId(skuid);
            edtSku.setLayoutParams(edtparams);
            edtSku.setInputType(InputType.TYPE_CLASS_TEXT);


            EditText edtQty = new EditText(this);
            // The quantity field takes the next ID up, so SKU 40 gives the IDs 40 and 41.
            edtQty.setId(skuid+1);
            edtQty.setLayoutParams(edtparams);
            edtQty.setInputType(InputType.TYPE_CLASS_NUMBER);

            // Field views and the SKU ID are appended in the same order each pass, which keeps
            // index j aligned across skuNumber, skuQuantity and skuIds.
            skuNumber.add(edtSku);
            skuQuantity.add(edtQty);

            linearLayout.addView(edtSku);
            linearLayout.addView(edtQty);
            skuIds.add(skuid);

            skuContainer.addView(linearLayout);

        }

    }
}
