/*
 * Lets a user fill in an asset-audit record for an outlet branch and optionally attach a camera
 * photo. It then either posts the record to a server or, with no connectivity, inserts it into a
 * local content provider. onCreate fills the three spinners and wires the chain spinner so each
 * selection reloads the branch spinner and the parallel storeIds and storeNames lists. The camera
 * card keeps the target file Uri in imagePath, which survives recreation through
 * onSaveInstanceState; onActivityResult turns it into the path shown in txtSpecialImage. After
 * confirmation, SendData maps the selected branch name to its id by list position, and a
 * successful post's returned record id triggers the image upload.
 */
package lorvalor.tbe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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

public class SpecialFeatures extends AppCompatActivity {

    Spinner spnChain, spnSub, spnChoice;
    EditText edtStatus, edtRemarks;
    Button btnSend;
    CardView cdCamera;

    TextView txtSpecialImage;
    /**
     * Built with this activity; supplies outlet names, branch lists, id lookups and session token
     * values (check-in token, coordinates) used throughout the screen.
     */
    PullData pullData = new PullData(this);

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell a
     * camera capture from a picked file.
     */
    private final int PICK_FROM_CAMERA = 1;
    private final int PICK_FROM_FILE = 2;
    /**
     * Holds the camera output file Uri; onActivityResult reads the camera path from here rather
     * than from the result intent.
     */
    private Uri imagePath;
    /**
     * Written by the background post and read in onPostExecute; an empty string means the server
     * gave no record id.
     */
    String returnedId = "";
    NetworkTool networkTool = new NetworkTool(this);

    /**
     * Form-encoded request body rebuilt by SendData on each online submission.
     */
    String data = "";

