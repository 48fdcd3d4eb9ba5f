package lorvalor.tbe.Process;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lorvalor.tbe.ContentDatabase.Tables;

/**
 * Talks to the TBE REST API and reads the signed-in user and the running session from the
 * provider. Requests that fail answer "" so that callers can hand the result on as it is.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * The server setting: when the system property tbe.server is set (for instance
     * http://127.0.0.1:8080), it replaces the scheme and host of every URL the app requests.
     * Without it the URLs stay as written.
     */
    public static final String SERVER_PROPERTY = "tbe.server";

    public HttpHandler() {
    }

    public static String onServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /** A GET request; answers the response body. */
    public String makeServiceCall(String reqUrl) {
        return request(reqUrl, null);
    }

    /** A POST of form-encoded data; answers the response body. */
    public String PostData(String reqUrl, String data) {
        return request(reqUrl, data == null ? "" : data);
    }

    private String request(String reqUrl, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(onServer(reqUrl)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(form.getBytes("UTF-8"));
                os.close();
            }
            return readAll(conn.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "Request to " + reqUrl + " failed: " + e.getMessage());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public String getUserID(Context context) {
        return firstValue(context, Tables.Users.CONTENT_URI, Tables.Users.KEY_USER_ID,
                Tables.Users.KEY_STATUS + "=?", new String[]{"1"});
    }

    public String getUserType(Context context) {
        return firstValue(context, Tables.Users.CONTENT_URI, Tables.Users.KEY_TYPE,
                Tables.Users.KEY_STATUS + "=?", new String[]{"1"});
    }

    public String getUserSessionID(Context context) {
        return firstValue(context, Tables.UsersSession.CONTENT_URI, Tables.UsersSession.KEY_SESSION_ID, null, null);
    }

    /** The column of the first matching row, "" when there is none. */
    static String firstValue(Context context, Uri uri, String column, String selection, String[] args) {
        Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection, args, "_id");
        String value = "";
        if (c != null) {
            if (c.moveToFirst() && !c.isNull(0)) {
                value = c.getString(0);
            }
            c.close();
        }
        return value;
    }
}
