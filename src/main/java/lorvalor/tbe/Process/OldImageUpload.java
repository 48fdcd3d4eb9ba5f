/*
 * Posts one image file and a record id to a URL as multipart/form-data on a background thread,
 * then shows a toast on the main thread. The constructor fixes the context, file path, id and URL,
 * and execute's params are not read. doInBackground writes an id part, then an image part that
 * streams the file in 8 KB chunks, then the closing boundary, and returns the response body, or ""
 * when any IO step fails. onPostExecute treats only a body equal to "success", trimmed and in any
 * case, as uploaded.
 */
package lorvalor.tbe.Process;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Uploads a photo file, with the id of the record it belongs to, as a multipart form, and tells
 * the user how it went.
 */
public class OldImageUpload extends AsyncTask<String, String, String> {

    private static final String TAG = OldImageUpload.class.getSimpleName();

    private final Context context;
    private final String imagePath;
    private final String id;
    private final String url;

    public OldImageUpload(Context context, String imagePath, String id, String url) {
        this.context = context;
        this.imagePath = imagePath;
        this.id = id;
        this.url = url;
    }

    @Override
    protected String doInBackground(String... params) {
        // Each request gets its own random boundary marker, which makes it unlikely to occur
        // inside the image bytes.
        String boundary = "----tbe" + UUID.randomUUID();
        HttpURLConnection conn = null;
        try {
            File image = new File(imagePath);
            // onServer swaps the scheme and host for the tbe.server property when it is set.
            conn = (HttpURLConnection) new URL(HttpHandler.onServer(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            // The read timeout is twice HttpHandler's 30 s, leaving room for the server to take in
            // the file.
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            // Each part is "--" plus the boundary, CRLF, its headers, a blank line, then the
            // value.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + id + "\r\n")
                    .getBytes("UTF-8"));
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
                    + image.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(image);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The CRLF ends the file part, and the boundary with trailing "--" closes the whole
            // body; without it the server would not see the form as complete.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            return HttpHandler.readAll(conn.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "Upload of " + imagePath + " failed: " + e.getMessage());
            // An empty result always falls to "Image not uploaded" in onPostExecute.
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.trim().equalsIgnoreCase("success")) {
            Toast.makeText(context, "Image uploaded", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Image not uploaded", Toast.LENGTH_SHORT).show();
        }
    }
}
