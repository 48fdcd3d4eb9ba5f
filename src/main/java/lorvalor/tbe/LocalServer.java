/*
 * Lists which local content-provider tables still hold unsent rows and uploads the rows of a
 * chosen table to the server one at a time. SetUpLocal counts each table through CheckForData and
 * fills the list, keeping tablesID in step with the rows shown so a tap can be mapped back to a
 * table name. The click handler then starts the matching AsyncTask. Every upload task follows the
 * same order: onPreExecute calls CheckTables on the UI thread and shows a progress dialog,
 * doInBackground posts each row as a URL-encoded form through the shared HttpHandler and deletes
 * the row when the JSON reply has a true status, and onPostExecute dismisses the dialog. After a
 * successful upload, competitor and asset-audit rows that have an image path also get a row in the
 * IMAGESTEMP table, and sendImages later works through that table by starting one OldImageUpload
 * per row.
 */
package lorvalor.tbe;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import lorvalor.tbe.Process.OldImageUpload;

/**
 * Activity that owns the list view, its adapter and the network helpers. The inner AsyncTask
 * classes reach these fields and the query helpers (CheckTables, GetIdFromTable) through the
 * enclosing instance, so every task shares one HttpHandler and one NetworkTool.
 */
public class LocalServer extends AppCompatActivity {
    ListView lstTables;
    ArrayAdapter<String> tablesAdapter;
    /**
     * Storage list of tablesAdapter. An ArrayAdapter built on a List keeps using that same list,
     * so adapter.clear() and adapter.add() change it, and direct adds such as the placeholder in
     * SetUpLocal also show up once the adapter is set again.
     */
    ArrayList<String> tables=new ArrayList<>();
    /**
     * Holds the bare table names, one for each real row in tables and in the same order. Only
     * CheckForData fills it. A placeholder row has no entry here, so any list position at or past
     * its size has no table behind it.
     */
    ArrayList<String> tablesID=new ArrayList<>();
    FloatingActionButton fabSync;

    /**
     * Single HttpHandler used by every upload task. Its PostData is called from background
     * threads, one blocking POST for each local row.
     */
    HttpHandler hp=new HttpHandler();
    /**
     * Built with the activity as its context. checkConnectivity is asked before any query or post
     * in sendImages and in each doInBackground, so when it reports no network nothing is read or
     * deleted.
     */
    NetworkTool networkTool=new NetworkTool(this);
    /**
     * Builds the screen: wires the refresh button, binds the list view to tables through the
     * adapter, fills the list with SetUpLocal, and maps taps on rows to upload tasks by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_server);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Html.fromHtml turns the font tag into a styled span, so the action bar title text is
        // drawn white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Local Storage </font>"));
        fabSync=(FloatingActionButton)findViewById(R.id.fabSyncLocalServer);
        fabSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // recreate() exists only from API 11 (HONEYCOMB). It destroys and rebuilds the
                // activity, so onCreate runs again on a new instance with new lists, and its own
                // SetUpLocal call refreshes the counts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    LocalServer.this.recreate();
                } else {
                    // Older devices refresh the list in place instead of recreating the activity.
                    SetUpLocal();
                }

            }
        });
        lstTables=(ListView)findViewById(R.id.lstLocalTables);

        // The adapter wraps tables directly, so later changes to that list appear once the adapter
        // is set again or notified.
        tablesAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,tables);
        tables.clear();
        // Set before the first fill. SetUpLocal, two lines below, clears it again and adds a
        // placeholder back only when no table has rows.
        tables.add("--No Pending data--");
        lstTables.setAdapter(tablesAdapter);
        // The counting runs on the UI thread: each table gets one synchronous content-resolver
        // query before the screen finishes setting up.
        SetUpLocal();
        lstTables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the placeholder row has no table behind it
                if (position >= tablesID.size()){
                    // Example: when every table is empty, the only row is the placeholder at
                    // position 0 and tablesID.size() is 0, so the tap returns here.
                    return;
                }
                // The switch uses the stored table name, not the row text, because the row text
                // carries a count such as "Damages (4)" and would never match a case label.
                switch (tablesID.get(position)){
                    case "Competitor Table":
                        // Each tap builds a new task object because an AsyncTask instance can be
                        // executed only once. Tapping the same row twice starts two independent
                        // uploads.
                        new sendCompetitorTable().execute();
                        break;
                    case "Order Status Table":
                        new sendOrderStatusTable().execute();
                        break;
                    case "Short Experies Table":
                        new sendShortExpiresTable().execute();
                        break;
                    case "Price Comparison Table":
                        new sendPriceComparisonTable().execute();
                        break;
                    case "Forward Share Table":
                        new sendTeaForwardShareTable().execute();
                        break;
                    case "Water Category Share Table":
                        new sendWaterForwardShareTable().execute();
                        break;
                    case "Asset Audit Tables":
                        new sendAssetAuditTable().execute();
                        break;
                    case "Sales Report":
                        new sendSaleReportTable().execute();
                        break;
                    case "Damages":
                        new sendDamagesTable().execute();
                        break;
                    case "Product Availability":
                        new sendProductAvailabilityTable().execute();
                        break;
                    case "OOS Summary":
                        break;
                    case "Locally Saved Images ready for upload.":
                        // sendImages runs at once on the UI thread and only starts the upload
                        // tasks, so this toast appears after they have been started.
                        sendImages();
                        Toast.makeText(LocalServer.this, "This may take a while...", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        // Reached for any stored name that has no case of its own.
                        Toast.makeText(LocalServer.this, "That activty has no data saved.", Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * Rebuilds the list from scratch. clear() empties tables through the adapter, each
     * CheckForData call adds a row only for a table that currently holds data, and a placeholder
     * is added when none did. The order of the calls below sets the order of the rows, and
     * CheckForData fills tablesID in that same order, which keeps positions and names lined up.
     */
    private void SetUpLocal(){
        tablesAdapter.clear();
        Toast.makeText(this,"Wait while refreshing...",Toast.LENGTH_LONG).show();
        // Every table is counted on its _id column. The first argument is both the row label and
        // the name that the click handler switches on.
        CheckForData("Competitor Table", "_id",Tables.Competitor_Activities.CONTENT_URI);
        CheckForData("Order Status Table", "_id",Tables.Order_Status.CONTENT_URI);
        CheckForData("Short Experies Table", "_id",Tables.Short_Experies.CONTENT_URI);
        CheckForData("Price Comparison Table", "_id",Tables.Price_Comparison.CONTENT_URI);
        CheckForData("Forward Share Table", "_id",Tables.Tea_Forward_share.CONTENT_URI);
        CheckForData("Asset Audit Tables", "_id",Tables.Asset_Audit.CONTENT_URI);
        CheckForData("Sales Report", "_id",Tables.Sale_Out.CONTENT_URI);
        CheckForData("Damages", "_id",Tables.Damages.CONTENT_URI);
        CheckForData("Product Availability", "_id",Tables.Product_Availability_Daily_Stock.CONTENT_URI);
        CheckForData("OOS Summary", "_id",Tables.Sublet_OOS_Daily_Stock.CONTENT_URI);
        CheckForData("Locally Saved Images ready for upload.", "_id",Tables.IMAGESTEMP.CONTENT_URI);
       // Example: if all eleven queries find no rows, tables stays empty and gets the single
       // placeholder, which the click handler ignores because tablesID has no entries.
       if (tables.isEmpty()){
           tables.add("--No Pending Data--");
       }
        // Setting the adapter again makes the list view redraw, covering the direct add to tables
        // just above, which did not notify the adapter.
        lstTables.setAdapter(tablesAdapter);
    }

