/*
 * Records a competitor's promotion for a chosen company, brand and SKU, with an optional photo.
 * Three spinners cascade: picking a company reloads the brand list from the local content
 * provider, and picking a brand reloads the SKU list. The send button checks that three text
 * fields are filled and looks up the SKU id and the session token. With connectivity it posts the
 * form to the server and, when the server returns an id above 1, uploads the attached image.
 * Without connectivity it saves a row into the local competitor-activities table. The image path
 * comes back through onActivityResult into txtImgPath, which both branches read.
 */
package lorvalor.tbe;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
import lorvalor.tbe.Process.OldImageUpload;
import lorvalor.tbe.Process.PullData;

public class CompetitorActivity extends AppCompatActivity {

    /**
     * Tapping this card opens the camera directly, skipping the camera-or-gallery chooser.
     */
    CardView addImage;

    /**
     * Holds the file path of the chosen image, and "" means no image. onPostExecute clears it once
     * an upload has started, so the next submit does not attach the same file again.
     */
    TextView txtImgPath;
    /**
     * Its checkConnectivity result decides whether a submit is posted to the server or stored
     * locally.
     */
    NetworkTool networkTool;
    Spinner spnCompetitorName;
    /**
     * spnCompetitorProductName is filled with brands for the selected company, and
     * spnCompetitorProductType with SKUs for the selected brand.
     */
    Spinner spnCompetitorProductName, spnCompetitorProductType;
    /**
     * productAdapter and productTypeAdapter are rebuilt on every company or brand selection rather
     * than updated in place.
     */
    ArrayAdapter<String> productTypeAdapter, nameAdapter, productAdapter;
    ArrayList<String> brands1 = new ArrayList<>();
    ArrayList<String> skus = new ArrayList<>();
    EditText edtPriceComparison;
    /**
     * Shared helper for every local lookup here: company, brand and SKU lists, id-by-name queries
     * and session values such as the token and coordinates.
     */
    PullData pullData = new PullData(CompetitorActivity.this);
    /**
     * Set from the server's "data.id" in the post task's background step and read in its
     * onPostExecute. AsyncTask runs these in that order, and the background step clears it first,
     * so the read sees this submit's id, or "" when the response carried none.
     */
    String returnedId = "";

    // request codes for camera capture and gallery pick
    private final int PICK_FROM_CAMERA = 1;
    /**
     * onActivityResult treats any request code other than PICK_FROM_FILE as a camera result.
     */
    private final int PICK_FROM_FILE = 2;

    // image purposes
    private Uri imagePath;

