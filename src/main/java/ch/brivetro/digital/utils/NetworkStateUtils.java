/*
 * Answers whether the device has any connected network by scanning every network the connectivity
 * service of the SDK's context reports; isOffline is the negation.
 */
package ch.brivetro.digital.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ch.brivetro.digital.BeagleNative;

public class NetworkStateUtils {

    /**
     * @return true if not connected to any network
     */
    public static boolean isOffline() {
        return !isNetConnected();
    }

    /**
     * True if any network is in state CONNECTED; false when the service or the list is missing. On
     * an exception it returns whatever had been found up to that point.
     */
    public static boolean isNetConnected() {
        boolean isOnline = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    BeagleNative.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return false;
            }
            NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
            if (networkInfos == null) {
                return false;
            }
            for (NetworkInfo netInfo : networkInfos) {
                if (NetworkInfo.State.CONNECTED == netInfo.getState()) {
                    isOnline = true;
                }
            }
            return isOnline;
        } catch (Exception e) {
            e.printStackTrace();
            return isOnline;
        }
    }
}
