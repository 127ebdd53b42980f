/*
 * Sends download status broadcasts through LocalBroadcastManager, with the status code as the
 * action and the config in the "data" extra. The receiver turns each action it listens to into a
 * DownloadStatus. Actions it does not listen to are skipped, and nothing arrives after destory().
 */
package com.oblatia.framework.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

    @Test
    public void statusBroadcastsReachTheReceiverUntilItIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        final List<String> received = new ArrayList<>();
        DownloadReceiver receiver = new DownloadReceiver(app) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                received.add(status + " " + config.progress);
            }
        };
        DownloadConfig config = new DownloadConfig();
        config.progress = 40;
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // sendBroadcastSync delivers before it returns, so no looper needs draining between the
        // sends and the assertion.
        broadcasts.sendBroadcastSync(new Intent("1000").putExtra("data", config));
        // waiting is not among the statuses it listens to
        broadcasts.sendBroadcastSync(new Intent("1104").putExtra("data", config));
        // Changed only after the first delivery, so the expected list shows 40 for the first entry
        // and 100 for the completion.
        config.progress = 100;
        broadcasts.sendBroadcastSync(new Intent("1100").putExtra("data", config));
        receiver.destory();
        // A listened status sent after destory() is not delivered, so the list ends at the
        // completion.
        broadcasts.sendBroadcastSync(new Intent("1101").putExtra("data", config));
        assertEquals(List.of("DOWNLOAD_ING 40", "DOWNLOAD_COMPLETE 100"), received);
    }
}