    /**
     * Counts the rows of one table by walking a cursor over the given column. When there is at
     * least one row, it adds a label with the count to the adapter and adds the bare name to
     * tablesID. Example: a table with three rows gives the list row "Damages (3)" and the tablesID
     * entry "Damages". An empty or null cursor adds nothing, so that table does not appear in the
     * list.
     */
    public void CheckForData(String table_name, String table_id,Uri uri) {
        String[] project = {table_id};
        Cursor c = getContentResolver().query(uri, project, null, null, null);
        int i = 0;
        if (c != null) {
            // moveToFirst returns false on an empty cursor, which skips both adds and leaves the
            // count at 0.
            if (c.moveToFirst()) {
                do {
                    i++;

                } while (c.moveToNext());
                // Runs once after the loop has finished, so each call adds at most one row,
                // carrying the final count.
                tablesAdapter.add(table_name + " (" + i + ")");
                tablesID.add(table_name);

            }
            // Closes the cursor whenever the query returned one, whether or not it had rows.
            c.close();

        }

    }

    /**
     * Returns table_name when the query yields at least one row, and null when it yields none or
     * the resolver returns a null cursor. Callers only test the result against null to decide
     * whether there is anything to send, so the label passed in has no other effect.
     */
    public String CheckTables(String table_name, String table_id,Uri uri) {
        String name=null;
            String[] project = {table_id};
            Cursor c = getContentResolver().query(uri, project, null, null, null);

            if (c != null) {
                if (c.moveToFirst()) {
                    name = table_name;
                }
                c.close();

            }


        return name;
    }

    /**
     * Looks up one column of a lookup table using a single-argument selection and returns the
     * value as text. It returns "0" when no row matches, and the value from the last matching row
     * when several match. Example: a name whose row in the sku table has sku_id 12 gives "12", and
     * a name with no row gives "0", which the caller then posts as the id.
     */
    private String GetIdFromTable(Uri uri,String projection,String selection,String arguments){
        String id="0";
        String[] project={projection};
        String[] args={arguments};
        Cursor c=getContentResolver().query(uri,project,selection,args,null);
        if (c.moveToFirst()){
            do{
                // Reads the column by name, so the value is taken from the projection built from
                // the same string.
                id=c.getString(c.getColumnIndex(projection));
            }while (c.moveToNext());
        }
        c.close();

        return id;
    }


