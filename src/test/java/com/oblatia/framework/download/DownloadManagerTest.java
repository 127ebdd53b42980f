/*
 * Feeds status changes for two downloads into the manager singleton and records what a receiver
 * gets. Only the config with isBrocastProgress set has its progress status delivered. The
 * completion of the other download is delivered anyway. Afterwards the manager's sync info for a
 * url holds that url's last status.
 */
package com.oblatia.framework.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void statusChangesReachReceiversAndProgressOnlyWhenAsked() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        final List<String> received = new ArrayList<>();
        DownloadReceiver receiver = new DownloadReceiver(app) {
            @Override
            public void onReceive(DownloadStatus status, DownloadConfig config) {
                received.add(status + " " + config.url);
            }
        };
        DownloadConfig quiet = new DownloadConfig();
        quiet.url = "http://127.0.0.1/a.zip";
        DownloadConfig loud = new DownloadConfig();
        loud.url = "http://127.0.0.1/b.zip";
        loud.isBrocastProgress = true;
        DownloadManager manager = DownloadManager.getInstance();
        manager.onStatus(quiet, DownloadStatus.DOWNLOAD_ING);
        manager.onStatus(loud, DownloadStatus.DOWNLOAD_ING);
        manager.onStatus(quiet, DownloadStatus.DOWNLOAD_COMPLETE);
        // Drained so deliveries queued on the main looper arrive before the receiver is destroyed
        // and the list is checked.
        ShadowLooper.idleMainLooper();
        receiver.destory();
        // The order follows the calls; quiet's DOWNLOAD_ING is missing because quiet did not ask
        // for progress.
        assertEquals(List.of("DOWNLOAD_ING " + loud.url, "DOWNLOAD_COMPLETE " + quiet.url), received);
        // The sync info keeps quiet's latest status even though its progress was never delivered.
        assertEquals(DownloadStatus.DOWNLOAD_COMPLETE, manager.getDownloadSyncInfo(quiet.url).status);
    }
}
