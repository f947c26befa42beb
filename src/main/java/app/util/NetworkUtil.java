package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Connectivity facts for the screens and the network status that UploadService broadcasts.
 */
public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's estimated downstream bandwidth in bits per second (the screens show
     * it divided by 1000 as kbps), 0 when unknown.
     */
    public static int getDownloadSpeed(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps() * 1000;
    }

    /**
     * The upstream bandwidth, like getDownloadSpeed.
     */
    public static int getUploadSpeed(Context context) {
        NetworkCapabilities capabilities = getCapabilities(context);
        return capabilities == null ? 0 : capabilities.getLinkUpstreamBandwidthKbps() * 1000;
    }

    /**
     * Signal level 0 (none) to 4 (great) of the Wi-Fi or mobile network in use, 0 when offline.
     */
    @SuppressWarnings("deprecation")
    public static int getSignalStrength(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected())
            return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? 0 : WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength strength = telephony == null ? null : telephony.getSignalStrength();
        return strength == null ? 0 : strength.getLevel();
    }

    /**
     * "WIFI", "MOBILE" (or the platform's name of another type), "NONE" when offline.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected())
            return "NONE";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : info.getTypeName();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static NetworkCapabilities getCapabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
    }
}
