/*
 * Shows that NetworkState answers from a cached view of connectivity. The first query reflects the
 * ConnectivityManager's active Wi-Fi network. Later changes to the manager are not seen until a
 * CONNECTIVITY_ACTION broadcast has been delivered on the main looper.
 */
package com.oblatia.framework.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class QuavolixNetworkReceiverTest {

    @Test
    public void cachedNetworkStateChangesOnlyWithTheConnectivityBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkState.getInstance().isWifi());

        shadowOf(cm).setActiveNetworkInfo(null);
        // Dropping the active network alone does not change the answer: the cached Wi-Fi state
        // remains.
        assertTrue(NetworkState.getInstance().isWifi());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric leaves the main looper paused until idled, and registered receivers run
        // there. Without this step the broadcast would not have been handled yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(NetworkState.getInstance().isWifi());
        // With no active network, both the Wi-Fi and the connected checks read false after the
        // refresh.
        assertFalse(NetworkState.getInstance().isNetworkConnected());
    }
}