    /**
     * Wires the views, the image chooser, the cascading spinners and the submit handler. All later
     * work starts from listeners registered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitor);
        // Restores the capture target when the activity is recreated. Without it, a camera result
        // arriving after recreation would reach imagePath.getPath() with imagePath null.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getParcelable("imagePath");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml renders the title text in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Competitor</font>"));

        this.txtImgPath = (TextView) this.findViewById(R.id.txtCompetitorImagePath);
        this.addImage = (CardView) this.findViewById(R.id.btnCompetitorAddImage);
        this.edtPriceComparison = (EditText)findViewById(R.id.edtCompetitorPriceComparison);

        // Index 0 of this list starts the camera, and any other index opens the gallery.
        final String[] item = new String[]{"Take a Photo", "From the Gallery"};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, item);

        AlertDialog.Builder builder = new AlertDialog.Builder(CompetitorActivity.this);
        builder.setTitle("Choose");

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped row of the item list: 0 for "Take a Photo", 1 for "From the
                // Gallery".
                if (which == 0) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //file adding here

                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tbe");
                    // Creates Pictures/tbe on first use so the camera app has a folder to write
                    // the file into.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // The timestamp gives each capture its own file name, of the form "tbe" +
                    // timestamp + "_.jpg", so an earlier photo is not overwritten.
                    File file = new File(dir, "tbe" + new CurrentTimestamp().getTimestamp() + "_.jpg");
                    // Set before launching the camera because onActivityResult reads the camera
                    // result's path from this field, not from the returned Intent.
                    imagePath = Uri.fromFile(file);

                    ContentResolver cR = CompetitorActivity.this.getContentResolver();
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // The extension found here only feeds the log line below.
                    String type = mime.getExtensionFromMimeType(cR.getType(imagePath));

                    Log.e("Type of MIME", "----" + type);

                    try {

                        // EXTRA_OUTPUT makes the camera app write the full-size image to
                        // imagePath.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                        intent.putExtra("return data", true);
                        startActivityForResult(intent, PICK_FROM_CAMERA);
                    } catch (Exception ex) {
                        Toast.makeText(CompetitorActivity.this, "Camera not available", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }

                    dialog.cancel();

                } else {
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);

                    // pass the constant to compare it
                    // with the returned requestCode
                    startActivityForResult(Intent.createChooser(i, "Complete Action Using"), PICK_FROM_FILE);

                }
            }
        });
        builder.create();


        // Same steps as the chooser's first option: create the folder, name the file, remember its
        // URI, then start the camera.
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //file adding here

                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tbe");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                File file = new File(dir, "tbe" + new CurrentTimestamp().getTimestamp() + "_.jpg");
                imagePath = Uri.fromFile(file);

                ContentResolver cR = CompetitorActivity.this.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getExtensionFromMimeType(cR.getType(imagePath));

                Log.e("Type of MIME", "----" + type);

                try {

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                    intent.putExtra("return data", true);
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                } catch (Exception ex) {
                    Toast.makeText(CompetitorActivity.this, "Camera not available", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }

            }
        });

        networkTool = new NetworkTool(getApplicationContext());
        spnCompetitorName = (Spinner) findViewById(R.id.spnCompetitorName);
        spnCompetitorProductName = (Spinner) findViewById(R.id.spnCompetitorProductName);
        spnCompetitorProductType = (Spinner) findViewById(R.id.spnCompetitorProductSize);

        // Fills the first spinner with all company names. Once the spinner has items, Android
        // reports a selection for the first one, and the listener below then fills the brand
        // spinner.
        nameAdapter = new ArrayAdapter<String>(CompetitorActivity.this, android.R.layout.simple_spinner_item, pullData.GetAllCompanyNames());
        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCompetitorName.setAdapter(nameAdapter);
        spnCompetitorProductName.setAdapter(productAdapter);

        spnCompetitorName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected company name is turned into its company_id through the company
                // table, and that id picks the brands to list.
                String company = parent.getSelectedItem().toString();
                String companyId = pullData.GetIDFromName(company, "company_id",
                        "company_name", Tables.TableCompany.CONTENT_URI);

                productAdapter = new ArrayAdapter<String>(CompetitorActivity.this, android.R.layout.simple_spinner_item,
                        pullData.GetBrandsFromCompanyID(companyId));

                productAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Swapping in the new adapter selects its first brand, which fires the brand
                // listener and refills the SKU spinner, so the three spinners stay consistent.
                spnCompetitorProductName.setAdapter(productAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                Toast.makeText(getApplicationContext(), "Choose a Company", Toast.LENGTH_SHORT).show();

            }
        });

        spnCompetitorProductName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected brand name is mapped to brand_id through the brand table. The SKU
                // names for that id become the third spinner's items.
                String brand = parent.getSelectedItem().toString();
                String brandId = pullData.GetIDFromName(brand, "brand_id",
                        "brand_name", Tables.TableBrand.CONTENT_URI);

                productTypeAdapter = new ArrayAdapter<String>(CompetitorActivity.this, android.R.layout.simple_spinner_item,
                        pullData.GetSkusFromBrandID(brandId));

                productTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnCompetitorProductType.setAdapter(productTypeAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button btnSend = (Button) findViewById(R.id.btnSendCompetition);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // hasValue is the emptiness test applied to the three text fields below.
                FormFunctions fm = new FormFunctions();

                final EditText promo = (EditText) findViewById(R.id.edtCompetitorPromoMechanism);
                final EditText effect = (EditText) findViewById(R.id.edtCompetitorPromoMechanismEffect);

                String token = "";

                // Fields are checked in the order promo, price, effect, and only the first empty
                // one is painted red. For example, with promo filled and price empty, only the
                // price field turns red and effect is not checked.
                if(fm.hasValue(promo)){

                    if(fm.hasValue(edtPriceComparison)){

                        if(fm.hasValue(effect)){

                            // The brand id is looked up again from the current selection, because
                            // a SKU name is only unique within its brand.
                            String brandId = new PullData(CompetitorActivity.this).GetIDFromName(spnCompetitorProductName.getSelectedItem().toString(),
                                    "brand_id", "brand_name", Tables.TableBrand.CONTENT_URI);

                            String[] project2 = {"sku_id"};
                            String[] arg2 = {spnCompetitorProductType.getSelectedItem().toString()};
                            String id = "";

                            // Selects sku_id for the chosen SKU name under that brand, ordered by
                            // _id.
                            Cursor c2 = getContentResolver().query(Tables.TableSkus.CONTENT_URI, project2,
                                    "sku_name=? AND sku_brandid=" + brandId,
                                    arg2, "_id");

                            // The loop keeps the last row's id, so if a brand has duplicate SKU
                            // names, the row with the highest _id wins. With no match, id stays
                            // "".
                            if(c2.moveToFirst()){

                                do {

                                    id = c2.getString(0);

                                }while (c2.moveToNext());
                            }
                            c2.close();

                            // An empty session token means the user has not checked in, and the
                            // else branch below reports that instead of submitting.
                            token = pullData.GetSpecificTokenData("session_token");

                            if(!token.equals("")){
                                // Online submissions go through a confirmation dialog. Offline
                                // ones are saved locally straight away.
                                if (networkTool.checkConnectivity()) {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(CompetitorActivity.this);
                                    builder.setTitle("Confirmation");
                                    builder.setMessage("Are you sure to submit the data.");

                                    // The SKU id is copied into a final variable so the dialog's
                                    // click listener and the task it starts can read it.
                                    final String finalId = id;

                                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            String data = "";

                                            dialog.dismiss();

                                            try {
                                                // Builds a form-urlencoded body with sku_id,
                                                // promotion_impact (effect field),
                                                // promotion_mechanism (promo field), price_offer,
                                                // longitude, latitude and user_id. Each key and
                                                // value is encoded, so user text such as "Buy 2 &
                                                // save" is sent as "Buy+2+%26+save" and does not
                                                // split into extra fields.
                                                data = URLEncoder.encode("sku_id","UTF-8") + "=" +
                                                        URLEncoder.encode(finalId, "UTF-8") + "&" +
                                                        URLEncoder.encode("promotion_impact","UTF-8") + "=" +
                                                        URLEncoder.encode(effect.getText().toString().trim(),"UTF-8")+ "&"+
                                                        URLEncoder.encode("promotion_mechanism","UTF-8") + "=" +
                                                        URLEncoder.encode(promo.getText().toString().trim(),"UTF-8")+"&"+
                                                        URLEncoder.encode("price_offer","UTF-8") + "=" +
                                                        URLEncoder.encode(edtPriceComparison.getText().toString().trim(),"UTF-8")+"&"+
                                                        URLEncoder.encode("longitude","UTF-8") + "=" +
                                                        URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"),"UTF-8")+"&"+
                                                        URLEncoder.encode("latitude","UTF-8") + "=" +
                                                        URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"),"UTF-8")+"&"+
                                                        URLEncoder.encode("user_id","UTF-8") + "=" +
                                                        URLEncoder.encode(new HttpHandler().getUserID(CompetitorActivity.this),"UTF-8");

                                            } catch (UnsupportedEncodingException e) {
                                                Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!",
                                                        Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }

                                            final String finalData = data;

                                            // Runs the upload as an AsyncTask. onPreExecute shows
                                            // progress on the UI thread, doInBackground posts and
                                            // parses the reply off it, and onPostExecute reports
                                            // back and may start the image upload on the UI
                                            // thread.
                                            class PostData extends AsyncTask<String, String, String> {

                                                /**
                                                 * This field shadows the click listener's dialog
                                                 * parameter. Inside the task, dialog always means
                                                 * the progress dialog.
                                                 */
                                                ProgressDialog dialog;

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();

