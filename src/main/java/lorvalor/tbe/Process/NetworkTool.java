package lorvalor.tbe.Process;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online. Screens build it before onCreate, so the connectivity
 * service is looked up only when asked.
 */
public class NetworkTool {

    private final Context context;

    public NetworkTool(Context context) {
        this.context = context;
    }

    public boolean checkConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
