/*
 * Signs a user in, or skips straight to the home screen. onCreate first asks HttpHandler.getUserID
 * for a stored user with status 1. When one exists, it opens MainActivity and returns before any
 * layout is set. Otherwise a click checks the email, then the password, then connectivity,
 * form-encodes both fields and hands the string to SignIn. SignIn posts it off the main thread,
 * stores the returned user in the users table and passes a result string to onPostExecute, which
 * opens home on the success marker or shows any other text in a toast.
 */
package lorvalor.tbe;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.Process.CurrentTimestamp;
import lorvalor.tbe.Process.FormFunctions;
import lorvalor.tbe.Process.HttpHandler;
import lorvalor.tbe.Process.NetworkTool;

/**
 * The launcher: signs the user in against the API's authenticate and stores them in tbl_users,
 * or opens the home screen at once when a signed-in user is already stored.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtEmail, edtPassword;
    NetworkTool networkTool = new NetworkTool(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getUserID answers "" when no row has status 1, so any stored non-empty id skips sign-in;
        // the early return leaves the fields and the button unbound.
        if (!new HttpHandler().getUserID(this).equals("")) {
            openHome();
            return;
        }

        setContentView(R.layout.activity_login);
        edtEmail = (EditText) findViewById(R.id.edtLoginEmail);
        edtPassword = (EditText) findViewById(R.id.edtLoginPassword);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormFunctions fm = new FormFunctions();
                // Checks stop at the first failure, so one click marks at most one field red and
                // starts no request.
                if (!fm.hasValue(edtEmail)) {
                    edtEmail.setBackgroundColor(Color.RED);
                    Toast.makeText(getApplicationContext(), "Fill in all the fields", Toast.LENGTH_SHORT).show();
                } else if (!fm.hasValue(edtPassword)) {
                    edtPassword.setBackgroundColor(Color.RED);
                    Toast.makeText(getApplicationContext(), "Fill in all the fields", Toast.LENGTH_SHORT).show();
                } else if (!networkTool.checkConnectivity()) {
                    Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    String data = "";
                    try {
                        data = URLEncoder.encode("email", "UTF-8") + "=" +
                                URLEncoder.encode(edtEmail.getText().toString().trim(), "UTF-8") + "&" +
                                URLEncoder.encode("password", "UTF-8") + "=" +
                                URLEncoder.encode(edtPassword.getText().toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Toast.makeText(getApplicationContext(), "Wrong Data Format. Try Again!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    new SignIn().execute(data);
                }
            }
        });
    }

    private void openHome() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    private class SignIn extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            dialog = new ProgressDialog(LoginActivity.this);
            dialog.setMessage("Signing in ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // PostData answers "" on a network failure; new JSONObject("") then throws, which
            // lands in the generic failure message below.
            String response = new HttpHandler().PostData(Tables.APIURLS.LOGIN, params[0]);
            Log.e("Login", response);
            try {
                JSONObject obj = new JSONObject(response);
                // A false status returns the server's own message, which onPostExecute shows as a
                // toast.
                if (!obj.getBoolean("status")) {
                    return obj.getString("message");
                }
                JSONObject user = obj.getJSONObject("data");
                ContentValues values = new ContentValues();
                values.put(Tables.Users.KEY_USER_ID, user.getString("user_id"));
                // Status 1 is what getUserID filters on, so this row is what lets the next launch
                // skip the login screen.
                values.put(Tables.Users.KEY_STATUS, 1);
                values.put(Tables.Users.KEY_USER_FIRST_NAME, user.getString("user_firstname"));
                values.put(Tables.Users.KEY_USER_LAST_NAME, user.getString("user_lastname"));
                values.put(Tables.Users.KEY_EMAIL, user.getString("user_email"));
                values.put(Tables.Users.KEY_TYPE, user.getString("user_type"));
                values.put(Tables.Users.KEY_TIMESTAMP, new CurrentTimestamp().getTimestamp());
                getContentResolver().insert(Tables.Users.CONTENT_URI, values);
                // This literal must match the check in onPostExecute; any other returned text is
                // shown to the user.
                return "signed in";
            } catch (JSONException e) {
                e.printStackTrace();
                return "Sign in failed. Try again!";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (s.equals("signed in")) {
                // openHome calls finish, so pressing back on the home screen does not return here.
                openHome();
            } else {
                Toast.makeText(LoginActivity.this, s, Toast.LENGTH_LONG).show();
            }
        }
    }
}
