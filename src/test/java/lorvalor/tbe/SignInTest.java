/*
 * Checks signing in from LoginActivity's form. On success the server's answer is stored as one
 * Users row and MainActivity starts. It shows the user's name and e-mail, and the cards that a
 * Merchandiser may see. A wrong password, an empty field or no connection leaves the Users table
 * empty. A user already stored skips the form.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;

/** Job 1: signing in from the launcher. */
public class SignInTest extends AppHarness {

    /**
     * Fills both fields and taps the button without waiting, so each caller waits for its own
     * outcome.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edtLoginEmail, email);
        type(login, R.id.edtLoginPassword, password);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void merchandiserSignsInAndReachesTheirHomeScreen() {
        LoginActivity login = signIn("mary@example.com", "mary-pass");
        // The login screen finishes once the sign-in has gone through.
        waitFor("the home screen", login::isFinishing);

        // One Users row holds what the server returned for this account: id 7, status 1, first
        // name and type.
        assertEquals(List.of("user_id=7 user_status=1 user_firstname=Mary user_type=Merchandiser"),
                rows(Tables.Users.CONTENT_URI, "user_id", "user_status", "user_firstname", "user_type"));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home screen shows the full name with a prefix, and the e-mail address.
        MainActivity main = home();
        assertEquals("Logged in as Mary Wanjiru", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("mary@example.com", main.txtUserEmailAddress.getText().toString());
        // A Merchandiser sees the competitors card, but not the asset audit card.
        assertEquals(View.VISIBLE, main.findViewById(R.id.cdCompetitors).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cdAssetAudit).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        signIn("mary@example.com", "not-her-password");
        waitFor("the answer", () -> "Wrong e-mail or password".equals(toast()));
        assertEquals(0, count(Tables.Users.CONTENT_URI));
        // A refused sign-in starts no other activity.
        assertNull(nextStarted());
    }

    @Test
    public void emptyFieldOrNoConnectionSendsNothing() {
        // An empty password is refused before any request, with the toast shown at once.
        signIn("mary@example.com", "");
        assertEquals("Fill in all the fields", toast());
        offline();
        signIn("mary@example.com", "mary-pass");
        // Offline, the connection message is shown and nothing is stored, even after the looper
        // runs.
        assertEquals("Check your Internet Connection", toast());
        idle();
        assertEquals(0, count(Tables.Users.CONTENT_URI));
    }

    @Test
    public void aStoredUserGoesStraightHome() {
        signedIn("7", "Merchandiser");
        LoginActivity login = start(LoginActivity.class);
        // With a user already stored, the login screen finishes as soon as it starts and opens the
        // home screen.
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
