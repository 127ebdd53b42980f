/*
 * Extracts a zip archive into a directory on the calling thread. It reports success either as a
 * ZipEvent on the default EventBus or through a ResultCallback. Both public entry points share
 * unZipFile, which streams the entries through one reused buffer into their resolved files. Any
 * exception is logged and ends the run with false, and files already written stay in place.
 */
package com.oblatia.framework.ui.zip;

import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import callback.ResultCallback;

/**
 * 把 zip 包解压到目录。source 是包的来源（url），只随结果带回，让监听者认出自己的包。
 */
public class ZipManager {

    private static final String TAG = "ZipManager";
    private static ZipManager instance;

    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ZipManager getInstance() {
        if (instance == null) {
            instance = new ZipManager();
        }
        return instance;
    }

    /**
     * 在当前线程解压，结果以 ZipEvent 发到 EventBus。
     */
    public void unZip(String source, File zipFile, String outDir) {
        // The event carries outDir as a File even when extraction failed, so listeners must check
        // success before using out.
        EventBus.getDefault().post(new ZipEvent(source, unZipFile(zipFile, outDir), new File(outDir)));
    }

    /**
     * 在当前线程解压，结果（Boolean）交给 callback。
     */
    public void unZipWithCallBack(String source, File zipFile, String outDir, ResultCallback callback) {
        boolean success = unZipFile(zipFile, outDir);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    private boolean unZipFile(File zipFile, String outDir) {
        // A missing archive or a null target gives false without logging or touching the disk.
        if (zipFile == null || !zipFile.exists() || outDir == null) {
            return false;
        }
        File dir = new File(outDir);
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // An entry whose canonical path does not begin with the target's canonical path,
                // such as one named ../x, is skipped and does not count as a failure.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An entry may arrive without a directory entry before it, so its parent folders
                // are created here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The copy ends at the current entry's end, because ZipInputStream.read
                    // reports end of stream at each entry boundary.
                    copy(in, out, buffer);
                }
            }
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "unzip failed: " + zipFile.getAbsolutePath() + ", " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws java.io.IOException {
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