    /**
     * Works through the IMAGESTEMP table. For each row, in ascending _id order, it deletes the row
     * and then starts an OldImageUpload with the stored image path, returned server id and upload
     * URL. The rows come from the competitor and asset-audit tasks after a successful record
     * upload. The method runs on the UI thread and only starts the uploads, so their outcome is
     * not reported here.
     */
    private void sendImages(){
        if (networkTool.checkConnectivity()) {
            // Acts only as an emptiness check. The label passed here is returned unchanged and
            // never shown.
            String table=CheckTables("Locally Saved Images.","_id",Tables.IMAGESTEMP.CONTENT_URI);
            if (table!=null){
                String[] project={"_id", "image_path", "upload_url", "returned_id", "timestamp"};
                // Reads the columns the upload needs. The timestamp column is projected but not
                // used in the loop.
                Cursor c=getContentResolver().query(Tables.IMAGESTEMP.CONTENT_URI,project,null,null,"_id");
                if (c.moveToFirst()){
                    do{
                        String ID=c.getString(c.getColumnIndex("_id"));
                        String return_id=c.getString(c.getColumnIndex("returned_id"));
                        String imagepath=c.getString(c.getColumnIndex("image_path"));
                        String upload_url=c.getString(c.getColumnIndex("upload_url"));
                        String[] arg={ID};
                        // The row is removed as its upload is started, before that upload
                        // finishes, so a later refresh no longer counts it.
                        getContentResolver().delete(Tables.IMAGESTEMP.CONTENT_URI,"_id=?",arg);
                        // One upload object is created and executed for each row. With N queued
                        // images, N uploads are started inside this loop.
                        new OldImageUpload(this,imagepath,return_id,upload_url).execute();
                    }while (c.moveToNext());
                }
                c.close();

            }
        }else {
            // When offline, no row is read or deleted, so the queued images stay for a later
            // attempt.
            Toast.makeText(LocalServer.this,"Check your network connection",Toast.LENGTH_LONG).show();
        }
    }

