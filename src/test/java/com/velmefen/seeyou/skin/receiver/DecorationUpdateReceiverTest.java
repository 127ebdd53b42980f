/*
 * Checks that a skin download started through the download service's command reaches the store's
 * list through its update broadcasts. A receiver registered for the update action holds a
 * one-entry list, and the download itself names the skin with a separate model that has the same
 * skinId. The local server starts once for the class, so the download has a path to fetch from.
 */
package com.velmefen.seeyou.skin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.oblatia.app.common.skin.SkinDownloadService;
import com.oblatia.period.base.model.SkinModel;

/**
 * Skin store: a skin downloaded from the backend the way the detail page asks for it; the store's list,
 * told by the progress broadcasts, marks the skin downloaded with its full size, and the file is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorationUpdateReceiverTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the server take a free port, so the download path below is built from url().
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void downloadedSkinIsMarkedDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinModel shown = new SkinModel();
        shown.skinId = 4107;
        List<SkinModel> list = new ArrayList<>();
        list.add(shown);
        app.registerReceiver(new DecorationUpdateReceiver(list, null, SkinDownloadService.ACTION_UPDATE),
                new IntentFilter(SkinDownloadService.ACTION_UPDATE));

        SkinModel asked = new SkinModel();
        // A different object from the list entry, so the entry changes only if the receiver
        // matches it by skinId.
        asked.skinId = 4107;
        asked.downLoadPath = backend.url() + "/skins/4107";
        SkinDownloadService.sendCommand(app, asked, "startDownload", null);
        // At most 100 rounds of 50 ms looper time plus 20 ms real sleep, so that off-main-thread
        // work can post its broadcasts. The loop stops early once the status is 3.
        for (int i = 0; i < 100 && shown.updateStastus != 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(3, shown.updateStastus);
        File saved = SkinDownloadService.getSkinFile(app, asked);
        assertTrue(saved.exists());
        // The list's completeSize must equal the byte length of the saved file.
        assertEquals(saved.length(), shown.completeSize);
    }
}
