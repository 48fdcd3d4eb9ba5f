/*
 * Records one of four availability choices for each SKU of a chosen brand at a chosen outlet
 * branch. With a connection, each choice is posted to a web API; without one, each is inserted
 * into a local content provider table. Picking an outlet name loads its branch names and IDs.
 * Picking a brand rebuilds a row of four radio buttons per SKU and refills skuIds and
 * skuRadioGroup in matching order, which PostData then walks by shared index. Camera capture with
 * image upload and a date picker that writes into a static TextView sit beside this flow.
 */
package lorvalor.tbe.dailyStock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.CurrentTimestamp;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.NetworkTool;
import lorvalor.tbe.Process.OldImageUpload;
import lorvalor.tbe.Process.PullData;
import lorvalor.tbe.R;

public class ProductAvailability extends AppCompatActivity {

    Spinner spnProductAvailabilityRetailer,spnProductAvailabilityRetailerSkus,spnProductAvailabilityRetailerName;
    /**
     * Static so the static nested date picker fragment can write to it; it holds the view from the
     * most recent onCreate.
     */
    static TextView txtProductAvailabilityDate;
    Button btnSend;
    RadioButton skuRadioBtn;
    Spinner spnBrand,spnProductAvailabilityRetailerType;

    ProgressDialog dialog;

    LinearLayout skuContainer;
    File imagePath;
    /**
     * Set as a side effect of SetChoiceAvailable and read straight after it in PostData; a padding
     * value with no case keeps whatever was stored before.
     */
    String ChoiceAvailable;
    ArrayAdapter<String> retailerSkusAdapter,brandAdapter,retailerTypeAdapter;

    /**
     * Backs retailerTypeAdapter; it is refilled in place and the adapter is then set on the branch
     * spinner again.
     */
    ArrayList<String> outletBranch = new ArrayList<>();
    ArrayList<String> outlets = new ArrayList<>();
    ArrayList<String> brands = new ArrayList<>();
    ArrayList<String> skus = new ArrayList<>();
    /**
     * skuRadioGroup and skuIds are parallel lists: CreateLayouts appends to both in the same loop
     * pass, so entry b of one belongs to entry b of the other.
     */
    ArrayList<RadioGroup> skuRadioGroup = new ArrayList<>();
    ArrayList<Integer> skuIds = new ArrayList<>();

    /**
     * Shared by the listeners and PostData for all lookups against the local tables.
     */
    PullData pullData = new PullData(this);

    String id, skuid;

    /**
     * StoreIds and StoreNames are replaced on each outlet selection; PostData finds the selected
     * branch name in StoreNames and uses that same index in StoreIds, so both must list branches
     * in the same order.
     */
    ArrayList<String> StoreIds = new ArrayList<>();
    ArrayList<String> StoreNames = new ArrayList<>();


