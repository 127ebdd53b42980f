/*
 * Runs ZipProducer.produce on a worker thread against a local zip file and collects its
 * ProducerListener callbacks. A valid archive is unpacked under the root folder, nested entries
 * included, and onFinish reports the index.android.bundle path. A missing file ends in
 * onException, with a message that contains the download URL. The results are read only after the
 * worker has joined and the main looper has been idled.
 */
package com.oblatia.framework.ui.producer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipProducerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Set by onFinish to the reported path; stays null when no finish is reported.
     */
    private String finished;
    /**
     * Set by onException; null means no failure was reported.
     */
    private Exception failed;

    private void produceOffMainThread(File zip, File root) throws Exception {
        final ZipProducer producer = new ZipProducer(root.getPath(), "https://h5.example/t.zip",
                new File(root, "index.android.bundle").getPath(), new Producer.ProducerListener() {
            @Override
            public void onFinish(String cacheDir) {
                finished = cacheDir;
            }

            @Override
            public void onException(String cacheDir, Exception e) {
                failed = e;
            }
        });
        // produce runs off the main thread and join waits for it. Idling the main looper
        // afterwards delivers any listener calls posted there.
        Thread worker = new Thread(() -> producer.produce(zip));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadedTemplateZipIsUnpackedAndItsIndexReported() throws Exception {
        File zip = temp.newFile("t.zip");
        // Closing the stream at the end of the try block writes the zip's central directory before
        // produce reads the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.android.bundle"));
            out.write("bundle".getBytes(StandardCharsets.UTF_8));
            // A nested entry checks that subfolders are created when the archive is unpacked.
            out.putNextEntry(new ZipEntry("img/a.txt"));
            out.write("a".getBytes(StandardCharsets.UTF_8));
        }
        File root = temp.newFolder("root");
        produceOffMainThread(zip, root);
        assertNull(failed);
        assertEquals(new File(root, "index.android.bundle").getPath(), finished);
        assertEquals("a", new String(Files.readAllBytes(new File(root, "img/a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingZipIsReportedAsFailure() throws Exception {
        produceOffMainThread(new File(temp.getRoot(), "absent.zip"), temp.newFolder("root"));
        assertNull(finished);
        // The message names the URL given to the constructor.
        assertTrue(failed.getMessage().contains("https://h5.example/t.zip"));
    }
}
