/*
 * Base for Robolectric tests of the app. Before each test it starts an ApiServer on a free local
 * port seeded from stubs/server/seed.txt and points HttpHandler.SERVER_PROPERTY at it, so every
 * app request goes there. It also grants location permissions and places a GPS fix at a fixed
 * position. After each test it moves the property to port 1 and stops the server. Helpers pump the
 * main looper, switch connectivity, seed provider rows, and drive spinners, fields, buttons,
 * dialogs and the camera result. Scenario builders chain these helpers so that a test begins at a
 * filled-in screen.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.HttpHandler;
import stub.api.ApiServer;

/**
 * The device as the host gives it: the API stand-in on this machine behind the server setting,
 * location granted with a known position, and helpers to drive the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * A fixed position that tests can compare against what the app reads from
     * LocationServiceNormal.
     */
    static final double LATITUDE = -1.2921;
    static final double LONGITUDE = 36.8219;

    ApiServer api;
    Application app;
    ContentResolver resolver;

    @Before
    public void startDevice() throws Exception {
        // Port 0 lets the system pick a free port; api.port() reports the one actually bound.
        api = ApiServer.start(0, Paths.get("stubs/server/seed.txt"));
        // Set before any screen is built, so the very first request the app makes already goes to
        // this server.
        System.setProperty(HttpHandler.SERVER_PROPERTY, "http://127.0.0.1:" + api.port());
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Permissions are granted before the fix is placed, so LocationManager calls made by the
        // app are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LATITUDE);
        here.setLongitude(LONGITUDE);
        // Time set to now, so this fix counts as the newest when LocationServiceNormal compares
        // enabled providers.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
    }

    /** Work a test left running meets a closed port, never the address that the code names. */
    @After
    public void stopServer() {
        // Nothing listens on port 1, so any later request fails and HttpHandler answers "".
        System.setProperty(HttpHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        api.stop();
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        // A 15 s deadline. Each pass runs the queued main-thread work, such as onPostExecute, and
        // the sleep gives background tasks time to progress.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so it still passes if it becomes true
            // on the last pass.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void offline() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkTool.checkConnectivity answers false, so screens stop
        // before sending.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    void online() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network makes checkConnectivity answer true.
        shadowOf(manager).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    /** A signed-in user as LoginActivity stores one. */
    void signedIn(String userId, String type) {
        ContentValues user = new ContentValues();
        user.put("user_id", userId);
        // user_status 1 is the value getUserID looks for, so screens treat this user as signed in.
        user.put("user_status", 1);
        user.put("user_firstname", "Mary");
        user.put("user_lastname", "Wanjiru");
        user.put("user_email", "mary@example.com");
        user.put("user_type", type);
        resolver.insert(Tables.Users.CONTENT_URI, user);
    }

    /** The merchandiser, signed in and checked in, with the master data downloaded by the home screen. */
    void readyToReport() {
        // The user is stored first, so the home screen starts signed in rather than empty.
        signedIn("7", "Merchandiser");
        checkInAt(home(), "Metro Mart", "Metro Mart Central");
        // Exactly one session row proves that the check-in stored a session.
        waitFor("the session", () -> count(Tables.UsersSession.CONTENT_URI) == 1);
    }

    /** An outlet that the master data lists with no branch. */
    void outletWithoutBranches() {
        // Only an outlet row is stored, with id 9 and no branch rows naming it.
        ContentValues outlet = new ContentValues();
        outlet.put(Tables.TableOutlets.COLUMN_NAME_ID, "9");
        outlet.put(Tables.TableOutlets.COLUMN_NAME_NAME, "Empty Outlet");
        resolver.insert(Tables.TableOutlets.CONTENT_URI, outlet);
    }

    /** Opens the check-in dialog from the session button and starts a session at a branch. */
    static void checkInAt(MainActivity main, String outlet, String branch) {
        // click idles the looper, so the session dialog is already shown when getLatestDialog
        // reads it.
        click(main, R.id.btnSessionManagement);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The outlet is picked before the branch; select throws if the branch list does not offer
        // the name at that moment.
        select((AdapterView<?>) dialog.findViewById(R.id.spnSessionChain), outlet);
        select((AdapterView<?>) dialog.findViewById(R.id.spnSessionSub), branch);
        dialog.findViewById(R.id.btnSessionStart).performClick();
        idle();
    }

    /** The home screen, once its first download of the master data has ended. */
    MainActivity home() {
        MainActivity main = start(MainActivity.class);
        // Both waits are needed: the three branch rows can land before the progress dialog is
        // dismissed.
        waitFor("the master data", () -> count(Tables.TableOutletBranches.CONTENT_URI) == 3);
        waitFor("the download to end", () -> !main.pDialog.isShowing());
        return main;
    }

    <T extends Activity> T start(Class<T> screen) {
        // setup drives the activity through creation to a resumed state before the looper is
        // idled.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    int count(Uri uri) {
        // A null projection and selection count every row of the table.
        Cursor c = resolver.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Each row of a table as column=value text. */
    List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        Cursor c = resolver.query(uri, columns, null, null, "_id");
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < columns.length; i++) {
                // For example, columns ("a", "b") over a row holding 1 and x give "a=1 b=x".
                row.append(i == 0 ? "" : " ").append(columns[i]).append('=').append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        return rows;
    }

    List<Map<String, String>> records(String call) {
        // The calls the ApiServer recorded under that call name.
        return api.records(call);
    }

    static void select(Activity activity, int spinner, String item) {
        select((AdapterView<?>) activity.findViewById(spinner), item);
    }

    static void select(AdapterView<?> view, String item) {
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items match on their toString text, and the first match is selected.
            if (adapter.getItem(i).toString().equals(item)) {
                view.setSelection(i);
                idle();
                return;
            }
        }
        // A missing item fails the test instead of leaving the old selection.
        throw new AssertionError(item + " is not offered");
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        idle();
    }

    /** The field of a SKU row that CreateLayouts built: column 1 is the first field of the row. */
    static EditText skuField(Activity activity, int container, String sku, int column) {
        LinearLayout rows = activity.findViewById(container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            View name = row.getChildAt(0);
            // Child 0 of each row is the SKU name, so the column counts from that view and column
            // 1 is the child right after it.
            if (name instanceof android.widget.TextView && ((android.widget.TextView) name).getText().toString().equals(sku)) {
                return (EditText) row.getChildAt(column);
            }
        }
        throw new AssertionError("no row for " + sku);
    }

    /** Presses Submit on the confirmation that a send shows. */
    static void confirm() {
        // The cast assumes that the latest dialog shown is the send confirmation.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted() {
        // Each call takes the next started activity from Robolectric's queue, so a second call
        // answers the one after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String today() {
        // The same pattern and locale as FormFunctions.getCurrentDate, so tests can compare dates
        // with the app's.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** Takes a photo as the camera would: fills the file the screen asked for and reports success. */
    static String takePhoto(Activity screen, int button) throws java.io.IOException {
        click(screen, button);
        // The screen's camera intent carries the file it expects in EXTRA_OUTPUT; a few bytes are
        // written there.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri file = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(Paths.get(file.getPath()), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // RESULT_OK is delivered to the screen's onActivityResult with the same intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        return file.getPath();
    }

    /** A further report whose post fails keeps its new photo for the next send, not the last record's id. */
    static void aFailedPostKeepsThePhoto(Activity screen, int camera, int send, int path) throws java.io.IOException {
        String photo = takePhoto(screen, camera);
        // Port 1 makes the post fail, which the screen reports with the "Data not send" toast.
        System.setProperty(HttpHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        click(screen, send);
        confirm();
        waitFor("the failure", () -> "Data not send".equals(toast()));
        // The path view must still show the new photo's path after the failure.
        org.junit.Assert.assertEquals(photo, ((android.widget.TextView) screen.findViewById(path)).getText().toString());
    }

    CompetitorActivity competitorReport() {
        CompetitorActivity screen = start(CompetitorActivity.class);
        // Picks run from competitor down to size; each select throws when its name is not offered
        // at that moment.
        select(screen, R.id.spnCompetitorName, "Rival Brews");
        select(screen, R.id.spnCompetitorProductName, "Rival Black");
        select(screen, R.id.spnCompetitorProductSize, "Rival 100g");
        type(screen, R.id.edtCompetitorPromoMechanism, "Buy 2 get 1");
        type(screen, R.id.edtCompetitorPriceComparison, "250");
        type(screen, R.id.edtCompetitorPromoMechanismEffect, "Sales up");
        return screen;
    }

    SpecialFeatures audit() {
        SpecialFeatures screen = start(SpecialFeatures.class);
        // Picks run from chain to type before the text fields are filled.
        select(screen, R.id.spnSpecialChain, "Metro Mart");
        select(screen, R.id.spnSpecialSubChain, "Metro Mart East");
        select(screen, R.id.spnSpecialType, "Shelf");
        type(screen, R.id.edtSpecialStatus, "Good");
        type(screen, R.id.edtSpecialRemarks, "Clean and full");
        return screen;
    }

    OrderActivity orderReport() {
        OrderActivity screen = start(OrderActivity.class);
        // Picks run from outlet down to SKU and status; each select throws when its name is not
        // offered at that moment.
        select(screen, R.id.spnOrderStatusOutlet, "Metro Mart");
        select(screen, R.id.spnOrderStatusOutletBranch, "Metro Mart East");
        select(screen, R.id.spnOrderStatusCompany, "Highland Tea");
        select(screen, R.id.spnOrderStatusBrand, "Highland Green");
        select(screen, R.id.spnOrderStatusSku, "Green 50 bags");
        select(screen, R.id.spnOrderStatus, "Delivered");
        type(screen, R.id.edtOrderStatusLpo, "0042");
        type(screen, R.id.edtOrderStatusAction, "Restocked");
        return screen;
    }

    TeaCategoryForwardShare facingReport() {
        TeaCategoryForwardShare screen = start(TeaCategoryForwardShare.class);
        select(screen, R.id.spnteaCategoryOutlets, "Metro Mart");
        select(screen, R.id.spnTeaForwardShareOutlets, "Metro Mart Central");
        select(screen, R.id.spnteaCategoryCompany, "Highland Tea");
        select(screen, R.id.spnteaCategoryBrands, "Highland Gold");
        // The brand must be chosen first so that CreateLayouts has built rows for its SKUs; column
        // 1 is each row's first field.
        skuField(screen, R.id.linearForwardSkuContainer, "Gold 100g", 1).setText("4");
        skuField(screen, R.id.linearForwardSkuContainer, "Gold 250g", 1).setText("6");
        return screen;
    }

    SalesReportActvity salesReport() {
        SalesReportActvity screen = start(SalesReportActvity.class);
        select(screen, R.id.spnSalesOutlet, "Metro Mart");
        select(screen, R.id.spnSalesOutletBranch, "Metro Mart Central");
        select(screen, R.id.spnSalesBrands, "Highland Gold");
        // Only Gold 250g gets a value, so the report carries one filled SKU row.
        skuField(screen, R.id.linearSalesSkuContainer, "Gold 250g", 1).setText("12");
        return screen;
    }
}