    /**
     * Built once per activity instance from a random UUID, an underscore and the local time as
     * yyyyMMdd_HHmmss, so every row posted and image uploaded from this screen carries the same
     * value.
     */
    String token =UUID.randomUUID().toString() + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_availability);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml turns the font tag into styled text, which is what makes the title white.
        getSupportActionBar().setTitle( Html.fromHtml("<font color='#FFFFFF'>Product Availability</font>"));

        spnProductAvailabilityRetailerName = (Spinner)findViewById(R.id.spnProductAvailabilityTargetName);
        spnProductAvailabilityRetailerType = (Spinner)findViewById(R.id.spnProductAvailabilityRetailerType);
        spnProductAvailabilityRetailer = (Spinner)findViewById(R.id.spnProductAvailabilityRetailer);
        spnProductAvailabilityRetailerSkus = (Spinner)findViewById(R.id.spnProductAvailabilitySkus);
        spnBrand = (Spinner)findViewById(R.id.spnProductAvailabilityBrand);
        txtProductAvailabilityDate = (TextView)findViewById(R.id.txtProductAvailabilityDate);

        skuContainer = (LinearLayout)findViewById(R.id.skuProductContainer);

        btnSend = (Button)findViewById(R.id.btnProductAvailabilitySend);

        // The adapter wraps the outlets list itself, so filling that list before setAdapter below
        // is enough for the spinner to show the rows.
        ArrayAdapter<String> retailerNameAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,outlets);
        retailerNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        String projection[] = {"outlets_name"};

        // Outlet names come back sorted by name, and each row's single column is added in that
        // order.
        Cursor c = getContentResolver().query(Tables.TableOutlets.CONTENT_URI, projection, null, null, "outlets_name");

        if (c.moveToFirst()){
            outlets.clear();
            do{
                outlets.add(c.getString(0));
            }while (c.moveToNext());
        }else {
            outlets.clear();
            outlets.add("No Data");
        }
        c.close();

        spnProductAvailabilityRetailerName.setAdapter(retailerNameAdapter);

        retailerTypeAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,outletBranch);
        retailerTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnProductAvailabilityRetailerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // If no outlet row matches, both lists stay empty, so PostData's indexOf returns
                // -1 and it stops with its toast instead of sending.
                StoreIds.clear();
                StoreNames.clear();

                String projection[] = {"outlets_id"};

                String name = adapterView.getSelectedItem().toString();

                String selection [] = {name};

                Cursor c = getContentResolver().query(Tables.TableOutlets.CONTENT_URI,projection,"outlets_name=?",selection,"_id");

                if (c != null){
                    if (c.moveToFirst()){
                        // When several outlets share a name, the loop keeps only the last row's
                        // id, which is the highest _id because the query sorts by _id.
                        String id = "";
                        do {
                            id = c.getString(0);
                        }while (c.moveToNext());
                        StoreNames = pullData.GetOutletBranchesFromOutletID(id);
                        StoreIds = pullData.GetOutletBranchesIDFromOutletID(id);

                        String proj [] = {"outletBranch_name"};
                        String [] pick = {id};

                        // The spinner's branch names come from this query sorted by name, while
                        // StoreNames comes from PullData; PostData matches by name rather than by
                        // position, so the two orders may differ.
                        Cursor co = getContentResolver().query(Tables.TableOutletBranches.CONTENT_URI,proj,"outletBranch_outletid=?",pick,"outletBranch_name");

                        if (co.moveToFirst()){
                            outletBranch.clear();
                            do {
                                outletBranch.add(co.getString(0));
                            }while (co.moveToNext());
                            // The adapter is assigned again after the list it wraps is refilled,
                            // so the spinner shows the new branch names.
                            spnProductAvailabilityRetailerType.setAdapter(retailerTypeAdapter);
                        }else {
                            outletBranch.clear();
                            outletBranch.add("--No Data--");
                            spnProductAvailabilityRetailerType.setAdapter(retailerTypeAdapter);
                        }
                        co.close();
                    }else {
                        outletBranch.clear();
                        outletBranch.add("--No Data--");
                        spnProductAvailabilityRetailerType.setAdapter(retailerTypeAdapter);
                    }
                    c.close();
                }else {
                    // A null cursor is treated like an outlet with no branches.
                    outletBranch.clear();
                    outletBranch.add("--No Data--");
                    spnProductAvailabilityRetailerType.setAdapter(retailerTypeAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Filled from a string array resource.
        ArrayAdapter<CharSequence> retailerAdapter = ArrayAdapter.createFromResource(this,R.array.target_retailer_type,android.R.layout.simple_spinner_item);
        retailerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnProductAvailabilityRetailer.setAdapter(retailerAdapter);

        // Brand names come from PullData; selecting one fires the listener below, which builds the
        // SKU rows.
        brandAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,pullData.GetAllBrandNames());
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBrand.setAdapter(brandAdapter);

        retailerSkusAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,skus);
        retailerSkusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnProductAvailabilityRetailerSkus.setAdapter(retailerSkusAdapter);

        spnBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Resolves the selected brand name to its brand_id through the brand table.
                String brand_id = new PullData(ProductAvailability.this).GetIDFromName(spnBrand.getSelectedItem().toString(),"brand_id","brand_name",Tables.TableBrand.CONTENT_URI);

                retailerSkusAdapter = new ArrayAdapter<>(ProductAvailability.this,android.R.layout.simple_spinner_item,pullData.GetSkusFromBrandID(brand_id));

                // Both lists are cleared before CreateLayouts appends new entries; without this,
                // old entries would stay in front and the indexes PostData reads would no longer
                // match the rows on screen.
                skuRadioGroup.clear();
                skuIds.clear();

                CreateLayouts(pullData.GetSkusFromBrandID(brand_id));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtProductAvailabilityDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the nested date picker fragment, which writes the chosen date back into
                // txtProductAvailabilityDate.
                DialogFragment date = new DatePickerProductAvailabiltyDate();
                date.show(getSupportFragmentManager(), "date");
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored session token, submission is refused and nothing is sent or
                // saved.
                String session_token = pullData.GetSpecificTokenData("session_token");
                if (session_token.equals("")){
                    Toast.makeText(ProductAvailability.this, "Ensure you are checked in.", Toast.LENGTH_SHORT).show();
                }else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductAvailability.this);

                    builder.setTitle("Confirmation");

                    builder.setMessage("Are you sure to submit the data.");

                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // The confirm button is the only caller shown for PostData, using the
                            // add-availability endpoint.
                            PostData("https://203.0.113.10/TBE/API/addproductavailability");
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
     * Sends or stores one row for each SKU that has a checked button; SKUs with nothing checked
     * are skipped. Online, each row gets its own background POST. Offline, each row is inserted
     * locally on its own thread.
     */
    public void PostData(final String url){

        // Example: with StoreNames ["East","West"] and "West" selected, setid is 1 and
        // StoreIds.get(1) is sent. The "--No Data--" placeholder is never in StoreNames, so it
        // yields -1.
        final int setid = StoreNames.indexOf(spnProductAvailabilityRetailerType.getSelectedItem().toString());
        if (setid == -1) {
            Toast.makeText(this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
            return;
        }

        String data = null;

        Toast.makeText(this, "Uploading Data ...", Toast.LENGTH_LONG).show();

        NetworkTool networkTool = new NetworkTool(this);

        // Online path: the loop starts one AsyncTask per checked group, and each reports its own
        // result in a toast.
        if (networkTool.checkConnectivity()){
            for (int b = 0; b < skuRadioGroup.size(); b++) {
                RadioGroup bidb = skuRadioGroup.get(b);
                if (bidb.getCheckedRadioButtonId() != -1) {
                    // The checked button is found by the ID its group reports, so its left padding
                    // can be read.
                    RadioButton selection = (RadioButton) findViewById(bidb.getCheckedRadioButtonId());
                    // the left padding set in CreateLayouts identifies the chosen column
                    int padd = selection.getPaddingLeft();
                    Log.e("Padding",""+padd);
                    // Updates ChoiceAvailable, which the form body below reads.
                    SetChoiceAvailable(padd);
                    try {
                        // Form-encoded body, for example
                        // sku_id=12&sub_outlet_id=7&user_id=...&longitude=...&latitude=...&token=...&available=1.
                        // Coordinates come from the session_longtitude and session_latitude token
                        // entries.
                        data = URLEncoder.encode("sku_id", "UTF-8") + "=" +
                                URLEncoder.encode("" + String.valueOf(skuIds.get(b)), "UTF-8") + "&" +
                                URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" +
                                URLEncoder.encode("" + StoreIds.get(setid), "UTF-8") + "&" +
                                URLEncoder.encode("user_id", "UTF-8") + "=" +
                                URLEncoder.encode(new HttpHandler().getUserID(this), "UTF-8") + "&" +
                                URLEncoder.encode("longitude", "UTF-8") + "=" +
                                URLEncoder.encode(pullData.GetSpecificTokenData("session_longtitude"), "UTF-8") + "&" +
                                URLEncoder.encode("latitude", "UTF-8") + "=" +
                                URLEncoder.encode(pullData.GetSpecificTokenData("session_latitude"), "UTF-8") + "&" +
                                URLEncoder.encode("token", "UTF-8") + "=" +
                                URLEncoder.encode(token, "UTF-8") + "&" +
                                URLEncoder.encode("available", "UTF-8") + "=" +
                                URLEncoder.encode("" + ChoiceAvailable, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Toast.makeText(this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                    // A local class can only read effectively final locals, so the body is copied
                    // here for the task to capture.
                    final String finalData = data;

                    // Declared inside the loop, so each checked SKU gets its own task instance
                    // bound to its own finalData.
                    class PostData extends AsyncTask<String,String,String> {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected String doInBackground(String... params) {

                            String result = "";

                            HttpHandler hp = new HttpHandler();

                            String response = hp.PostData(url,finalData);

                            Log.e("Response",response);

                            Boolean status = false;

                            try {
                                // status stays false when the response is not JSON or has no
                                // boolean "status" field.
                                status = new JSONObject(response).getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (status){
                                result = "Data send";
                            }else {
                                try {
                                    // If the request fails, the server's "message" is shown; if
                                    // that cannot be read either, a fixed failure text is used.
                                    result = new JSONObject(response).getString("message");
                                } catch (JSONException e) {
                                    result = "Data not send";
                                    e.printStackTrace();
                                }
                            }


                            return result;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // Runs on the UI thread, so the toast can be shown here rather than in
                            // doInBackground.
                            Toast.makeText(ProductAvailability.this, ""+s, Toast.LENGTH_SHORT).show();
                        }
                    }

                    new PostData().execute();

                }
            }
        }else {
            // Offline path: repeats the same walk over the groups, but saves each checked row to
            // the local Product_Availability_Daily_Stock table.
            for (int b = 0; b < skuRadioGroup.size(); b++) {
                RadioGroup bidb = skuRadioGroup.get(b);
                if (bidb.getCheckedRadioButtonId() != -1) {
                    RadioButton selection = (RadioButton) findViewById(bidb.getCheckedRadioButtonId());
                    int padd = selection.getPaddingLeft();
                    Log.e("Padding",""+padd);
                    SetChoiceAvailable(padd);
                    // Left padding 0 or 2 (choice "1" or "2") reports stocked; 1 or 5 (choice "3"
                    // or "4") reports not stocked.
                    if (padd == 0 || padd == 2){
                        Toast.makeText(this, "Its stocked", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(this, "Its not stocked", Toast.LENGTH_SHORT).show();
                    }
                    // The thread runs later, while the next loop pass may overwrite
                    // ChoiceAvailable, so the index and choice are copied into finals first.
                    final int finalB = b;
                    final String finalChoice = ChoiceAvailable;
                    // offline: store the entry locally
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Recomputes the branch index from the spinner when the thread runs,
                            // rather than reusing setid.
                            final int set_id = StoreNames.indexOf(spnProductAvailabilityRetailerType.getSelectedItem().toString());

                            ContentValues values = new ContentValues();
                            values.put("sku_id",skuIds.get(finalB));
                            values.put("sub_outlet_id",StoreIds.get(set_id));
                            values.put("user_id",new HttpHandler().getUserID(ProductAvailability.this));
                            values.put("available",""+ finalChoice);
                            // The local table stores longitude under the column key "longtitude",
                            // unlike the "longitude" form key used online.
                            values.put("longtitude",""+pullData.GetSpecificTokenData("session_longtitude"));
                            values.put("latitude",""+pullData.GetSpecificTokenData("session_latitude"));
                            // Unlike the online body, the stored row carries a timestamp and no
                            // token.
                            values.put("timestamp",""+new CurrentTimestamp().getTimestamp());

                            getApplicationContext().getContentResolver().insert(Tables.Product_Availability_Daily_Stock.CONTENT_URI,values);
                        }
                    }).start();
                    // Shown as soon as the thread starts, before the insert has finished.
                    Toast.makeText(getApplicationContext(),"Data Saved",Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** The code that addproductavailability takes for the column whose button has this left padding. */
    private void SetChoiceAvailable(int padd) {
        // Traced: left padding 0 gives "1", 2 gives "2", 1 gives "3", 5 gives "4"; any other value
        // leaves ChoiceAvailable unchanged.
        switch (padd) {
            case 0: {
                ChoiceAvailable = "1";
            }break;
            case 1: {
                ChoiceAvailable = "3";
            }break;
            case 2: {
                ChoiceAvailable = "2";

            }break;
            case 5: {
                ChoiceAvailable = "4";

            }break;
        }
    }

    /**
     * Builds one horizontal row per SKU name: a label and a group of four unlabelled radio
     * buttons. The matching sku_id and group are appended to skuIds and skuRadioGroup in the same
     * pass.
     */
    private void CreateLayouts(ArrayList<String> data){

        String namesReceived;

        LinearLayout.LayoutParams mainparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 per button splits the radio group's width into four equal columns.
        LinearLayout.LayoutParams equalparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        LinearLayout.LayoutParams skuparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,2f);
        LinearLayout.LayoutParams txtparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,2f);

        LinearLayout linearLayout;

        // Only the views are removed here; callers must clear skuIds and skuRadioGroup themselves.
        skuContainer.removeAllViews();

        for (int j=0;j<data.size();j++){

            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(mainparams);
            // Label weight 2 plus group weight 2 fill the sum of 4, so each takes half the row.
            linearLayout.setWeightSum(4f);

            TextView skuname = new TextView(this);
            skuname.setText(data.get(j));
            skuname.setTextColor(Color.BLACK);
            skuname.setTextSize(14);
            skuname.setLayoutParams(txtparams);

            linearLayout.addView(skuname);

            namesReceived = data.get(j);

            // Looks the SKU id up by name; Integer.parseInt throws if the lookup returns text that
            // is not a whole number.
            int skuid = Integer.parseInt(pullData.GetIDFromName(namesReceived,"sku_id","sku_name",Tables.TableSkus.CONTENT_URI));

            skuIds.add(skuid);

            // paddings mark each button so PostData can tell which one was checked
            RadioButton rbStocked = new RadioButton(this);
            rbStocked.setText("");
            rbStocked.setLayoutParams(equalparams);
            // Left padding 0 marks the first column, which maps to choice "1".
            rbStocked.setPadding(0,0,10,0);

            RadioButton rbNotStocked = new RadioButton(this);
            rbNotStocked.setText("");
            rbNotStocked.setLayoutParams(equalparams);
            // Left padding 1 marks the second column, which maps to choice "3".
            rbNotStocked.setPadding(1,1,10,1);

            RadioButton rbInStocked = new RadioButton(this);
            rbInStocked.setText("");
            rbInStocked.setLayoutParams(equalparams);
            // Left padding 2 marks the third column, which maps to choice "2".
            rbInStocked.setPadding(2,1,10,1);

            RadioButton rbOutStocked = new RadioButton(this);
            rbOutStocked.setText("");
            rbOutStocked.setLayoutParams(equalparams);
            // Left padding 5 marks the fourth column, which maps to choice "4"; only the left
            // padding is ever read back.
            rbOutStocked.setPadding(5,1,1,1);

            final RadioGroup radioGroup = new RadioGroup(this);
            radioGroup.setOrientation(RadioGroup.HORIZONTAL);
            radioGroup.setLayoutParams(skuparams);
            radioGroup.addView(rbStocked);
            radioGroup.addView(rbNotStocked);
            radioGroup.addView(rbInStocked);
            radioGroup.addView(rbOutStocked);

            // Appended at the same index as the skuIds entry above, keeping the two lists aligned.
            skuRadioGroup.add(radioGroup);

            linearLayout.addView(radioGroup);

            skuContainer.addView(linearLayout);
        }
    }

    /**
     * Launches the camera with a fixed file name in a subfolder of the public Pictures directory,
     * so each capture replaces the previous file; request code 0 is what onActivityResult checks.
     */
    public void TakePicture() {
        Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photosdirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TBE");
        if (!photosdirectory.exists()) {
            photosdirectory.mkdirs();
        }
        String filename = "image.jpg";

        imagePath = new File(photosdirectory, filename);
        Uri picUri = Uri.fromFile(imagePath);
        photo.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        photo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(photo, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            switch (resultCode) {

                case Activity.RESULT_OK:
                    // If the camera reports success but no file was written, the camera is opened
                    // again.
                    if (imagePath.exists()) {
                        String encodedImage = "";

                        // Starts two uploads: OldImageUpload with the file path, the screen token
                        // and the upload endpoint, and then UploadPhoto.
                        new OldImageUpload(this,imagePath.getAbsolutePath().toString(),token,"https://203.0.113.10/TBE/API/uploadImages/competitor_activities").execute();
                        new UploadPhoto().execute(encodedImage);
                    } else {
                        Toast.makeText(this, "Please take the photo again.", Toast.LENGTH_SHORT).show();
                        TakePicture();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(this, "Closing camera ...  ", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Posts its first argument as the raw request body; a progress dialog that cannot be cancelled
     * blocks the screen until onPostExecute dismisses it.
     */
    private class UploadPhoto extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ProductAvailability.this);
            dialog.setMessage("Please wait! Uploading image ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                URL url = new URL("https://203.0.113.10/TBE/API/uploadImages/competitor_activities");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                conn.setRequestMethod("POST");

                conn.setRequestProperty("Accept-Charset", "UTF-8");
                // Both timeouts are 200000 ms, which is 200 seconds.
                conn.setReadTimeout(200000);
                conn.setConnectTimeout(200000);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(strings[0]);

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                Log.e("Response Code", "" + responseCode);

                // On HTTP 200 the body's lines are joined without newlines. Any other status
                // returns "false : " plus the code, and an exception returns "Exception: " plus
                // its message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line = "";

                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(
                                    conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");

                    while ((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();

                } else {
                    return new String("false : " + responseCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return new String("Exception: " + e.getMessage());
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Log.e("Erro",""+s);
            // Only a body equal to "success", ignoring case, reopens the camera for another photo;
            // since readLine drops line endings, "success" followed by a newline also matches.
            if (s.equalsIgnoreCase("success")) {
                TakePicture();
            } else {
                //error occurred
                Toast.makeText(ProductAvailability.this, "Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static nested fragment, so it reaches the screen only through the static
     * txtProductAvailabilityDate.
     */
    public static class DatePickerProductAvailabiltyDate extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // The dialog opens on today's date, taken from the current Calendar.
            return new DatePickerDialog(getActivity(),this,yy,mm,day);
        }

        @Override
        public void onDateSet(DatePicker datePicker, int yy, int mm, int day) {
            // DatePicker months are zero-based, so one is added: picking the 5th of March gives mm
            // 2, shown as "5/3/" then the year, with no zero padding.
            setDate(yy,mm+1,day);
        }

        public void setDate(int yy, int mm, int day){
            txtProductAvailabilityDate.setText(day+"/"+mm+"/"+yy);
        }
    }

}