                                                    dialog = new ProgressDialog(CompetitorActivity.this);
                                                    dialog.setMessage("Uploading data...");
                                                    dialog.show();
                                                }

                                                @Override
                                                protected String doInBackground(String... params) {

                                                    HttpHandler hp = new HttpHandler();
                                                    returnedId = "";

                                                    // Sends finalData to the competitor-activity
                                                    // endpoint, and the reply text is parsed as JSON
                                                    // below.
                                                    String response = hp.PostData("https://203.0.113.10/TBE/API/addcompetitoractivity",
                                                            finalData);

                                                    Log.d("Response of SERVER", "===" + response);

                                                    Boolean status = false;

                                                    // If the reply is not valid JSON, the exception
                                                    // leaves status false, so the toast reads "Data not
                                                    // send".
                                                    try {
                                                        JSONObject obj = new JSONObject(response);

                                                        // "status" is read before "data". If a response has
                                                        // a status but no data.id, its status is still
                                                        // reported, and returnedId stays "".
                                                        status = obj.getBoolean("status");

                                                        JSONObject objId = obj.getJSONObject("data");

                                                        String returnData = objId.getString("id");

                                                        returnedId = returnData;

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    String result;

                                                    // Only a true "status" in the reply counts as sent,
                                                    // and the returned string becomes the toast text in
                                                    // onPostExecute.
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

                                                    Toast.makeText(CompetitorActivity.this, "" + s, Toast.LENGTH_SHORT).show();

                                                    Log.e("Return id", returnedId);

                                                        // The image is uploaded only when the server
                                                        // returned an id whose integer value is above 1. For
                                                        // example, "1" or "0" skips the upload and "57"
                                                        // starts it.
                                                        if (!returnedId.equals("")) {
                                                            if (Integer.parseInt(returnedId) > 1) {

                                                                // With no image chosen, the form data has still been
                                                                // posted. The toast only says no image went with it.
                                                                if (txtImgPath.getText().toString().equals("")) {
                                                                    Toast.makeText(CompetitorActivity.this, "No image Uploaded", Toast.LENGTH_SHORT).show();
                                                                } else {

                                                                    // Hands the local file path, the server's new record
                                                                    // id and the image endpoint to OldImageUpload, which
                                                                    // is started right away.
                                                                    new OldImageUpload(CompetitorActivity.this,
                                                                            txtImgPath.getText().toString(), returnedId,
                                                                            "https://203.0.113.10/TBE/API/uploadImages/competitor_activities").execute();

                                                                    // Cleared so the same image is not attached to the
                                                                    // next submission.
                                                                    txtImgPath.setText("");
                                                                }
                                                            }
                                                        }

                                                }
                                            }

                                            // Started with no arguments. doInBackground ignores
                                            // its params and posts finalData from the enclosing
                                            // scope.
                                            new PostData().execute();

                                        }
                                    });

                                    // Cancelling only closes the dialog, and nothing is posted.
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    builder.create().show();
                                } else {
                                    // Offline branch: checks the local table for a row with the
                                    // same SKU name before saving a new one.
                                    String[] project1 = {"sku"};
                                    String[] arg1 = {spnCompetitorProductType.getSelectedItem().toString()};

                                    Cursor cursor = getContentResolver().query(Tables.Competitor_Activities.CONTENT_URI, project1,
                                            "sku=?", arg1, "_id");

                                    // Any stored row with this SKU name blocks another save,
                                    // whatever its other fields or user.
                                    if (cursor.moveToFirst()) {
                                        Toast.makeText(getApplicationContext(), "Data is already saved.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The insert runs on a new thread, and the field values
                                        // are read from the views inside run().
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                ContentValues values = new ContentValues();

                                                values.put("brand",
                                                        spnCompetitorProductName.getSelectedItem().toString().trim());
                                                values.put("company",
                                                        spnCompetitorName.getSelectedItem().toString().trim());
                                                values.put("sku",
                                                        spnCompetitorProductType.getSelectedItem().toString().trim());
                                                values.put("promo_effect",
                                                        effect.getText().toString().trim());
                                                values.put("promo_mechanism",
                                                        promo.getText().toString().trim());
                                                values.put("price_offer",
                                                        edtPriceComparison.getText().toString().trim());
                                                // Column key spelled as written here. The online
                                                // branch sends the same value under "longitude".
                                                values.put("longtitude",
                                                        "" + pullData.GetSpecificTokenData("session_longtitude"));
                                                values.put("latitude",
                                                        "" + pullData.GetSpecificTokenData("session_latitude"));
                                                values.put("user_id",
                                                        new HttpHandler().getUserID(CompetitorActivity.this));
                                                // Stores the chosen image path with the row, or ""
                                                // when no image was picked.
                                                values.put("image_path",
                                                        txtImgPath.getText().toString().trim());
                                                values.put("timestamp", "" + new CurrentTimestamp().getTimestamp());

                                                getApplicationContext().getContentResolver()
                                                        .insert(Tables.Competitor_Activities.CONTENT_URI, values);
                                            }
                                        }).start();

                                        // Shown as soon as the thread starts, so it can appear
                                        // before the insert has finished.
                                        Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
                                    }
                                    // The duplicate-check cursor is closed in both the saved and
                                    // the already-saved case.
                                    cursor.close();
                                }
                            }else {
                                // Reached when the session token is empty. Nothing is posted or
                                // saved.
                                Toast.makeText(getApplicationContext(), "Ensure you have Checked In ...", Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            // Only reached when promo and price are both filled but effect is
                            // empty.
                            effect.setBackgroundColor(Color.RED);
                            Toast.makeText(getApplicationContext(), "Fill in all the fields", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        edtPriceComparison.setBackgroundColor(Color.RED);
                        Toast.makeText(getApplicationContext(), "Fill in all the fields", Toast.LENGTH_SHORT).show();
                    }

                }else{

                    promo.setBackgroundColor(Color.RED);
                    Toast.makeText(getApplicationContext(), "Fill in all fields", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Saves the camera target URI so onCreate can restore it after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imagePath", imagePath);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery pick leaves txtImgPath as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String path;

        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FROM_FILE) {
                // The gallery returns a content URI, which must be resolved to a file path before
                // the upload can use it.
                imagePath = data.getData();

                Log.e("Image path raw", "" + imagePath);

                //get the MIME type of the file
                ContentResolver cR = CompetitorActivity.this.getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getExtensionFromMimeType(cR.getType(imagePath));
                Log.e("Type of MIME", "----" + type);

                // Tries MediaStore's DATA column first. If that yields null, it falls back to the
                // URI's own path component.
                path = GetRealPath(imagePath);

                if (path == null) {
                    path = imagePath.getPath();
                }

            } else {
                //from camera
                path = imagePath.getPath();
            }

            txtImgPath.setText("" + path);
        }
    }

    //converting a content uri to a file path

    public String GetRealPath(Uri contentUri) {
        // Returns the DATA column of the first row for the URI, or null when the query gives no
        // cursor.
        String result = null;

        String[] proj = {MediaStore.Images.Media.DATA};

        // managedQuery leaves the cursor's lifecycle to the activity.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read. A content URI for a single image yields one row.
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        }

        return result;
    }


    /**
     * Compresses the bitmap to JPEG at quality 70 and returns the encoded bytes.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);

        return stream.toByteArray();
    }
}
