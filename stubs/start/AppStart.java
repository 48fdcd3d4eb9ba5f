/*
 * The start of the app in its host. Android is Robolectric here, so this does the host's part and
 * no more: starts the TBE API stand-in (stubs/server) on this machine and points the server
 * setting at it, grants location and gives the device a position, launches the launcher activity
 * that the manifest names, and prints the texts the screen shows.
 * Run: mvn -q test -Dtest=AppStart   (the stand-in's port: -Dtbe.port=8080; a free one otherwise)
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start(Integer.getInteger("tbe.port", 0), Paths.get("stubs/server/seed.txt"));
        System.setProperty("tbe.server", "http://127.0.0.1:" + api.port());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-1.2921);
        here.setLongitude(36.8219);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        api.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getText() + "____]");
        } else if (view instanceof Button) {
            System.out.println("(" + ((Button) view).getText() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