    /**
     * storeNames and storeIds are parallel: position i in one matches position i in the other, and
     * SendData relies on that to turn a branch name into its id.
     */
    ArrayList<String> storeNames = new ArrayList<String>();
    ArrayList<String> storeIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_features);
        // The activity can be recreated while the camera app is in front; restoring the Uri lets
        // the camera result still find its file.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getParcelable("imagePath");
        }

        Initialize();

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Special Features </font>"));

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.special_features));
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnChoice.setAdapter(typeAdapter);

        ArrayAdapter<String> outletsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pullData.GetAllOutletsNames());
        outletsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnChain.setAdapter(outletsAdapter);

        spnChain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Resolves the chosen chain name to its id by matching the outlets_name column and
                // returning outlets_id from the outlets table.
                String selectedItem = pullData.GetIDFromName(spnChain.getSelectedItem().toString(), "outlets_id", "outlets_name",
                        Tables.TableOutlets.CONTENT_URI);

                storeIds.clear();
                storeNames.clear();

                // Both lists are replaced from the same chain id so their positions stay aligned.
                storeIds = pullData.GetOutletBranchesIDFromOutletID(selectedItem);
                storeNames = pullData.GetOutletBranchesFromOutletID(selectedItem);

                // The spinner gets its own fresh branch list; it must come back in the same order
                // as storeIds for SendData's index lookup to pick the right id.
                ArrayAdapter<String> outletsBranchAdapter = new ArrayAdapter<String>(SpecialFeatures.this, android.R.layout.simple_spinner_item, pullData.GetOutletBranchesFromOutletID(selectedItem));
                outletsBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnSub.setAdapter(outletsBranchAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty session token is treated as not checked in, so no confirmation dialog
                // is shown and nothing is sent.
                if (pullData.GetSpecificTokenData("session_token").equals("")) {
                    Toast.makeText(SpecialFeatures.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(SpecialFeatures.this);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you sure to submit the data.");

                    // SendData runs only from this positive button, after the user confirms.
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();

                            SendData();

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

        cdCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Photos go into a tbe folder under the public Pictures directory, named "tbe",
                // then the current timestamp, then "_.jpg".
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tbe");

                //Create the directory if does not exist.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //Create the file.
                File file = new File(dir, "tbe" + new CurrentTimestamp().getTimestamp() + "_" + ".jpg");
                imagePath = Uri.fromFile(file);

                ContentResolver cR = getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // The MIME extension is only logged; nothing else uses it.
                String type = mime.getExtensionFromMimeType(cR.getType(imagePath));
                Log.e("Type of MIME", "----" + type);

                try {
                    // EXTRA_OUTPUT makes the camera write the full image into the prepared file,
                    // which is why imagePath is set before launching.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
                    intent.putExtra("return data", true);
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                } catch (Exception ex) {
                    // Any exception while starting the camera is reported with a toast instead of
                    // ending the activity.
                    Toast.makeText(SpecialFeatures.this, "Camera not available", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        });


    }

    private void Initialize() {

        edtStatus = (EditText) findViewById(R.id.edtSpecialStatus);
        edtRemarks = (EditText) findViewById(R.id.edtSpecialRemarks);

        spnChain = (Spinner) findViewById(R.id.spnSpecialChain);
        spnSub = (Spinner) findViewById(R.id.spnSpecialSubChain);

        spnChoice = (Spinner) findViewById(R.id.spnSpecialType);

        btnSend = (Button) findViewById(R.id.btnSendSpecial);
        cdCamera = (CardView) findViewById(R.id.btnSpecialAddImage);

        txtSpecialImage = (TextView) findViewById(R.id.txtSpecialImage);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imagePath", imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String picturePath = "";
        // A cancelled or failed result leaves txtSpecialImage as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FROM_FILE) {

                imagePath = data.getData();
                Log.e("Image path raw", imagePath + "");

                ContentResolver cR = getContentResolver();
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getExtensionFromMimeType(cR.getType(imagePath));
                Log.e("Type of MIME", "----" + type);

                // Tries the MediaStore DATA column first and falls back to the Uri's own path when
                // that lookup yields null.
                picturePath = GetRealPath(imagePath);
                if (picturePath == null) {
                    picturePath = imagePath.getPath();
                }
            } else {
                // Any request code other than PICK_FROM_FILE, here the camera, uses the file Uri
                // prepared before launch.
                picturePath = imagePath.getPath();
            }

            // The text view doubles as storage: SendData reads this path for both the upload and
            // the offline row.
            txtSpecialImage.setText(picturePath + "");
        }
    }

    /**
     * Queries the content Uri for the MediaStore DATA column and returns the first row's value, or
     * null when the query gives no cursor.
     */
    public String GetRealPath(Uri contentUri) {

        String pictureName = null;

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            pictureName = cursor.getString(column_index);
        }

        return pictureName;
    }

    private void SendData() {
        // With no branch selected, for example a chain that has no branches, submission stops
        // before the index lookup.
        if (spnSub.getSelectedItem() == null) {
            Toast.makeText(this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }

        // Position of the selected branch name in storeNames, used to read the matching id from
        // storeIds; indexOf returns the first match, so duplicate names resolve to the first one.
        final int set_id = storeNames.indexOf(spnSub.getSelectedItem().toString());

        // Connectivity chooses the path: an online post with optional image upload, or a local
        // insert.
        if (networkTool.checkConnectivity()) {

            String outletId = pullData.GetIDFromName(spnChain.getSelectedItem().toString(), "outlets_id", "outlets_name",
                    Tables.TableOutlets.CONTENT_URI);


            try {

                // Builds a URL-encoded form body with UTF-8 keys and values: outlet carries the
                // chain id, outlet_id the branch id, and pieces and asset_type are sent empty.
                data = URLEncoder.encode("outlet", "UTF-8") + "=" + URLEncoder.encode(outletId, "UTF-8")
                        + "&" + URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(storeIds.get(set_id), "UTF-8")
                        + "&" + URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(edtStatus.getText().toString().trim(), "UTF-8")
                        + "&" + URLEncoder.encode("comments", "UTF-8") + "=" + URLEncoder.encode(edtRemarks.getText().toString().trim(), "UTF-8")
                        + "&" + URLEncoder.encode("asset_category", "UTF-8") + "=" + URLEncoder.encode(spnChoice.getSelectedItem().toString(), "UTF-8")
                        + "&" + URLEncoder.encode("pieces", "UTF-8") + "=" + URLEncoder.encode("", "UTF-8")
                        + "&" + URLEncoder.encode("asset_type", "UTF-8") + "=" + URLEncoder.encode("", "UTF-8")
                        + "&" + URLEncoder.encode("date_audited", "UTF-8") + "=" + URLEncoder.encode(new FormFunctions().getCurrentDate(), "UTF-8")
                        + "&" + URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8")
                        + "&" + URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8")
                        + "&" + URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(new HttpHandler().getUserID(this), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected in practice.
                Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

            // Final copy so the local PostData class can capture the body.
            final String finalData = data;

            // Shows a progress dialog on the UI thread, posts in the background, then reports the
            // result and starts any image upload back on the UI thread.
            class PostData extends AsyncTask<String, String, String> {

                ProgressDialog dialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    dialog = new ProgressDialog(SpecialFeatures.this);
                    dialog.setMessage("Uploading data...");
                    dialog.show();
                }

                @Override
                protected String doInBackground(String... strings) {

                    HttpHandler hp = new HttpHandler();
                    // Cleared first so an id from an earlier submission cannot trigger an upload
                    // for this one.
                    returnedId = "";
                    String response = hp.PostData("https://203.0.113.10/TBE/API/addassetaudit", finalData);

                    Log.d("Response of SERVER", "===" + response);

                    // status stays false if the response fails to parse or lacks the key; an
                    // exception before "data" is read also leaves returnedId empty.
                    Boolean status = false;
                    try {
                        JSONObject obj = new JSONObject(response);
                        status = obj.getBoolean("status");

                        JSONObject objId = obj.getJSONObject("data");

                        returnedId = objId.getString("id");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String result = "";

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
                    Toast.makeText(SpecialFeatures.this, "" + s, Toast.LENGTH_SHORT).show();

                    Log.e("Return id", returnedId);

                    // Uploads only when an id came back and parses to more than 1: an id of "57"
                    // proceeds, "1" does not.
                    if (!returnedId.equals("") && Integer.parseInt(returnedId) > 1) {
                        if (txtSpecialImage.getText().toString().equals("")) {
                            Toast.makeText(SpecialFeatures.this, "No image Uploaded", Toast.LENGTH_SHORT).show();
                        } else {
                            // Hands the stored path, the new record id and the asset-audit image
                            // endpoint to OldImageUpload, then clears the path so the same photo
                            // is not attached to the next submission.
                            new OldImageUpload(SpecialFeatures.this, txtSpecialImage.getText().toString(), returnedId,
                                    "https://203.0.113.10/TBE/API/uploadImages/asset_audit/").execute();

                            txtSpecialImage.setText("");
                        }
                    }

                }
            }

            new PostData().execute();

        } else {

            // The provider insert runs on a separate thread, keeping the write off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    ContentValues values = new ContentValues();
                    // Column names follow the Asset_Audit table rather than the online body:
                    // comment and longtitude are used, no chain id is stored, and the image path
                    // and a timestamp are saved with the row.
                    values.put("outlet_id", storeIds.get(set_id));
                    values.put("asset_category", spnChoice.getSelectedItem().toString().trim());
                    values.put("pieces", "");
                    values.put("asset_type", "");
                    values.put("date_audited", new FormFunctions().getCurrentDate());
                    values.put("comment", edtRemarks.getText().toString().trim());
                    values.put("status", edtStatus.getText().toString().trim());
                    values.put("longtitude", "" + pullData.GetSpecificTokenData("session_longtitude"));
                    values.put("latitude", "" + pullData.GetSpecificTokenData("session_latitude"));
                    values.put("user_id", new HttpHandler().getUserID(SpecialFeatures.this));

                    values.put("image_path", txtSpecialImage.getText().toString().trim());
                    values.put("timestamp", "" + new CurrentTimestamp().getTimestamp());

                    getApplicationContext().getContentResolver().insert(Tables.Asset_Audit.CONTENT_URI, values);
                }
            }).start();

            // This toast appears right away, before the background insert has finished.
            Toast.makeText(getApplicationContext(), "Data Saved", Toast.LENGTH_LONG).show();
        }


    }
}