    // sync data to the server
    private class sendCompetitorTable extends AsyncTask<String, String, String> {
        /**
         * Set on the UI thread in onPreExecute and read in doInBackground. onPreExecute always
         * runs first, so the value seen there reflects the table at the moment the task started.
         * Null means the table had no rows then.
         */
        String table = null;
        /**
         * Created when the task object is built, which happens inside the click handler on the UI
         * thread, with the activity as its context.
         */
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The row check is done before the background step, so an empty table skips both the
            // query and the post, and the dialog only appears briefly.
            table = CheckTables("Competitor Table", "_id",Tables.Competitor_Activities.CONTENT_URI);
            dialog.setMessage("Uploading Competitor Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Holds the message for the last row handled, because each row overwrites it. Example:
            // with three rows that fail, fail and then succeed, the toast shows "Data send". It
            // stays null when the table was empty, and then onPostExecute shows no toast.
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "sku", "image_path", "brand",
                            "company", "price_offer", "user_id",
                            "promo_effect", "promo_mechanism", "longtitude",
                            "latitude", "timestamp"};
                    // Sorted by _id, so rows are sent in ascending id order, each with one
                    // blocking POST before the next row is read.
                    Cursor c = getContentResolver().query(Tables.Competitor_Activities.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku"));
                            String effect=c.getString(c.getColumnIndex("promo_effect"));
                            String mechanism=c.getString(c.getColumnIndex("promo_mechanism"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String price_offer=c.getString(c.getColumnIndex("price_offer"));
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            // Final so that the image-queue thread started below can read it after
                            // this loop iteration has moved on.
                            final String imagepath=c.getString(c.getColumnIndex("image_path"));
                            String data = "";
                            // The stored sku is a name. It is turned into the server id through
                            // the local sku table and falls back to "0" when the name is not
                            // found.
                            String id=GetIdFromTable(Tables.TableSkus.CONTENT_URI,"sku_id","sku_name=?",sku);
                            Log.d("ID", ID + "----" + id);
                            try {
                                // Builds an application/x-www-form-urlencoded body: each key and
                                // value is percent-encoded and the pairs are joined with "&".
                                // Several server keys differ from the local column names, for
                                // example promo_effect goes out as promotion_impact,
                                // promo_mechanism as promotion_mechanism and longtitude as
                                // longitude.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                                        URLEncoder.encode("promotion_impact", "UTF-8") + "=" + URLEncoder.encode(effect, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("price_offer", "UTF-8") + "=" + URLEncoder.encode(price_offer, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("promotion_mechanism", "UTF-8") + "=" + URLEncoder.encode(mechanism, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }catch (NullPointerException e){
                                // URLEncoder.encode throws NullPointerException for a null value.
                                // If any column is null, the assignment never completes, data
                                // stays the empty string, and that empty body is still posted
                                // below.
                                e.printStackTrace();
                            }
                            // Blocking call on the background thread. The reply text is read as
                            // JSON with a boolean status field.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addcompetitoractivity", data);
                            Log.d("Response",data+"---"+response);
                            // Starts false, so a reply that cannot be parsed or has no status
                            // counts as a failure and the row stays stored for another attempt.
                            Boolean status = false;
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // On success the row is deleted only after the reply's data.id has
                            // been read. A reply with no data object or no id raises
                            // JSONException, which skips both the image queueing and the delete,
                            // so that row stays local and result keeps its previous value.
                            if (status) {
                                try {
                                    JSONObject objId=obj.getJSONObject("data");

                                    final String returnedId=objId.getString("id");
                                    // The parsed number is discarded. The call only requires the
                                    // id text to be numeric before it is stored with the image.
                                    Integer.parseInt(returnedId);
                                    // An empty image path means the row has no photo, so nothing
                                    // is queued for upload.
                                    if (!imagepath.equals("")){
                                        // The insert runs on a separate thread, using the final
                                        // copies of the server id and path. The new IMAGESTEMP row
                                        // links the photo to the server record through returned_id
                                        // and is later read by sendImages.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ContentValues values=new ContentValues();
                                                values.put("returned_id", returnedId);
                                                values.put("image_path", imagepath);
                                                values.put("upload_url", "https://203.0.113.10/TBE/API/uploadImages/competitor_activities");
                                                // The timestamp is stored as text built from
                                                // CurrentTimestamp at the moment of queueing.
                                                values.put("timestamp", ""+new CurrentTimestamp().getTimestamp());
                                                getApplicationContext().getContentResolver().insert(Tables.IMAGESTEMP.CONTENT_URI,values);
                                            }
                                        }).start();
                                    }
                                    final String[] arg = {ID};
                                    // Deleting by _id removes only this row, so rows that fail
                                    // keep their place and are retried on the next tap.
                                    getContentResolver().delete(Tables.Competitor_Activities.CONTENT_URI, "_id=?", arg);
                                    result = "Data send";
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                            }else{
                                // The row is kept. A later tap on this table sends it again
                                // together with any newer rows.
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                // When offline, nothing is queried or posted. The message is shown by
                // onPostExecute on the UI thread.
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread. The dialog is dismissed before the result toast is shown.
            dialog.dismiss();
            // Null means nothing was attempted because the table was empty, so no toast is shown.
            if (s!=null){
                Toast.makeText(LocalServer.this, s, Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Same upload cycle for the order status table. Its sku and outlet values are already ids, so
     * no lookup table is used.
     */
    private class sendOrderStatusTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null here makes doInBackground skip the query and post entirely.
            table = CheckTables("Order Status Table", "_id", Tables.Order_Status.CONTENT_URI);
            dialog.setMessage("Uploading Order Status Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "sku_id", "outlet_id", "outlet_branch_id", "action_taken",
                            "lpo_no", "user_id", "order_placement_date",
                            "supply_expected_date", "status", "longtitude",
                            "latitude", "timestamp"};
                    // Rows are read in ascending _id order and sent one POST each.
                    Cursor c = getContentResolver().query(Tables.Order_Status.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku_id"));
                            String action=c.getString(c.getColumnIndex("action_taken"));
                            String lpo=c.getString(c.getColumnIndex("lpo_no"));
                            String placement=c.getString(c.getColumnIndex("order_placement_date"));
                            String expected=c.getString(c.getColumnIndex("supply_expected_date"));
                            String status=c.getString(c.getColumnIndex("status"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            String data = "";
                            String outlet_id=c.getString(c.getColumnIndex("outlet_id"));
                            String outlet_branch_id=c.getString(c.getColumnIndex("outlet_branch_id"));
                            // sku_id here already holds the id, so it is sent without a lookup,
                            // unlike the competitor and price comparison tasks.
                            String id=sku;
                            Log.d("ID", ID + "----" + id);
                            try {
                                // Eleven fields, all sent as stored. Only the location key is
                                // renamed: longtitude goes out as longitude.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                                        URLEncoder.encode("order_placement_date", "UTF-8") + "=" + URLEncoder.encode(placement, "UTF-8") + "&" +
                                        URLEncoder.encode("supply_expected_date", "UTF-8") + "=" + URLEncoder.encode(expected, "UTF-8") + "&" +
                                        URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8") + "&" +
                                        URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outlet_id, "UTF-8") + "&" +URLEncoder.encode("outlet_branch_id", "UTF-8") + "=" + URLEncoder.encode(outlet_branch_id, "UTF-8") +"&"+
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("action_taken", "UTF-8") + "=" + URLEncoder.encode(action, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("lpo_no", "UTF-8") + "=" + URLEncoder.encode(lpo, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addorderstatus", data);
                            Log.d("REsponse", data + "---" + response);
                            // Named status_response because status already holds the row's order
                            // status text, which is posted above.
                            Boolean status_response = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status_response = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A true status deletes the row by _id. Otherwise the row stays and
                            // result records the failure.
                            if (status_response) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Order_Status.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else{
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            // Carries the message of the last row, or null when the table had no rows.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (s!=null){
                // Shows the message of the last row handled, so earlier failures in the same batch
                // are not listed.
                Toast.makeText(LocalServer.this, s, Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Same upload cycle for the short-expiry table. Ids are taken from the row as stored.
     */
    private class sendShortExpiresTable extends AsyncTask<String, String, String> {
        /**
         * Starts as the empty string, but onPreExecute always overwrites it with the CheckTables
         * result before doInBackground reads it.
         */
        String table = "";
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null when the table is empty, which skips the upload loop.
            table = CheckTables("Short Experies Table", "_id", Tables.Short_Experies.CONTENT_URI);
            dialog.setMessage("Uploading Short Experies Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "action_taken", "expiry_date",
                            "outlet_id", "longtitude", "latitude",
                            "outlet_branch_id", "quantity", "user_id",
                            "outlet_id", "sku_id"};
                    // The projection names outlet_id twice, and getColumnIndex resolves each name
                    // to a single index, so reading by name works the same either way.
                    Cursor c = getContentResolver().query(Tables.Short_Experies.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku_id=c.getString(c.getColumnIndex("sku_id"));
                            String outlet_id=c.getString(c.getColumnIndex("outlet_id"));
                            String expiry_date=c.getString(c.getColumnIndex("expiry_date"));
                            String quantity=c.getString(c.getColumnIndex("quantity"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String action_taken=c.getString(c.getColumnIndex("action_taken"));
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            String data = "";
                            try {
                                // Posts eight fields, with location renamed to longitude and
                                // latitude. The values are otherwise sent exactly as stored.
                                data = URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outlet_id, "UTF-8") + "&" +
                                        URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(quantity, "UTF-8") + "&" +
                                        URLEncoder.encode("expiry_date", "UTF-8") + "=" + URLEncoder.encode(expiry_date, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(sku_id, "UTF-8") + "&" +
                                        URLEncoder.encode("action_taken", "UTF-8") + "=" + URLEncoder.encode(action_taken, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Blocking POST for each row. The JSON reply decides whether that row
                            // is deleted.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addshortexpiries", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Deletes the row only when the server reports status true.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Short_Experies.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else{
                                result = "Data not send";
                            }
                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. The result message is not shown for this table.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the price comparison table. Both the sku and the outlet are stored as
     * names and are mapped to server ids before posting.
     */
    private class sendPriceComparisonTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A null result skips the background query and post.
            table = CheckTables("Price Comparison Table", "_id", Tables.Price_Comparison.CONTENT_URI);
            dialog.setMessage("Uploading Price Comparison Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()) {
                if (table != null) {
                    String[] project = {"_id", "outlet", "sku",
                            "price_offer", "retail_price", "longtitude",
                            "latitude", "user_id"};
                    // Rows are read in ascending _id order.
                    Cursor c = getContentResolver().query(Tables.Price_Comparison.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku"));
                            String outlet=c.getString(c.getColumnIndex("outlet"));
                            String offer=c.getString(c.getColumnIndex("price_offer"));
                            String retail=c.getString(c.getColumnIndex("retail_price"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            // The sku name is mapped through the sku table, with "0" when it is
                            // not found.
                            String id=GetIdFromTable(Tables.TableSkus.CONTENT_URI,"sku_id","sku_name=?",sku);
                            // The outlet name is mapped through the outlets table. Example: an
                            // outlet name missing from that table is posted as outlet_id=0.
                            String outletId=GetIdFromTable(Tables.TableOutlets.CONTENT_URI,"outlets_id","outlets_name=?",outlet);
                            Log.d("ID",ID+"----"+id);
                            try {
                                // Seven fields. price_offer and retail_price are sent as the
                                // stored text, without conversion.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                                        URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletId, "UTF-8") + "&" +
                                        URLEncoder.encode("price_offer", "UTF-8") + "=" + URLEncoder.encode(offer, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("retail_price", "UTF-8") + "=" + URLEncoder.encode(retail, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // One blocking POST per row, made on the background thread.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addpricecomparison", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Success deletes only this row. Other rows are handled on their own
                            // iterations.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Price_Comparison.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else{
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown for this table.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the forward share table. The sku is sent as stored, while the outlet
     * and brand are stored as names and mapped to ids.
     */
    private class sendTeaForwardShareTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null means the table is empty, so the loop is skipped.
            table = CheckTables("Forward Share Table", "_id", Tables.Tea_Forward_share.CONTENT_URI);
            dialog.setMessage("Uploading Forward Share Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "outlet", "sku",
                            "brand", "user_id", "longtitude",
                            "latitude", "forward_share"};
                    // Rows are read in ascending _id order.
                    Cursor c = getContentResolver().query(Tables.Tea_Forward_share.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku"));
                            String outlet=c.getString(c.getColumnIndex("outlet"));
                            String company=c.getString(c.getColumnIndex("brand"));
                            String forward_share=c.getString(c.getColumnIndex("forward_share"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            // The sku column is sent unchanged, unlike the water task, which looks
                            // the sku up by name.
                            String id=sku;
                            String outletId=GetIdFromTable(Tables.TableOutlets.CONTENT_URI,"outlets_id","outlets_name=?",outlet);
                            // The brand column holds a company name, which is looked up in the
                            // company table. An unknown name becomes "0".
                            String companyId=GetIdFromTable(Tables.TableCompany.CONTENT_URI,"company_id","company_name=?",company);
                            Log.d("ID", ID + "----" + id);
                            try {
                                // Seven fields. The brand reaches the server as company_id.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                                        URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletId, "UTF-8") + "&" +
                                        URLEncoder.encode("company_id", "UTF-8") + "=" + URLEncoder.encode(companyId, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("forward_share", "UTF-8") + "=" + URLEncoder.encode(forward_share, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Blocking POST for this row. The reply's status decides whether the
                            // row is deleted.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addforwardshare", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Deletes this row by _id after a confirmed upload.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Tea_Forward_share.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else{
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the water forward share table, where the sku, outlet and brand are all
     * stored as names and mapped to ids.
     */
    private class sendWaterForwardShareTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The label differs from the names used in the list, but only whether the result is
            // null is used.
            table = CheckTables("Water Forward Share Table", "_id", Tables.Water_Forward_share.CONTENT_URI);
            dialog.setMessage("Uploading Water Forward Share Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()) {
                if (table != null) {
                    String[] project = {"_id", "outlet", "sku",
                            "brand", "longtitude",
                            "latitude", "user_id", "forward_share"};
                    // Rows are read in ascending _id order.
                    Cursor c = getContentResolver().query(Tables.Water_Forward_share.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku"));
                            String outlet=c.getString(c.getColumnIndex("outlet"));
                            String company=c.getString(c.getColumnIndex("brand"));
                            String forward_share=c.getString(c.getColumnIndex("forward_share"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            // All three names are looked up. Each one becomes "0" when its lookup
                            // table has no matching row.
                            String id=GetIdFromTable(Tables.TableSkus.CONTENT_URI,"sku_id","sku_name=?",sku);
                            String outletId=GetIdFromTable(Tables.TableOutlets.CONTENT_URI,"outlets_id","outlets_name=?",outlet);
                            String companyId=GetIdFromTable(Tables.TableCompany.CONTENT_URI,"company_id","company_name=?",company);
                            Log.d("ID", ID + "----" + id);
                            try {
                                // Seven fields, with the same keys as the forward share task.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8") + "&" +
                                        URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outletId, "UTF-8") + "&" +
                                        URLEncoder.encode("company_id", "UTF-8") + "=" + URLEncoder.encode(companyId, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("forward_share", "UTF-8") + "=" + URLEncoder.encode(forward_share, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Posted to a different base address from the forward share task,
                            // under the same path name.
                            String response = hp.PostData("https://sync.example/clienta/API/addforwardshare", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A true status removes the row. Otherwise it stays for the next
                            // attempt.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Water_Forward_share.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the asset audit table. After a successful upload it also queues the
     * row's photo, like the competitor task.
     */
    private class sendAssetAuditTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null skips the query and post.
            table = CheckTables("Asset audit Table", "_id", Tables.Asset_Audit.CONTENT_URI);
            dialog.setMessage("Uploading Asset Audit Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "asset_category", "asset_type",
                            "comment", "longtitude", "latitude",
                            "date_audited", "outlet_id", "pieces",
                            "user_id", "status", "image_path"};
                    // Rows are read in ascending _id order, including the image path used after
                    // upload.
                    Cursor c = getContentResolver().query(Tables.Asset_Audit.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String date_audited=c.getString(c.getColumnIndex("date_audited"));
                            String outlet=c.getString(c.getColumnIndex("outlet_id"));
                            String asset_category=c.getString(c.getColumnIndex("asset_category"));
                            String asset_type=c.getString(c.getColumnIndex("asset_type"));
                            String pieces=c.getString(c.getColumnIndex("pieces"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String comments=c.getString(c.getColumnIndex("comment"));
                            String status=c.getString(c.getColumnIndex("status"));
                            // Final so that the image-queue thread below can read it.
                            final String imagepath=c.getString(c.getColumnIndex("image_path"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            try {
                                // The expression ""+asset_type turns a null column into the text
                                // "null" instead of letting encode throw. The other fields have no
                                // such guard: a null among them leaves data empty through the
                                // NullPointerException catch, and the empty body is posted.
                                data = URLEncoder.encode("outlet_id", "UTF-8") + "=" + URLEncoder.encode(outlet, "UTF-8") + "&" +
                                        URLEncoder.encode("date_audited", "UTF-8") + "=" + URLEncoder.encode(date_audited, "UTF-8") + "&" +
                                        URLEncoder.encode("asset_category", "UTF-8") + "=" + URLEncoder.encode(asset_category, "UTF-8") + "&" +
                                        URLEncoder.encode("pieces", "UTF-8") + "=" + URLEncoder.encode(pieces, "UTF-8") + "&" +
                                        URLEncoder.encode("asset_type", "UTF-8") + "=" + URLEncoder.encode(""+asset_type, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("comments", "UTF-8") + "=" + URLEncoder.encode(comments, "UTF-8") + "&" +
                                        URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                            // Logs the body just before it is posted, which helps match a failed
                            // reply to its fields.
                            Log.e("Data--",""+data);
                            // Blocking POST for this row.
                            String response = hp.PostData("https://sync.example/clienta/API/addassetaudit", data);
                            Log.d("REsponse", data + "---" + response);
                            // Named status_response because status already holds the audit status
                            // text that is posted above.
                            Boolean status_response = false;
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(response);
                                status_response = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Unlike the competitor task, the delete comes after the try block.
                            // The row is removed whenever status is true, even if data.id is
                            // missing, and in that case only the image queueing is skipped.
                            if (status_response) {
                                try {
                                    JSONObject objId=obj.getJSONObject("data");
                                    final String returnedId=objId.getString("id");
                                    // The result is discarded. The call only requires the returned
                                    // id to be numeric before it is queued.
                                    Integer.parseInt(returnedId);
                                    if (!imagepath.equals("")){
                                        // The insert runs on its own thread. The queued row
                                        // carries its own upload URL, which sendImages later
                                        // passes to OldImageUpload.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ContentValues values=new ContentValues();
                                                values.put("returned_id", returnedId);
                                                values.put("image_path", imagepath);
                                                values.put("upload_url", "https://sync.example/clientb/API/uploadImages/asset_audit/");
                                                values.put("timestamp", ""+new CurrentTimestamp().getTimestamp());
                                                getApplicationContext().getContentResolver().insert(Tables.IMAGESTEMP.CONTENT_URI,values);
                                            }
                                        }).start();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                // Runs for every successful reply, whether or not the image was
                                // queued.
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Asset_Audit.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the sales report table, sending a sale-out quantity for each sku and
     * outlet branch.
     */
    private class sendSaleReportTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null skips the background work.
            table = CheckTables("Sales Report", "_id", Tables.Sale_Out.CONTENT_URI);
            dialog.setMessage("Uploading Sales Report Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "sku_id", "outlet_branch_id", "longtitude",
                            "latitude", "sale_out", "user_id"};
                    // Rows are read in ascending _id order.
                    Cursor c = getContentResolver().query(Tables.Sale_Out.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku_id"));
                            // The branch id column is posted under the key sub_outlet_id, and
                            // sale_out is posted under quantity.
                            String sub_outlet=c.getString(c.getColumnIndex("outlet_branch_id"));
                            String quantity=c.getString(c.getColumnIndex("sale_out"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            try {
                                // Six fields, with ids sent as stored, so no lookup table is
                                // involved.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(sku, "UTF-8") + "&" +
                                        URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(sub_outlet, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(quantity, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Blocking POST for each row.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/API/addStocksOnShelves", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Deletes the row only on a true status.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Sale_Out.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the damages table, with the same field layout as the sales report.
     */
    private class sendDamagesTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null skips the query and post.
            table = CheckTables("Damages", "_id", Tables.Damages.CONTENT_URI);
            dialog.setMessage("Uploading Damages Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "sku_id", "outlet_branch_id",
                            "longtitude", "latitude", "quantity", "user_id"};
                    // Rows are read in ascending _id order.
                    Cursor c = getContentResolver().query(Tables.Damages.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku_id"));
                            String sub_outlet=c.getString(c.getColumnIndex("outlet_branch_id"));
                            String quantity=c.getString(c.getColumnIndex("quantity"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            try {
                                // Six fields. outlet_branch_id is posted as sub_outlet_id, and
                                // quantity keeps its name.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(sku, "UTF-8") + "&" +
                                        URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(sub_outlet, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(quantity, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Blocking POST for each row.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/API/add_damages", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A true status deletes this row. Otherwise it is kept.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Damages.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the daily product availability table, sending an availability value
     * for each sku and sub-outlet.
     */
    private class sendProductAvailabilityTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null skips the background work.
            table = CheckTables("Product Availability Table", "_id", Tables.Product_Availability_Daily_Stock.CONTENT_URI);
            dialog.setMessage("Uploading Product Availability Daily Stock Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    // The order of the columns in the projection does not matter, because every
                    // value is read by name through getColumnIndex.
                    String[] project = {"longtitude", "latitude",
                            "_id", "sku_id", "sub_outlet_id",
                            "user_id", "available"};
                    Cursor c = getContentResolver().query(Tables.Product_Availability_Daily_Stock.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku_id"));
                            String sub_outlet=c.getString(c.getColumnIndex("sub_outlet_id"));
                            String available=c.getString(c.getColumnIndex("available"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            try {
                                // Six fields, all sent as stored. available is passed through as
                                // text.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(sku, "UTF-8") + "&" +
                                        URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(sub_outlet, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("available", "UTF-8") + "=" + URLEncoder.encode(available, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Blocking POST for each row.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addproductavailability", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Deletes the row only after a confirmed upload.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Product_Availability_Daily_Stock.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the daily stock-on-shelves table, sending a quantity for each sku and
     * sub-outlet.
     */
    private class sendStockOnShelvesDailyStockTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null skips the query and post.
            table = CheckTables("Stock on Shelves Table", "_id", Tables.Stock_on_Shelves_Daily_Stock.CONTENT_URI);
            dialog.setMessage("Uploading Stock On Shelves Daily Stock Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {"_id", "sku_id", "sub_outlet_id",
                            "longtitude", "latitude", "quantity",
                            "user_id"};
                    // Rows are read in ascending _id order.
                    Cursor c = getContentResolver().query(Tables.Stock_on_Shelves_Daily_Stock.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            String sku=c.getString(c.getColumnIndex("sku_id"));
                            String sub_outlet=c.getString(c.getColumnIndex("sub_outlet_id"));
                            String quantity=c.getString(c.getColumnIndex("quantity"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            try {
                                // Six fields, all sent under their stored names apart from
                                // longitude.
                                data = URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(sku, "UTF-8") + "&" +
                                        URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(sub_outlet, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("quantity", "UTF-8") + "=" + URLEncoder.encode(quantity, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Blocking POST for each row.
                            String response = hp.PostData("https://sync.example/clienta/API/addstocksonshelves", data);
                            Log.d("REsponse", data + "---" + response);
                            Boolean status = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A true status deletes this row. Otherwise it stays for the next
                            // attempt.
                            if (status) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Stock_on_Shelves_Daily_Stock.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
    /**
     * Same upload cycle for the sub-outlet out-of-stock table. Several local columns are posted
     * under different server keys.
     */
    private class sendOOSummaryTable extends AsyncTask<String, String, String> {
        String table = null;
        ProgressDialog dialog = new ProgressDialog(LocalServer.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null skips the background work.
            table = CheckTables("OOSummary Table", "_id", Tables.Sublet_OOS_Daily_Stock.CONTENT_URI);
            dialog.setMessage("Uploading OSS Summary Table...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            if (networkTool.checkConnectivity()){
                if (table != null) {
                    String[] project = {};
                    Cursor c = getContentResolver().query(Tables.Sublet_OOS_Daily_Stock.CONTENT_URI, project, null, null, "_id");
                    if (c.moveToFirst()){
                        do {
                            String ID=c.getString(c.getColumnIndex("_id"));
                            // The sales_in_charge column is what gets posted as sku_id.
                            String sku=c.getString(c.getColumnIndex("sales_in_charge"));
                            String suboutletid=c.getString(c.getColumnIndex("sub_outlet_id"));
                            // action_taken is posted as status, and timeline is posted as
                            // expected_timelines.
                            String status=c.getString(c.getColumnIndex("action_taken"));
                            String remarks=c.getString(c.getColumnIndex("remarks"));
                            String timeline=c.getString(c.getColumnIndex("timeline"));
                            String user_id=c.getString(c.getColumnIndex("user_id"));
                            String data = "";
                            String longtitude=c.getString(c.getColumnIndex("longtitude"));
                            String latitude=c.getString(c.getColumnIndex("latitude"));
                            try {
                                // The expression ""+suboutletid turns a null id into the text
                                // "null". The other values are encoded exactly as read.
                                data = URLEncoder.encode("sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode(""+suboutletid, "UTF-8") + "&" +
                                        URLEncoder.encode("user_id", "UTF-8") + "=" + URLEncoder.encode(user_id, "UTF-8") + "&" +
                                        URLEncoder.encode("sku_id", "UTF-8") + "=" + URLEncoder.encode(sku, "UTF-8") + "&" +
                                        URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8") + "&" +
                                        URLEncoder.encode("expected_timelines", "UTF-8") + "=" + URLEncoder.encode(timeline, "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode(longtitude, "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode(latitude, "UTF-8") + "&" +
                                        URLEncoder.encode("remarks", "UTF-8") + "=" + URLEncoder.encode(remarks, "UTF-8");

                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(LocalServer.this, "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();

                                e.printStackTrace();
                            }
                            // Blocking POST for each row.
                            String response = hp.PostData("https://203.0.113.10/TBE/API/addsuboutletoos", data);
                            Log.d("Response", data + "---" + response);
                            // Named status_response because status already holds the action text
                            // that is posted above.
                            Boolean status_response = false;
                            try {
                                JSONObject obj = new JSONObject(response);
                                status_response = obj.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Deletes the row by _id only on a true status.
                            if (status_response) {
                                String[] arg = {ID};
                                getContentResolver().delete(Tables.Sublet_OOS_Daily_Stock.CONTENT_URI, "_id=?", arg);
                                result = "Data send";
                            }else {
                                result = "Data not send";
                            }

                        } while (c.moveToNext());
                    }
                    c.close();

                }
            }else {
                result = "Check your network connection";
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only dismisses the dialog. No result toast is shown.
            dialog.dismiss();
        }
    }
}
