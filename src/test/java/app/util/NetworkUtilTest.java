/*
 * Drives NetworkUtil through Robolectric's shadow ConnectivityManager. Each test sets the active
 * NetworkInfo, then reads connection state, type name and signal strength through the same
 * application context. A missing network and a present but disconnected one must both read as
 * offline with type "NONE".
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The screens and UploadService decide online/offline work from NetworkUtil. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fetched from the same application context, so setting this manager's shadow changes the
     * active network seen through that context.
     */
    private final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @SuppressWarnings("deprecation")
    private void setActive(NetworkInfo.DetailedState state, int type) {
        // The coarse state is CONNECTED only for a CONNECTED detailed state, and DISCONNECTED
        // otherwise. The subtype is 0 and the network is marked available.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, type, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void connectedWifiIsOnlineAndNamed() {
        setActive(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkUtil.isConnected(context));
        assertEquals("WIFI", NetworkUtil.getNetworkType(context));
    }

    @Test
    public void noNetworkOrADisconnectedOneIsOffline() {
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isConnected(context));
        assertEquals("NONE", NetworkUtil.getNetworkType(context));
        assertEquals(0, NetworkUtil.getSignalStrength(context));

        // A mobile network that is disconnected still reads as "NONE", so a type name is expected
        // only for a connected network.
        setActive(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE);
        assertFalse(NetworkUtil.isConnected(context));
        assertEquals("NONE", NetworkUtil.getNetworkType(context));
    }
}
