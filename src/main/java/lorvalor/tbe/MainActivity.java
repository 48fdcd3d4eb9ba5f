/*
 * Runs the app's home screen: a navigation drawer and a grid of dashboard cards, trimmed by the
 * stored user role. It also manages a field-visit session that is checked in and out with the
 * device's current position. Location comes from the fused location API. setRecordLocation caches
 * the latest fix in the latitude/longtitude fields, and the session and logout code read those
 * fields to build URL-encoded form bodies that AsyncTasks post. Reference data is refreshed by a
 * fixed chain of AsyncTasks (companies, brands, skus, outlets, outlet branches), each clearing one
 * local table and refilling it from a JSON download. setCompanies creates the shared progress
 * dialog, so the chain must always start with it. A camera capture path writes a fixed file and
 * uploads it when the camera returns.
 */
package lorvalor.tbe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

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
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.LocationServiceNormal;
import lorvalor.tbe.Process.NetworkTool;
import lorvalor.tbe.Process.OldImageUpload;
import lorvalor.tbe.Process.PullData;
import lorvalor.tbe.dailyStock.ProductAvailability;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The activity is its own drawer listener, Play Services connection callback and location
 * listener, so `this` is what buildGoogleApiClient and the fused location calls register.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Set to true only by getsku, once a sku row has been inserted, and read through QuitProgress.
     * Nothing in this class sets it back to false.
     */
    boolean quit;
    private GoogleApiClient mGoogleApiClient;
    CardView cdDaily, cdOrder, cdShort, cdPrice, cdCompetitor, cdAsset, cdTea, cdWater, cdGallery, cdTake, cdSync, cdSupport;
    Context context;
    Spinner spnsub;
    TextView txtUserName;
    TextView txtHUserName;
    TextView txtUserEmailAddress;
    NetworkTool networkTool;
    /**
     * Request code for the Play Services recovery dialog. onActivityResult tells it apart from the
     * camera, which uses request code 0.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    /**
     * LocationRequest takes its intervals in milliseconds, so updates are asked for about every 10
     * seconds.
     */
    private static int UPDATE_INTERVAL = 10000;
    /**
     * No update is delivered more often than every 5 seconds, even when other apps request
     * location faster.
     */
    private static int FATEST_INTERVAL = 5000;
    /**
     * Smallest displacement in metres: a move under 10 m does not trigger onLocationChanged.
     */
    private static int DISPLACEMENT = 10;
    private LocationRequest mLocationRequest;
    /**
     * Last fix recorded by setRecordLocation. It stays 0.0 until a fix arrives, and it is the
     * value sent in the check-in and check-out bodies.
     */
    private double latitude;
    private double longtitude;
    /**
     * True while periodic updates are registered. onPause sets it back to false so that the next
     * setRecordLocation registers them again.
     */
    private boolean mRequestingLocationUpdates = false;
    private Location mLastLocation;
    LocationServiceNormal lss;

    /**
     * Receives one row count per CheckForData call, and only for tables that had at least one row.
     */
    ArrayList<String> tablesNumber = new ArrayList<String>();
    public ProgressDialog pDialog;
    /**
     * storeNames and storeIds are filled when an outlet chain is picked. The start button finds
     * the chosen branch name's position in storeNames and reads storeIds at the same position, so
     * the two lists must stay in the same order.
     */
    ArrayList<String> storeNames = new ArrayList<>();
    ArrayList<String> storeIds = new ArrayList<>();
    PullData pullData = new PullData(this);
    HttpHandler hp = new HttpHandler();
    /**
     * A random UUID, an underscore, then the creation time as yyyyMMdd_HHmmss. It is built once
     * per activity instance, so every check-in started from this instance sends the same token.
     */
    String SessionUUID = UUID.randomUUID().toString() + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    /**
     * Same format as SessionUUID but generated separately. It is handed to OldImageUpload with the
     * captured photo.
     */
    String token = UUID.randomUUID().toString() + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format((new Date()));

    ImageView btnSession;
    /**
     * Set by TakePicture before the camera starts and read in onActivityResult to find the photo
     * the camera wrote.
     */
    File imagePath;

    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = getApplicationContext();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // The title is set through HTML so it is drawn in white regardless of the toolbar theme.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>TBE</font>"));
        toggle.syncState();
        // Must run before currentUserRole: the role methods change visibility and layout on the
        // card fields, which stay null until UsingCard binds them.
        UsingCard();

        String userType = hp.getUserType(this);
        // An empty user type skips role setup, so the drawer menu and cards keep their layout
        // defaults. Any non-empty type is handled by currentUserRole.
        if (!userType.equals("")) {
            currentUserRole(userType);
        }

        // The Google API client and location request exist only when Play Services is available.
        // Otherwise the error dialog is shown and mGoogleApiClient stays null.
        if (checkGooglePlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);

        // LOCATION SERVICES START
        lss = new LocationServiceNormal(MainActivity.this);

        txtUserEmailAddress = (TextView) headerView.findViewById(R.id.txtUserEmailAddress);
        txtHUserName = (TextView) headerView.findViewById(R.id.txtHUserName);
        TextView txtUserName = (TextView) findViewById(R.id.txtUserName);

        String[] project = new String[]{"user_email", "user_lastname", "user_firstname"};
        String[] args = new String[]{
                "1"
        };

        // Reads users whose user_status is "1", ordered by _id. The loop rewrites the same three
        // labels for each row, so the last matching row wins. With no rows the labels keep their
        // layout text.
        Cursor cl = getContentResolver().query(Tables.Users.CONTENT_URI, project, "user_status=?", args, "_id");
        if (cl.moveToFirst()) {
            do {
                String name = (cl.getString(cl.getColumnIndex("user_firstname"))
                        + " " + cl.getString(cl.getColumnIndex("user_lastname")));

                // For example, first name "Ana" and last name "Silva" give "Logged in as Ana
                // Silva". The header shows the same name without the prefix.
                txtUserName.setText("Logged in as " + name);
                txtUserEmailAddress.setText(cl.getString(cl.getColumnIndex("user_email")));
                txtHUserName.setText(name);

            } while (cl.moveToNext());
        }
        cl.close();

        networkTool = new NetworkTool(getApplicationContext());
        btnSession = (ImageView) findViewById(R.id.btnSessionManagement);

        // The first download needs a connection. Without one, only a toast is shown and the local
        // tables are left as they are.
        if (networkTool.checkConnectivity()) {
            Cursor c = getContentResolver().query(Tables.TableCompany.CONTENT_URI, null, null, null, null);
            // An empty company table is taken to mean no sync has run yet, so the whole download
            // chain starts. If rows exist nothing is fetched here, and a refresh comes from the
            // Sync card or the drawer item.
            if (!c.moveToFirst()) {
                c.close();
                /// Get Data From Online Server
                new setCompanies().execute();
            }
            c.close();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
        }

        Log.e("data", "--" + hp.getUserSessionID(MainActivity.this));

        // An empty session id means no session is open: the button shows the crossed-eye icon on
        // red. Otherwise it shows the open-eye icon on green. PostSession and PostSessionEnd
        // switch it the same way later.
        if (hp.getUserSessionID(MainActivity.this).equals("")) {
            btnSession.setImageResource(R.drawable.ic_visibility_off);
            btnSession.setBackgroundColor(Color.RED);
        } else {
            btnSession.setImageResource(R.drawable.ic_visibility);
            btnSession.setBackgroundColor(Color.GREEN);
        }
        // Inflated once and reused by every "Start Session" dialog this activity opens, so the
        // spinners and button keep their identity across dialogs.
        final View session_customer = LayoutInflater.from(this).inflate(R.layout.session_management_layout, null);

        // Ends the running session, or shows the session management layout to start one
        btnSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Session", "" + hp.getUserSessionID(MainActivity.this));
                // The button acts as a toggle. A stored session id means the tap ends that
                // session. An empty one opens the dialog to start a session.
                if (!(hp.getUserSessionID(MainActivity.this).equals(""))) {
                    // END AN ALREADY STARTED SESSION HERE
                    if (networkTool.checkConnectivity()) {
                        // Ending needs a connection, enabled location services and a connected API
                        // client. If the connection or the client check fails, the tap does
                        // nothing and shows no message.
                        if(!lss.checkIfEnabled()){
                            Toast.makeText(MainActivity.this, "Location Services not activated", Toast.LENGTH_SHORT).show();
                        }else {
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                // setRecordLocation refreshes latitude and longtitude and returns
                                // false when no last-known fix exists yet. In that case only
                                // "Detecting location" is shown and nothing is posted.
                                if (setRecordLocation()) {
                                    String data = "";
                                    try {
                                        // Builds an application/x-www-form-urlencoded body:
                                        // track_id, track_user_id, longitude, token and latitude,
                                        // in that order. The ids and token come from the stored
                                        // session data. Doubles are turned to text by string
                                        // concatenation, so 6.9271 is sent as "6.9271".
                                        data = URLEncoder.encode("track_id", "UTF-8") + "=" +
                                                URLEncoder.encode(pullData.GetSpecificTokenData("session_id"), "UTF-8") + "&" +
                                                URLEncoder.encode("track_user_id", "UTF-8") + "=" +
                                                URLEncoder.encode(pullData.GetSpecificTokenData("user_id"), "UTF-8") + "&" +
                                                URLEncoder.encode("longitude", "UTF-8") + "=" +
                                                URLEncoder.encode(getLongtitude() + "", "UTF-8") + "&" +
                                                URLEncoder.encode("token", "UTF-8") + "=" +
                                                URLEncoder.encode(pullData.GetSpecificTokenData("session_token"), "UTF-8") + "&" +
                                                URLEncoder.encode("latitude", "UTF-8") + "=" +
                                                URLEncoder.encode(getLatitude() + "", "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        // If encoding fails, data stays "" and the empty body is
                                        // still posted on the next line. UTF-8 is a charset every
                                        // Java platform must support, so this branch does not run
                                        // in practice.
                                        Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                    }
                                    new PostSessionEnd().execute(data);
                                } else {
                                    Toast.makeText(context, "Detecting location ...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    // START SESSION HERE
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Start Session.");
                    builder.setView(session_customer);

                    // INITIALIZE ALL CONTENT
                    final Spinner spnchain = (Spinner) session_customer.findViewById(R.id.spnSessionChain);
                    // The outlet list comes from the local outlets table, so it is empty until the
                    // sync chain has filled it.
                    ArrayAdapter<String> outletAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, pullData.GetAllOutletsNames());
                    outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnchain.setAdapter(outletAdapter);

                    spnsub = (Spinner) session_customer.findViewById(R.id.spnSessionSub);

                    spnchain.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Each chain selection resolves the outlet id from the chosen name,
                            // then reloads both branch lists and the branch spinner for that id.
                            String cid = pullData.GetIDFromName(spnchain.getSelectedItem().toString(), "outlets_id",
                                    "outlets_name", Tables.TableOutlets.CONTENT_URI);

                            storeIds.clear();
                            storeNames.clear();

                            // These assignments replace the cleared lists with new ones, so later
                            // readers of storeIds and storeNames see the lists for the current
                            // outlet.
                            storeIds = pullData.GetOutletBranchesIDFromOutletID(cid);
                            storeNames = pullData.GetOutletBranchesFromOutletID(cid);

                            // The branch adapter gets its own fresh list from PullData rather than
                            // storeNames. The start button still resolves positions through
                            // storeNames.
                            ArrayAdapter<String> outletBranchAdapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item,
                                    pullData.GetOutletBranchesFromOutletID(cid));
                            outletBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnsub.setAdapter(outletBranchAdapter);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    // session_customer is reused. If the previous dialog still holds it as a
                    // child, the second show fails because a view can have only one parent. The
                    // catch detaches the view from its old parent and shows the dialog again.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ViewGroup parentViewGroup = (ViewGroup) session_customer.getParent();
                        parentViewGroup.removeView(session_customer);
                        dialog.show();
                    }

                    // A new listener is attached each time the dialog opens, so the button always
                    // dismisses the dialog created for this tap.
                    final Button btnStart = (Button) session_customer.findViewById(R.id.btnSessionStart);

                    btnStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An outlet with no branches leaves the branch spinner empty. The
                            // dialog then stays open and asks for a selection.
                            if (spnsub.getSelectedItem() == null) {
                                Toast.makeText(MainActivity.this, "Select an Outlet to continue", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Starting a session needs the same three conditions as ending one.
                            // When the connection or the client check fails, nothing is posted,
                            // but the dialog is still dismissed below.
                            if (networkTool.checkConnectivity()) {
                                if(!lss.checkIfEnabled()){
                                    Toast.makeText(MainActivity.this, "Location Services not activated", Toast.LENGTH_SHORT).show();
                                }else {
                                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                        if (setRecordLocation()) {
                                            String data = "";
                                            // The branch name is turned back into an id through
                                            // its position. For names [A, B] and ids [11, 12],
                                            // choosing B gives position 1 and id 12. If a name
                                            // appears twice, the first position is used.
                                            int set_id = storeNames.indexOf(spnsub.getSelectedItem().toString());
                                            try {
                                                // The check-in body sends the sub-outlet id, the
                                                // user id, this activity's SessionUUID as the token,
                                                // and the current longitude and latitude, all
                                                // URL-encoded.
                                                data = URLEncoder.encode("track_sub_outlet_id", "UTF-8") + "=" + URLEncoder.encode("" + storeIds.get(set_id), "UTF-8") + "&" +
                                                        URLEncoder.encode("track_user_id", "UTF-8") + "=" + URLEncoder.encode(hp.getUserID(MainActivity.this), "UTF-8") + "&" +
                                                        URLEncoder.encode("token", "UTF-8") + "=" + URLEncoder.encode(SessionUUID, "UTF-8") + "&" +
                                                        URLEncoder.encode("longitude", "UTF-8") + "=" + URLEncoder.encode("" + getLongtitude(), "UTF-8") + "&" +
                                                        URLEncoder.encode("latitude", "UTF-8") + "=" + URLEncoder.encode("" + getLatitude(), "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                                                e.printStackTrace();
                                            }
                                            new PostSession().execute(data);
                                        } else {
                                            Toast.makeText(MainActivity.this, "Detecting location ... ", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                            // Runs on every path through this handler except the empty-selection
                            // return, so a failed gate still closes the dialog.
                            dialog.dismiss();
                        }

                    });
                }

            }
        });
    }

    /**
     * Only builds the client with the location API and this activity as callback target. The
     * connection itself is started later by onStart, onResume or onActivityResult.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Returns true only when Play Services reports SUCCESS. Any other status shows the platform
     * recovery dialog, whose outcome comes back to onActivityResult under
     * REQUEST_CODE_RECOVER_PLAY_SERVICES.
     */
    private boolean checkGooglePlayServices() {
        boolean checkGooglePlayServices = false;
        int checkGooglePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServicesAvailable != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServicesAvailable, this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
        } else {
            checkGooglePlayServices = true;
        }
        return checkGooglePlayServices;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful recovery, connect unless a connection is already in progress or
        // established. Cancelling closes the activity, because the session features cannot work
        // without location.
        if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            if (resultCode == Activity.RESULT_OK) {
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 0) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The camera writes to the file named in EXTRA_OUTPUT. An OK result is only
                    // trusted once that file exists. If it does, OldImageUpload sends the file
                    // with this activity's token, and UploadPhoto posts an empty body to the same
                    // upload address.
                    if (imagePath.exists()) {
                        String data1 = "";
                        new OldImageUpload(this, imagePath.getAbsolutePath().toString(), token, "https://203.0.113.10/TBE/API/uploadImages/competitor_activities").execute();
                        new UploadPhoto().execute(data1);
                    } else {
                        Toast.makeText(this, "Please take the photo again.", Toast.LENGTH_SHORT).show();
                        // A missing file restarts the camera rather than ending the capture flow.
                        TakePicture();
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    // Cancelling the camera also relaunches it, so the capture repeats until a
                    // photo is taken.
                    Toast.makeText(this, "Please take a selfie ... ", Toast.LENGTH_SHORT).show();
                    TakePicture();
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers devices without Play Services, where onCreate never built the
        // client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        // Updates are removed and the flag cleared before disconnecting. The next connection then
        // goes through onConnected and setRecordLocation, which registers updates again.
        super.onPause();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
            mRequestingLocationUpdates = false;
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Called from setRecordLocation only while the flag is false, so on that path it always turns
     * updates on.
     */
    private void togglePeriodicLocationUpdates() {
        if (!mRequestingLocationUpdates) {
            // Turning On Service
            mRequestingLocationUpdates = true;
            startLocationUpdates();
            Log.e("Period ", "Periodic location updates started!");
        } else {
            // Turning off
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
            Log.e("Periodic", "Periodic location updates stopped!");
        }
    }

    /**
     * High accuracy, at most every 5 s and normally every 10 s, and only after a move of 10 m or
     * more.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    @Override
    protected void onResume() {
        // After onPause the flag is false, so resuming takes the connect branch. onConnected then
        // calls setRecordLocation, which restarts periodic updates.
        super.onResume();
        if (checkGooglePlayServices()) {
            // Continue
            if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
                startLocationUpdates();
            } else {
                // Calling connect on a client that is already connected or connecting has no
                // effect, so this branch is harmless when onStart has already connected.
                mGoogleApiClient.connect();
            }
        } else {
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onConnected(Bundle bundle) {
        setRecordLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged. With no connection, every session and logout action stops at the
        // isConnected check.
        Log.e("Location", "Failed");
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        setRecordLocation();
    }

    /**
     * Registers periodic updates if they are off, then copies the fused last-known position into
     * the cached fields. Returns false and leaves the old cached values untouched when no fix is
     * available.
     */
    private boolean setRecordLocation() {
        if (!mRequestingLocationUpdates) {
            togglePeriodicLocationUpdates();
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        boolean retn = false;
        if (mLastLocation != null) {
            double lat = mLastLocation.getLatitude();
            double lon = mLastLocation.getLongitude();
            setLatitude(lat);
            setLongtitude(lon);
            retn = true;
        }
        return retn;
    }

    private void currentUserRole(String type) {
        // Only "Team" selects the team leader layout. "Merchandiser" and any other non-empty value
        // get the merchandiser layout.
        switch (type) {
            case "Team":
                roleTeamLeader();
                break;
            case "Merchandiser":
                roleMerchandiser();
                break;
            default:
                roleMerchandiser();
                break;
        }
    }

    /**
     * Team leaders see order status, asset audit, sync and logout in the drawer. On the dashboard,
     * only the asset, take-photo and sync cards stay visible.
     */
    private void roleTeamLeader() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_competitor).setVisible(false);
        nav_Menu.findItem(R.id.nav_product_availability).setVisible(false);
        nav_Menu.findItem(R.id.nav_sales_report).setVisible(false);
        nav_Menu.findItem(R.id.nav_orderStatus).setVisible(true);
        nav_Menu.findItem(R.id.nav_shortExpenses).setVisible(false);
        nav_Menu.findItem(R.id.nav_damages).setVisible(false);
        nav_Menu.findItem(R.id.nav_priceComparison).setVisible(false);
        nav_Menu.findItem(R.id.nav_teaCategoryForwardShare).setVisible(false);
        nav_Menu.findItem(R.id.nav_assetAudit).setVisible(true);
        nav_Menu.findItem(R.id.nav_sync).setVisible(true);
        nav_Menu.findItem(R.id.nav_local).setVisible(false);
        nav_Menu.findItem(R.id.nav_logout).setVisible(true);

        // One MATCH_PARENT params object is shared by the three visible cards, so they stretch to
        // fill the space the hidden cards leave.
        LinearLayout.LayoutParams fillSpace = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);


        cdDaily.setVisibility(View.GONE);
        cdOrder.setVisibility(View.GONE);
        cdShort.setVisibility(View.GONE);
        cdPrice.setVisibility(View.GONE);
        cdCompetitor.setVisibility(View.GONE);
        cdAsset.setVisibility(View.VISIBLE);
        cdTea.setVisibility(View.GONE);
        cdWater.setVisibility(View.GONE);
        cdTake.setVisibility(View.VISIBLE);
        cdSync.setVisibility(View.VISIBLE);
        cdGallery.setVisibility(View.GONE);
        cdSupport.setVisibility(View.GONE);

        cdTake.setLayoutParams(fillSpace);
        cdSync.setLayoutParams(fillSpace);
        cdAsset.setLayoutParams(fillSpace);
    }

    /**
     * Merchandisers get the reporting entries and most cards. Asset audit, take photo, water share
     * and support are hidden.
     */
    private void roleMerchandiser() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_competitor).setVisible(true);
        nav_Menu.findItem(R.id.nav_product_availability).setVisible(true);
        nav_Menu.findItem(R.id.nav_sales_report).setVisible(true);
        nav_Menu.findItem(R.id.nav_orderStatus).setVisible(false);
        nav_Menu.findItem(R.id.nav_shortExpenses).setVisible(true);
        nav_Menu.findItem(R.id.nav_damages).setVisible(true);
        nav_Menu.findItem(R.id.nav_priceComparison).setVisible(true);
        nav_Menu.findItem(R.id.nav_teaCategoryForwardShare).setVisible(true);
        nav_Menu.findItem(R.id.nav_assetAudit).setVisible(false);
        nav_Menu.findItem(R.id.nav_sync).setVisible(true);
        nav_Menu.findItem(R.id.nav_local).setVisible(false);
        nav_Menu.findItem(R.id.nav_logout).setVisible(true);

        // WRAP_CONTENT width with MATCH_PARENT height. It is applied only to the two cards hidden
        // for this role, resetting any stretch a team leader layout gave them.
        LinearLayout.LayoutParams fillSpace = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);

        cdDaily.setVisibility(View.VISIBLE);
        cdOrder.setVisibility(View.VISIBLE);
        cdShort.setVisibility(View.VISIBLE);
        cdPrice.setVisibility(View.VISIBLE);
        cdCompetitor.setVisibility(View.VISIBLE);
        cdAsset.setVisibility(View.GONE);
        cdTea.setVisibility(View.VISIBLE);
        cdWater.setVisibility(View.GONE);
        cdTake.setVisibility(View.GONE);
        cdSync.setVisibility(View.VISIBLE);
        cdGallery.setVisibility(View.VISIBLE);
        cdSupport.setVisibility(View.GONE);

        cdTake.setLayoutParams(fillSpace);
        cdAsset.setLayoutParams(fillSpace);
    }


    /**
     * Binds every card field and gives each card a click target. cdOrder opens SalesReportActvity,
     * cdTake opens OrderActivity, cdWater opens LocalServer, cdAsset opens SpecialFeatures, and
     * both cdGallery and cdSupport open DamagesActivity.
     */
    private void UsingCard() {

        cdDaily = (CardView) findViewById(R.id.cdDailyStockout);
        cdOrder = (CardView) findViewById(R.id.cdOrderStatus);
        cdShort = (CardView) findViewById(R.id.cdShortExpieries);
        cdPrice = (CardView) findViewById(R.id.cdPriceComparison);
        cdCompetitor = (CardView) findViewById(R.id.cdCompetitors);
        cdAsset = (CardView) findViewById(R.id.cdAssetAudit);
        cdTea = (CardView) findViewById(R.id.cdTeaForwardShare);
        cdWater = (CardView) findViewById(R.id.cdWaterForwardShare);
        cdTake = (CardView) findViewById(R.id.cdTakePhoto);
        cdSync = (CardView) findViewById(R.id.cdSync);
        cdGallery = (CardView) findViewById(R.id.cdGallery);
        cdSupport = (CardView) findViewById(R.id.cdSupport);

        cdDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProductAvailability.class));
            }
        });

        cdOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SalesReportActvity.class));
            }
        });

        cdShort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ShortExperiesActivity.class));
            }
        });

        cdPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SamplePriceComparison.class));
            }
        });

        cdCompetitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CompetitorActivity.class));
            }
        });

        cdAsset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SpecialFeatures.class));
            }
        });

        cdTea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TeaCategoryForwardShare.class));
            }
        });

        cdWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, LocalServer.class));
            }
        });

        cdTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(MainActivity.this, OrderActivity.class);
                startActivity(intent1);
            }
        });


        // Reruns the full download chain, which first clears each local reference table. It is
        // offered only when a connection is available.
        cdSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkTool.checkConnectivity()) {
                    new setCompanies().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });


        cdGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DamagesActivity.class);
                startActivity(intent);
            }
        });


        cdSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DamagesActivity.class));
            }
        });

    }

    /**
     * Counts rows by stepping the cursor rather than reading a count. The count is appended only
     * when the table has at least one row, so an empty table adds nothing and tablesNumber
     * positions do not line up one-to-one with the tables checked.
     */
    public void CheckForData(String na, String table_id, Uri uri) {
        String[] proj = new String[]{table_id};
        Cursor c = getContentResolver().query(uri, proj, null, null, null);
        int it = 0;
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    it++;
                } while (c.moveToNext());
                tablesNumber.add("" + it);
            }
        }
        c.close();

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // When the drawer is open, back closes it. Only a second press reaches the normal back
        // behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar logout item runs the same path as the drawer's logout entry.
        if (item.getItemId() == R.id.action_logout) {
            LogOut();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_competitor) {
            startActivity(new Intent(getApplicationContext(), CompetitorActivity.class));
        } else if (id == R.id.nav_product_availability) {
            startActivity(new Intent(getApplicationContext(), ProductAvailability.class));
        } else if (id == R.id.nav_orderStatus) {
            startActivity(new Intent(getApplicationContext(), OrderActivity.class));
        } else if (id == R.id.nav_sales_report) {
            startActivity(new Intent(getApplicationContext(), SalesReportActvity.class));
        } else if (id == R.id.nav_shortExpenses) {
            startActivity(new Intent(getApplicationContext(), ShortExperiesActivity.class));
        } else if (id == R.id.nav_damages) {
            startActivity(new Intent(getApplicationContext(), DamagesActivity.class));
        } else if (id == R.id.nav_priceComparison) {
            startActivity(new Intent(getApplicationContext(), SamplePriceComparison.class));
        } else if (id == R.id.nav_assetAudit) {
            startActivity(new Intent(getApplicationContext(), SpecialFeatures.class));
        } else if (id == R.id.nav_teaCategoryForwardShare) {
            startActivity(new Intent(getApplicationContext(), TeaCategoryForwardShare.class));
        } else if (id == R.id.nav_sync) {
            if (networkTool.checkConnectivity()) {
                new setCompanies().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_local) {
            startActivity(new Intent(getApplicationContext(), LocalServer.class));
        } else if (id == R.id.nav_logout) {
            // Try to log out
            LogOut();
            // onBackPressed closes the drawer if it is still open. Otherwise it performs the
            // default back action for this activity.
            onBackPressed();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * With no stored session token, the user and session rows are wiped locally and the login
     * screen opens. With an open session, the session is first checked out on the server with the
     * current position, and LogoutEndSession wipes local data afterwards.
     */
    private void LogOut() {
        String sessionID = pullData.GetSpecificTokenData("session_token");
        if (sessionID.equals("")) {
            try {
                // Delete user data from database
                getApplicationContext().getContentResolver().delete(Tables.UsersSession.CONTENT_URI, "1", null);
                getContentResolver().delete(Tables.Users.CONTENT_URI, null, null);
                // Log Off user and redirect to login page
                Toast.makeText(this, "Logged Out", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            } catch (Exception e) {
            }
        } else {
            // Logging out during a session needs a connection, enabled location services, a
            // connected client and a fix. If any is missing the user stays logged in, and only the
            // location and fix cases show a message.
            if (networkTool.checkConnectivity()) {
                if(!lss.checkIfEnabled()){
                    Toast.makeText(this, "Location Services not activated", Toast.LENGTH_SHORT).show();
                }else {
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        if (setRecordLocation()) {
                            String data = "";
                            try {
                                // The body is the same as the one for ending a session from the
                                // session button: the stored session id, user id and token plus
                                // the cached coordinates.
                                data = URLEncoder.encode("track_id", "UTF-8") + "=" +
                                        URLEncoder.encode(pullData.GetSpecificTokenData("session_id"), "UTF-8") + "&" +
                                        URLEncoder.encode("track_user_id", "UTF-8") + "=" +
                                        URLEncoder.encode(pullData.GetSpecificTokenData("user_id"), "UTF-8") + "&" +
                                        URLEncoder.encode("longitude", "UTF-8") + "=" +
                                        URLEncoder.encode(getLongtitude() + "", "UTF-8") + "&" +
                                        URLEncoder.encode("token", "UTF-8") + "=" +
                                        URLEncoder.encode(pullData.GetSpecificTokenData("session_token"), "UTF-8") + "&" +
                                        URLEncoder.encode("latitude", "UTF-8") + "=" +
                                        URLEncoder.encode(getLatitude() + "", "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                            new LogoutEndSession().execute(data);
                        } else {
                            Toast.makeText(context, "Detecting location ...", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs on the setCompanies background thread and inserts one row per element of the "data"
     * array. Note the JSON key company_Name maps to column company_name. A JSONException stops the
     * loop, keeping rows inserted before the bad element.
     */
    public void getCompany(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);

                ContentValues value = new ContentValues();
                value.put("company_id", object.getInt("company_id"));
                value.put("company_name", object.getString("company_Name"));
                value.put("company_category", object.getString("company_category"));

                // Inserts go through the application context held in the context field, which
                // onCreate assigns before any download can start.
                context.getContentResolver().insert(Tables.TableCompany.CONTENT_URI, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * JSON brand_Name maps to column brand_name. brand_company_id links each brand to a company
     * row.
     */
    private void getBrand(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                ContentValues value = new ContentValues();

                value.put("brand_id", object.getInt("brand_id"));
                value.put("brand_company_id", object.getInt("brand_company_id"));
                value.put("brand_name", object.getString("brand_Name"));

                context.getContentResolver().insert(Tables.TableBrand.CONTENT_URI, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * JSON sku_brand_id maps to column sku_brandid and sku_Name to sku_name. Each sku name is
     * logged before its insert.
     */
    private void getsku(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                Log.e("Loop_", "--+" + object.getString("sku_Name"));

                ContentValues value = new ContentValues();

                value.put("sku_id", object.getInt("sku_id"));
                value.put("sku_brandid", object.getInt("sku_brand_id"));
                value.put("sku_name", object.getString("sku_Name"));

                context.getContentResolver().insert(Tables.TableSkus.CONTENT_URI, value);
                // Called inside the loop, so quit becomes true only when at least one sku was
                // inserted. An empty data array leaves it unchanged.
                setQuitProgress(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setQuitProgress(boolean q) {
        quit = q;
    }


    public boolean QuitProgress() {
        return quit;
    }


    /**
     * JSON outlet_id and outlet_Name map to columns outlets_id and outlets_name. The session
     * dialog reads these to fill the chain spinner and to turn a chosen name back into an id.
     */
    private void getOutlet(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                ContentValues value = new ContentValues();

                value.put("outlets_id", object.getInt("outlet_id"));
                value.put("outlets_name", object.getString("outlet_Name"));

                context.getContentResolver().insert(Tables.TableOutlets.CONTENT_URI, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * JSON sub_outlet_id becomes outletBranch_id, and outlet_id becomes outletBranch_outletid.
     * That outlet id is the key the session dialog uses to list branches for the chosen outlet.
     */
    private void getOutletBranch(JSONObject response) {
        try {
            JSONArray dataArray = response.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                ContentValues value = new ContentValues();

                value.put("outletBranch_id", object.getInt("sub_outlet_id"));
                value.put("outletBranch_outletid", object.getInt("outlet_id"));
                value.put("outletBranch_name", object.getString("sub_outlet_name"));

                context.getContentResolver().insert(Tables.TableOutletBranches.CONTENT_URI, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates Pictures/TBE on shared storage if needed and points the camera at a fixed selfie.jpg
     * there, so each capture overwrites the last. The result returns with request code 0.
     */
    public void TakePicture() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TBE");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        String imageFileName = "selfie.jpg";
        imagePath = new File(imageDir, imageFileName);

        Uri uriSavedImage = Uri.fromFile(imagePath);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        startActivityForResult(takePictureIntent, 0);
    }


    // Downloads the companies into the local database, then chains the brand, sku and outlet downloads
    private class setCompanies extends AsyncTask<String, String, String> {


        /**
         * Creates the pDialog that every later task in the chain reuses. setBrand, setskus,
         * setOutlets and setOutletBranches call methods on it, so they must only run after this
         * task.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Getting Companies...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * The table is emptied before the request. If the download fails, the response has status
         * false, or the JSON cannot be parsed, the table stays empty, and onPostExecute still
         * moves the chain on.
         */
        @Override
        protected String doInBackground(String... params) {

            // Get Companies
            getContentResolver().delete(Tables.TableCompany.CONTENT_URI, "1", null);
            String Company = new HttpHandler().makeServiceCall("https://203.0.113.10/TBE/API/company/getallcompanies/");
            try {
                JSONObject jsonObject = new JSONObject(Company);
                if (jsonObject.getBoolean("status")) {
                    getCompany(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Each step starts the next in onPostExecute, on the main thread, so the downloads run
            // strictly one after another.
            new setBrand().execute();
        }
    }


    private class setBrand extends AsyncTask<String, String, String> {

        /**
         * Only changes the message of the shared dialog that setCompanies opened. It is never
         * dismissed between steps.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog.setMessage("Getting Brands...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Get Brands
            getContentResolver().delete(Tables.TableBrand.CONTENT_URI, "1", null);

            String brand = new HttpHandler().makeServiceCall("https://203.0.113.10/TBE/API/company/getallbrands/");
            try {
                JSONObject jsonObject = new JSONObject(brand);
                if (jsonObject.getBoolean("status")) {
                    getBrand(jsonObject);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Skus come after brands, matching the sku_brandid link to brand rows.
            new setskus().execute();
        }
    }


    private class setskus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog.setMessage("Getting Skus...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Get Skus
            getContentResolver().delete(Tables.TableSkus.CONTENT_URI, "1", null);
            String skus = new HttpHandler().makeServiceCall("https://203.0.113.10/TBE/API/company/getallskus/");
            try {
                JSONObject jsonObject = new JSONObject(skus);
                if (jsonObject.getBoolean("status")) {
                    getsku(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            new setOutlets().execute();
        }
    }


    private class setOutlets extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog.setMessage("Getting Outlets...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Get Outlets
            getContentResolver().delete(Tables.TableOutlets.CONTENT_URI, "1", null);

            String outlet = new HttpHandler().makeServiceCall("https://203.0.113.10/TBE/API/outlet/getalloutlets");
            try {
                JSONObject jsonObject = new JSONObject(outlet);
                if (jsonObject.getBoolean("status")) {
                    getOutlet(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Branches come last, after the outlets they point to through outletBranch_outletid.
            new setOutletBranches().execute();
        }
    }


    private class setOutletBranches extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog.setMessage("Getting Outlet Branches...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Get Outlet Branches
            getContentResolver().delete(Tables.TableOutletBranches.CONTENT_URI, "1", null);
            String outletBranch = new HttpHandler().makeServiceCall("https://203.0.113.10/TBE/API/outlet/getallsuboutlets");
            try {
                JSONObject jsonObject = new JSONObject(outletBranch);
                if (jsonObject.getBoolean("status")) {
                    getOutletBranch(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The last step of the chain is the only one that closes the shared progress dialog.
            pDialog.dismiss();
        }
    }

    /**
     * Posts params[0] as a UTF-8 body. The result is one of three texts: the response body when
     * the server answers 200, "false : " plus the status code otherwise, or "Exception: " plus the
     * message when the request throws.
     */
    private class UploadPhoto extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainActivity.this);
            dialog.setMessage("Please wait! Uploading image ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String finalResult = "";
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
                writer.write(params[0]);

                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();
                Log.e("Response Code", responseCode + "");
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // Lines are joined without separators, so a body of "suc" and "cess" on two
                    // lines reads as "success" in onPostExecute.
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                    br.close();

                    finalResult = result;
                } else {
                    finalResult = new String("false : " + responseCode);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return new String("Exception: " + e.getMessage());
            }
            return finalResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            Log.e("Erro", "" + s);
            // Only a body equal to "success", ignoring case, counts as done, and it opens the
            // camera again for the next photo. Anything else, including "false : 500", shows "Try
            // again!".
            if (!s.equalsIgnoreCase("success")) {
                Toast.makeText(MainActivity.this, "Try again!", Toast.LENGTH_LONG).show();
            } else {
                MainActivity.this.TakePicture();
            }
        }

    }

    /**
     * Posts the check-out body, then clears local session and user data and opens login whatever
     * the server answered, because the response is only logged.
     */
    private class LogoutEndSession extends AsyncTask<String, String, String> {
        ProgressDialog proDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proDialog = new ProgressDialog(MainActivity.this);
            proDialog.setMessage("Logging out ...");
            proDialog.setCancelable(false);
            proDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            response = hp.PostData("https://203.0.113.10/TBE/API/API/check_out", params[0]);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Logging out ", "" + s);
            try {
                // Delete user data from database
                getApplicationContext().getContentResolver().delete(Tables.UsersSession.CONTENT_URI, "1", null);
                getContentResolver().delete(Tables.Users.CONTENT_URI, null, null);
                // Log Off user and redirect to login page
                Toast.makeText(MainActivity.this, "Logged Out", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            } catch (Exception e) {
            }

            // Dismiss dialog
            proDialog.dismiss();
        }
    }

    /**
     * Posts the check-out body. The local session is cleared only when the response parses as JSON
     * with status true. Non-JSON or status false keeps the session and asks the user to retry.
     */
    private class PostSessionEnd extends AsyncTask<String, String, String> {
        ProgressDialog proDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proDialog = new ProgressDialog(MainActivity.this);
            proDialog.setMessage("Ending session ...");
            proDialog.setCancelable(false);
            proDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            response = hp.PostData("https://203.0.113.10/TBE/API/API/check_out", params[0]);

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("End session s", "" + s);
            boolean ended = false;
            try {
                // A JSONException leaves ended false, so an unreadable response is handled the
                // same as a refusal.
                ended = new JSONObject(s).getBoolean("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!ended) {
                Toast.makeText(context, "Session not ended. Try again!", Toast.LENGTH_SHORT).show();
                proDialog.dismiss();
                return;
            }
            try {
                // Only the session rows are removed. The user stays logged in, and the button
                // returns to the no-session state.
                getApplicationContext().getContentResolver().delete(Tables.UsersSession.CONTENT_URI, "1", null);
            } catch (Exception e) {
            }
            Toast.makeText(context, "Session ended.", Toast.LENGTH_SHORT).show();
            btnSession.setImageResource(R.drawable.ic_visibility_off);
            btnSession.setBackgroundColor(Color.RED);

            // Dismiss dialog
            proDialog.dismiss();
        }
    }

    /**
     * Posts the check-in body. The response status decides the result: success returns "send" and
     * stores the server's track id and token as the local session, while failure returns the
     * server message.
     */
    private class PostSession extends AsyncTask<String, String, String> {
        ProgressDialog proDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            proDialog = new ProgressDialog(MainActivity.this);
            proDialog.setMessage("Setting session ...");
            proDialog.setCancelable(false);
            proDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = hp.PostData("https://203.0.113.10/TBE/API/API/check_in", params[0]);
            Log.e("Response", response);
            // Stays false when the response is not valid JSON or has no status, which sends
            // control to the failure branch.
            Boolean status = false;
            try {
                status = (new JSONObject(response)).getBoolean("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String result = "";
            if (status) {
                result = "send";
                JSONObject objData = null;
                try {
                    objData = new JSONObject(response).getJSONObject("data");
                    final JSONObject finalObjData = objData;
                    // The session row is inserted on a separate thread. It can finish after
                    // onPostExecute has already turned the button green, and the session id is
                    // read from this row the next time the button is tapped.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentValues cv = new ContentValues();
                            try {
                                cv.put("user_id", hp.getUserID(MainActivity.this));
                                cv.put("session_id", finalObjData.getString("track_id"));
                                cv.put("session_token", finalObjData.getString("token"));
                                // The stored coordinates come from LocationServiceNormal, not from
                                // the fused values that were sent in the check-in body.
                                cv.put("session_latitude", lss.getLatitude());
                                cv.put("session_longtitude", lss.getLongitude());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getApplicationContext().getContentResolver().insert(Tables.UsersSession.CONTENT_URI, cv);
                        }
                    }).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // On failure the toast shows the server's message. If the response has no
                    // message field, the result stays "" and an empty toast appears.
                    result = (new JSONObject(response)).getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact text "send" means the check-in succeeded. Any other text, including
            // an empty one, is shown to the user as it stands.
            if (s.equals("send")) {
                Toast.makeText(context, "Session started.", Toast.LENGTH_SHORT).show();
                btnSession.setImageResource(R.drawable.ic_visibility);
                btnSession.setBackgroundColor(Color.GREEN);
            } else {
                Toast.makeText(context, "" + s, Toast.LENGTH_SHORT).show();
            }

            // Dismiss dialog
            proDialog.dismiss();
        }
    }
}
