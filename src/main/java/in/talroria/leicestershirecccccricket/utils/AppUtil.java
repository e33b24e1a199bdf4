/*
 * Checks whether the device has a connected network and shows the matching snackbars. One kind is
 * brief and carries the no-connection text or any given message. The other stays on screen, and
 * its Retry button hands SNACKBAR_RETRY, from AppConstants, to the caller's listener.
 */
package in.talroria.leicestershirecccccricket.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

import in.talroria.leicestershirecccccricket.AppConstants;
import in.talroria.leicestershirecccccricket.R;

/**
 * Connectivity check and the snackbars the screens show with it.
 */
public class AppUtil implements AppConstants {
    private Context mContext;

    public AppUtil(Context context) {
        mContext = context;
    }

    /**
     * True when the active network is connected.
     */
    public boolean getConnectionState() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public void displayNoInternetSnackBar(View view) {
        displaySnackBarWithMessage(view, mContext.getString(R.string.Error_Msg_Network_Connection));
    }

    /**
     * The snackbar stays until Retry is pressed, which calls back with SNACKBAR_RETRY.
     */
    public void displayNoInternetSnackBar(View view, final AppCallbackListener listener) {
        // LENGTH_INDEFINITE keeps the bar up until Retry is pressed or another snackbar replaces
        // it; the listener must not be null, or a tap on Retry throws.
        Snackbar.make(view, R.string.Error_Msg_Network_Connection, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAppCallback(SNACKBAR_RETRY);
                    }
                }).show();
    }

    /**
     * Static so a screen can show a message without building an AppUtil.
     */
    public static void displaySnackBarWithMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
