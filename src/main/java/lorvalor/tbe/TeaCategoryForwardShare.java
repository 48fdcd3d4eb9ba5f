/*
 * Collects forward-share figures per SKU for one outlet branch and either uploads each entry to a
 * server or stores it in a local content provider when there is no connection. The spinners form a
 * chain: choosing an outlet fills the branch spinner, choosing a company fills the brand spinner,
 * and choosing a brand builds one numeric input row per SKU of that brand. The send button checks
 * for a session token, asks for confirmation and then calls PostData. PostData reads the shared
 * lists that the listeners build. skuIds and skuEditText are paired by index, and storeNames and
 * storeIds are paired by index.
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
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import lorvalor.tbe.Process.CurrentTimestamp;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.NetworkTool;
import lorvalor.tbe.Process.PullData;

public class TeaCategoryForwardShare extends AppCompatActivity {
    /**
     * pullData and pull are both PullData instances bound to this activity, and both are used for
     * the same kind of name-to-ID lookups.
     */
    PullData pullData=new PullData(this);
    /**
     * Set by the company spinner listener and sent as company_id; it stays empty until that
     * listener has run.
     */
    String companyId="";
    Spinner spnOutlets,spnBrands,spnSkus,spnCompany,spnOutletBranch;
    EditText edtShare;
    LinearLayout skuContainer;
    /**
     * skuIds and skuEditText are parallel lists: index k in both refers to the same SKU row, so
     * they are filled together in CreateLayouts and cleared together in the brand listener.
     */
    ArrayList<Integer> skuIds=new ArrayList<>();
    ArrayList<EditText> skuEditText=new ArrayList<>();
    /**
     * Holds the request body most recently built in PostData; it is overwritten for each SKU that
     * is uploaded.
     */
    String data = "";
    Button btnSend;
    NetworkTool networkTool= new NetworkTool(this);
    String outletId;
    String id;
    PullData pull=new PullData(this);
    /**
     * Branch names and branch IDs for the selected outlet; PostData finds the selected branch name
     * in storeNames and uses that position to read the ID from storeIds.
     */
    ArrayList<String> storeNames=new ArrayList<>();
    ArrayList<String> storeIds=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_category_forward_share);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Facing Report </font>"));
        spnOutlets=(Spinner)findViewById(R.id.spnteaCategoryOutlets);
        spnOutletBranch=(Spinner)findViewById(R.id.spnTeaForwardShareOutlets);
        spnBrands=(Spinner)findViewById(R.id.spnteaCategoryBrands);
        spnSkus=(Spinner)findViewById(R.id.spnteaCategorySku);
        spnCompany=(Spinner)findViewById(R.id.spnteaCategoryCompany);
        edtShare=(EditText)findViewById(R.id.edtTeaCategoryForwardShare);
        btnSend=(Button)findViewById(R.id.btnTeaForwardShare);
        skuContainer=(LinearLayout)findViewById(R.id.linearForwardSkuContainer);
        // The outlet list is loaded once when the screen is created; after that only the branch
        // spinner changes with the selection.
        ArrayAdapter<String> outletsAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pullData.GetAllOutletsNames());
        outletsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnOutlets.setAdapter(outletsAdapter);
        spnOutlets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resolves the chosen name by matching it in the outlets_name column of the
                // outlets table and returning outlets_id. This local variable shadows the outletId
                // field, which PostData fills separately.
                String outletId=pullData.GetIDFromName(spnOutlets.getSelectedItem().toString(),"outlets_id","outlets_name", Tables.TableOutlets.CONTENT_URI);

                storeIds.clear();
                storeNames.clear();
                // The lookups replace the cleared lists. The branch adapter gets its own call of
                // GetOutletBranchesFromOutletID, so mapping a selected position back to an ID
                // depends on both calls returning branches in the same order.
                storeIds = pullData.GetOutletBranchesIDFromOutletID(outletId);

                storeNames = pullData.GetOutletBranchesFromOutletID(outletId);
                ArrayAdapter<String> outletsBranchAdapter = new ArrayAdapter<String>(TeaCategoryForwardShare.this, android.R.layout.simple_spinner_item, pullData.GetOutletBranchesFromOutletID(outletId));
                outletsBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOutletBranch.setAdapter(outletsBranchAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> companyAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pullData.GetAllCompanyNames());
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCompany.setAdapter(companyAdapter);
        spnCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because PostData reads it later; refilling the brand spinner
                // here leads on to the SKU rows being rebuilt for the first brand.
                companyId=pullData.GetIDFromName(spnCompany.getSelectedItem().toString(), "company_id", "company_name", Tables.TableCompany.CONTENT_URI);
                ArrayAdapter<String> outletsAdapter=new ArrayAdapter<String>(TeaCategoryForwardShare.this, android.R.layout.simple_spinner_item, pullData.GetBrandsFromCompanyID(companyId));
                outletsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnBrands.setAdapter(outletsAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnBrands.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looks up brand_id by brand_name, then loads that brand's SKU names both for the
                // SKU spinner and for the input rows.
                String brandId=pullData.GetIDFromName(spnBrands.getSelectedItem().toString(), "brand_id", "brand_name", Tables.TableBrand.CONTENT_URI);
                ArrayAdapter<String> outletsAdapter=new ArrayAdapter<String>(TeaCategoryForwardShare.this, android.R.layout.simple_spinner_item, pullData.GetSkusFromBrandID(brandId));
                outletsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnSkus.setAdapter(outletsAdapter);
                // Both lists are cleared before the rows are rebuilt, so that index k still
                // matches row k; otherwise IDs and fields from the previous brand would stay at
                // the front.
                skuEditText.clear();
                skuIds.clear();
                CreateLayouts(pullData.GetSkusFromBrandID(brandId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
btnSend.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // An empty session token counts as not checked in, and nothing is confirmed or sent.
        if (pullData.GetSpecificTokenData("session_token").equals("")) {
            Toast.makeText(TeaCategoryForwardShare.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(TeaCategoryForwardShare.this);
            builder.setTitle("Confirmation");
            builder.setMessage("Are you sure to submit the data.");
            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // PostData is reached only through the Submit button of this dialog.
                    PostData("https://203.0.113.10/TBE/API/addforwardshare");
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
     * Builds one horizontal row per SKU name inside skuContainer. Each row has a label with weight
     * 1 and a number field with weight 2 out of a weight sum of 3, so the label takes a third of
     * the width. For example, three names give three rows, and skuIds gets the three IDs in the
     * same order.
     */
    private void CreateLayouts(ArrayList<String> data)
    {
        LinearLayout.LayoutParams mainparams= new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams textparams= new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams edtparams= new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2);
      skuContainer.removeAllViews();
        for(int j=0;j<data.size();j++) {

            LinearLayout linearLayout=new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(mainparams);
            linearLayout.setWeightSum(3);


            TextView skuname = new TextView(this);
            skuname.setText(data.get(j));
            skuname.setTextColor(Color.BLACK);
            skuname.setTextSize(14);
            skuname.setEllipsize(TextUtils.TruncateAt.END);
            skuname.setLayoutParams(textparams);
            linearLayout.addView(skuname);

            EditText edtSku = new EditText(this);
            // The SKU ID is looked up by its name; Integer.parseInt throws NumberFormatException
            // if the lookup returns text that is not an integer.
            int skuid=Integer.parseInt(pullData.GetIDFromName(data.get(j),"sku_id","sku_name", Tables.TableSkus.CONTENT_URI));

            // The field's view ID is set to the SKU ID itself.
            edtSku.setId(skuid);
            edtSku.setLayoutParams(edtparams);
            edtSku.setInputType(InputType.TYPE_CLASS_NUMBER);
            skuEditText.add(edtSku);
            linearLayout.addView(edtSku);
            skuIds.add(skuid);
            skuContainer.addView(linearLayout);

        }
        }

    public void PostData(final String url) {
        // Without a selected branch there is no branch ID to send or store, so the method stops
        // here.
        if (spnOutletBranch.getSelectedItem() == null) {
            Toast.makeText(this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }
        outletId = pull.GetIDFromName(spnOutlets.getSelectedItem().toString(), "outlets_id", "outlets_name", Tables.TableOutlets.CONTENT_URI);
        // Position of the selected branch in storeNames, used to index storeIds; indexOf gives -1
        // when the name is not in the list.
        final int set_id = storeNames.indexOf(spnOutletBranch.getSelectedItem().toString());
        // Online path: one HTTP request per filled SKU field. The else branch below saves rows
        // locally instead.
        if (networkTool.checkConnectivity() == true) {
            if (skuIds.size() > 0) {
                for (int k = 0; k < skuIds.size(); k++) {
                    // Empty fields are skipped. For example, with three SKUs where only the first
                    // and third are filled, two requests are sent.
                    if (skuEditText.get(k).getText().toString().equals("")) {

                    } else {



                        try {
                            // Builds a form-encoded body of key=value pairs joined by "&", with
                            // each key and value URL-encoded as UTF-8. The longitude value is read
                            // from the session_longtitude token.
                            data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode("" + String.valueOf(skuIds.get(k)), "UTF-8") + "&"
                                    + URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletId, "UTF-8") + "&"
                                    + URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8") + "&"
                                    + URLEncoder.encode("company_id", "UTF-8") + "=" + URLEncoder.encode(companyId, "UTF-8") + "&"
                                    + URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(TeaCategoryForwardShare.this), "UTF-8") + "&"
                                    + URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&"
                                    + URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&"
                                    + URLEncoder.encode("forward_share", "UTF-8") + "=" + URLEncoder.encode(skuEditText.get(k).getText().toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is supported on every Java platform, so this branch is not
                            // expected to run.
                            Toast.makeText(TeaCategoryForwardShare.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                        // Each upload keeps its own copy of the request body
                        final String finalData = data;
                        // A local AsyncTask class. One instance is started per filled SKU, so
                        // several uploads can run at once, each with its own progress dialog.
                        class PostData extends AsyncTask<String, String, String> {
                            ProgressDialog dialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();

                                dialog = new ProgressDialog(TeaCategoryForwardShare.this);
                                dialog.setMessage("Uploading data...");

                                dialog.show();

                            }

                            @Override
                            protected String doInBackground(String... params) {

                                HttpHandler hp = new HttpHandler();
                                // The url is the final parameter of the enclosing PostData method,
                                // captured by this inner class.
                                String response = hp.PostData(url, finalData);
                                String result;
                                Boolean status = false;
                                // The response is parsed as JSON and its boolean "status" is read.
                                // If parsing fails, status stays false and the toast reports
                                // failure.
                                try {
                                    JSONObject object = new JSONObject(response);
                                    status = object.getBoolean("status");
                                    Log.e("response", response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (status == true) {
                                    result = "Data send";

                                } else {


                                    result = "Data not send";
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // onPostExecute runs on the UI thread, so the dialog is dismissed
                                // and the result is shown there.
                                dialog.dismiss();
                                Toast.makeText(TeaCategoryForwardShare.this, "" + s, Toast.LENGTH_SHORT).show();

                            }
                        }
                        new PostData().execute();
                    }
                }

            }
        }
         else
        {


            // Offline path: first checks whether the local forward-share table already holds a row
            // for this SKU and branch.
            String[] projection = new String[]{"_id"};
            String selection = "sku=? AND sub_outlet=?";
            // The duplicate check uses the SKU currently chosen in spnSkus, not the SKUs of the
            // filled input rows.
            id = pull.GetIDFromName(String.valueOf(spnSkus.getSelectedItem()), "sku_id", "sku_name", Tables.TableSkus.CONTENT_URI);
            String[] selectionArgs = {id, storeIds.get(set_id)};


            String orderby = "_id";
            Cursor cursor = TeaCategoryForwardShare.this.getContentResolver().query(Tables.Tea_Forward_share.CONTENT_URI, projection, selection, selectionArgs, orderby);
            // If any matching row exists, nothing is saved for this submission.
            if (cursor.moveToFirst()) {
                Toast.makeText(getApplicationContext(), "Data is already sent", Toast.LENGTH_SHORT).show();
            }
            else{
                if (skuIds.size() > 0) {
                    for (int k = 0; k < skuIds.size(); k++) {

                        if (!skuEditText.get(k).getText().toString().equals("")) {

                          // k is copied into a final variable so the anonymous Runnable can
                          // capture it.
                          final int k1=k;
                            // Each insert runs on its own thread, so the content provider write
                            // happens off the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ContentValues value = new ContentValues();
                                    value.put("outlet", spnOutlets.getSelectedItem().toString().trim());
                                    value.put("sub_outlet", storeIds.get(set_id));
                                    // The brand column receives the selected company name, not a
                                    // brand.
                                    value.put("brand", spnCompany.getSelectedItem().toString());
                                    value.put("sku", skuIds.get(k1));
                                    value.put("user_id", new HttpHandler().getUserID(TeaCategoryForwardShare.this));
                                    value.put("forward_share", skuEditText.get(k1).getText().toString());
                                    value.put("longtitude", "" + pullData.GetSpecificTokenData("session_longtitude"));
                                    value.put("latitude", "" + pullData.GetSpecificTokenData("session_latitude"));
                                    // Each local row is stamped with the current time from
                                    // CurrentTimestamp.
                                    value.put("timestamp", "" + new CurrentTimestamp().getTimestamp());

                                    TeaCategoryForwardShare.this.getApplicationContext().getContentResolver().insert(Tables.Tea_Forward_share.CONTENT_URI, value);
                                }
                            }).start();
                        }


                    }
                    // This toast is shown once per submission.
                    Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
                }
            }
            // The cursor is closed on both outcomes of the duplicate check.
            cursor.close();
        }
    }

}
