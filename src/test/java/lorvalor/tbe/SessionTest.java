/*
 * Drives MainActivity through checking in at an outlet branch, checking out and logging out. A
 * session is judged by two signs that must agree: the UsersSession table holds one row, and the
 * session button turns from red to green. What reached the server is read through records by
 * request path, and what was stored locally through count and rows. Failure cases turn GPS off,
 * choose an outlet with no branches, or point the HTTP server property at an unreachable address.
 * They then check that nothing was posted or that the session is left as it was.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.HttpHandler;

/** Jobs 4, 5 and 6: check-in, check-out and log-out. */
public class SessionTest extends AppHarness {

    /**
     * The cast assumes the button's background is a plain ColorDrawable; any other drawable would
     * raise a ClassCastException here.
     */
    private static int buttonColour(MainActivity main) {
        return ((ColorDrawable) main.findViewById(R.id.btnSessionManagement).getBackground()).getColor();
    }

    @Test
    public void checkInPostsTheDevicePositionAndStoresTheSession() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        // Red means no session is open yet.
        assertEquals(Color.RED, buttonColour(main));
        checkInAt(main, "Metro Mart", "Metro Mart East");
        // Both the stored row and the green button are awaited, since the assertions below read
        // the row.
        waitFor("the session", () -> count(Tables.UsersSession.CONTENT_URI) == 1 && buttonColour(main) == Color.GREEN);

        Map<String, String> visit = records("API/check_in").get(0);
        // The branch picked above is expected to be sent as sub-outlet 52, with the signed-in user
        // as 7.
        assertEquals("52", visit.get("track_sub_outlet_id"));
        assertEquals("7", visit.get("track_user_id"));
        // The posted position must equal the harness's device position, as text.
        assertEquals(String.valueOf(LATITUDE), visit.get("latitude"));
        assertEquals(String.valueOf(LONGITUDE), visit.get("longitude"));
        // The stored session takes its id and token from the posted check-in record, plus the same
        // coordinates, so check-out can send them back later.
        assertEquals(List.of("user_id=7 session_id=" + visit.get("id") + " session_token=" + visit.get("token")
                        + " session_latitude=" + LATITUDE + " session_longtitude=" + LONGITUDE),
                rows(Tables.UsersSession.CONTENT_URI, "user_id", "session_id", "session_token", "session_latitude", "session_longtitude"));
    }

    @Test
    public void aRefusedCheckInShowsTheServersMessage() {
        // For user 99 the server answers with a refusal, whose message must reach the toast
        // unchanged.
        signedIn("99", "Merchandiser");
        MainActivity main = home();
        checkInAt(main, "Metro Mart", "Metro Mart Central");
        waitFor("the answer", () -> "Unknown user".equals(toast()));
        // A refused check-in stores no session and leaves the button red.
        assertEquals(0, count(Tables.UsersSession.CONTENT_URI));
        assertEquals(Color.RED, buttonColour(main));
    }

    @Test
    public void anOutletWithoutBranchesIsRefused() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        // Adds an outlet that has no branches, so no branch can be chosen in the dialog.
        outletWithoutBranches();
        click(main, R.id.btnSessionManagement);
        // The session button opens a dialog; it is the latest one shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        select((AdapterView<?>) dialog.findViewById(R.id.spnSessionChain), "Empty Outlet");
        dialog.findViewById(R.id.btnSessionStart).performClick();
        // The refusal happens before any request, so running the looper once is enough before
        // reading the toast.
        idle();
        assertEquals("Select an Outlet to continue", toast());
        assertTrue(records("API/check_in").isEmpty());
    }

    @Test
    public void locationUpdatesStayOnAsPositionsArriveAndAfterAPause() {
        signedIn("7", "Merchandiser");
        // setup runs the full start-up lifecycle, so location updates have been requested before
        // the test sends a position.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A fix 0.01 degrees north of the harness position, timestamped now, so it is newer than
        // the last known one.
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(LATITUDE + 0.01);
        moved.setLongitude(LONGITUDE);
        moved.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(moved);
        idle();
        // GPS requests must still be registered after a position arrives, and again after a pause
        // and resume.
        assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        main.pause().resume();
        idle();
        assertFalse(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // Waits for the progress dialog to close, so no download is still running when the test
        // ends.
        waitFor("the download to end", () -> !main.get().pDialog.isShowing());
    }

    @Test
    public void noCheckInWithLocationOff() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, check-in is refused at once with a toast and nothing is posted.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        checkInAt(main, "Metro Mart", "Metro Mart Central");
        assertEquals("Location Services not activated", toast());
        assertTrue(records("API/check_in").isEmpty());
    }

    @Test
    public void checkOutClosesTheVisitAndRemovesTheSession() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        checkInAt(main, "Corner Stores", "Corner Stores Market Street");
        waitFor("the session", () -> count(Tables.UsersSession.CONTENT_URI) == 1 && buttonColour(main) == Color.GREEN);
        Map<String, String> visit = records("API/check_in").get(0);

        // Clicking the session button while a session is open checks out.
        click(main, R.id.btnSessionManagement);
        waitFor("the check-out", () -> count(Tables.UsersSession.CONTENT_URI) == 0 && buttonColour(main) == Color.RED);
        Map<String, String> out = records("API/check_out").get(0);
        // The check-out must carry the check-in's id as track_id and the same token.
        assertEquals(visit.get("id"), out.get("track_id"));
        assertEquals(visit.get("token"), out.get("token"));
        assertEquals("7", out.get("track_user_id"));
    }

    @Test
    public void aFailedCheckOutKeepsTheSession() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        checkInAt(main, "Metro Mart", "Metro Mart Central");
        waitFor("the session", () -> count(Tables.UsersSession.CONTENT_URI) == 1 && buttonColour(main) == Color.GREEN);
        // Port 1 on the loopback address accepts no connection, so the check-out request fails.
        System.setProperty(HttpHandler.SERVER_PROPERTY, "http://127.0.0.1:1");
        click(main, R.id.btnSessionManagement);
        waitFor("the answer", () -> "Session not ended. Try again!".equals(toast()));
        // After the failure the session row stays and the button stays green, so the user can
        // retry.
        assertEquals(1, count(Tables.UsersSession.CONTENT_URI));
        assertEquals(Color.GREEN, buttonColour(main));
    }

    @Test
    public void logOutEndsTheRunningSessionFirst() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        checkInAt(main, "Metro Mart", "Metro Mart Central");
        waitFor("the session", () -> count(Tables.UsersSession.CONTENT_URI) == 1);

        // Logging out with a session open must first post one check-out, then clear the user and
        // the session, then open LoginActivity.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        waitFor("the log-out", () -> count(Tables.Users.CONTENT_URI) == 0);
        assertEquals(1, records("API/check_out").size());
        assertEquals(0, count(Tables.UsersSession.CONTENT_URI));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutFromTheDrawerWithoutASession() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        // With no session, log-out from the drawer is asserted straight after the call, with no
        // wait, and posts no check-out.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_logout));
        assertEquals(0, count(Tables.Users.CONTENT_URI));
        assertTrue(records("API/check_out").isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
