/*
 * Downloads skin package files into the app's "skins" folder on a background thread and reports
 * progress through package-scoped "updateSkin" broadcasts. Every entry point (sendAction,
 * sendCommand, start) funnels into handleAction, which either starts download or re-broadcasts
 * stored progress. download registers the file name in DecorationDownloadService.downloadTasks and
 * downloaderMap before the thread starts and removes it in the thread's finally block.
 * DownloadStateManager reads the same map to report whether a download is running, and a second
 * start for that file is ignored. Sizes learnt from the server are shared through
 * SkinFileSizes.sizeMap.
 */
package com.oblatia.app.common.skin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatia.period.base.model.SkinModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads skin packages in the background. Progress goes out as the "updateSkin" broadcast:
 * skinId, completeSize, and flag (done), pause (network failed) or int_pause (size unknown).
 */
public class SkinDownloadService {
    public static final String ACTION_UPDATE = "updateSkin";
    public static final String ACTION_START = "startDownload";
    public static final String ACTION_SET_STATE = "setState";

    /** Runs action for the skin: "startDownload" fetches it, "setState" re-announces its state. */
    public static void handleAction(Context context, SkinModel model, String action, SkinCallback callback) {
        if (ACTION_START.equals(action)) {
            // The application context is passed so the download thread, which uses it for file
            // paths and broadcasts after the caller returns, holds no reference to the calling
            // screen.
            download(context.getApplicationContext(), model, callback);
        } else if (ACTION_SET_STATE.equals(action)) {
            // Repeats the model's stored completeSize with all three flags false, so listeners
            // treat it as a plain progress update.
            broadcast(context, model.skinId, model.completeSize, false, false, false);
        }
    }

    public static void sendAction(Context context, SkinModel model, String action, SkinCallback callback) {
        handleAction(context, model, action, callback);
    }

    public static void sendCommand(Context context, SkinModel model, String action, SkinCallback callback) {
        handleAction(context, model, action, callback);
    }

    /** Starts the download; callback gets the saved file's path when it is done. */
    public static void start(Context context, SkinModel model, String name, SkinCallback callback) {
        handleAction(context, model, ACTION_START, callback);
    }

    public static File getSkinDir(Context context) {
        // The folder is created if missing on every call, so callers can build file paths or check
        // existence straight away.
        File dir = new File(context.getFilesDir(), "skins");
        dir.mkdirs();
        return dir;
    }

    public static File getSkinFile(Context context, SkinModel model) {
        // The file name also serves as the key in the task maps and SkinFileSizes.
        return new File(getSkinDir(context), model.getFileName());
    }

    private static void download(final Context context, final SkinModel model, final SkinCallback callback) {
        final String key = model.getFileName();
        // Returns without a broadcast when there is no URL or a download for the same file name is
        // already registered.
        if (TextUtils.isEmpty(model.downLoadPath) || DecorationDownloadService.downloadTasks.containsKey(key)) {
            return;
        }
        // Registering before the thread starts makes isDownloading report true at once, so a
        // repeated start returns early.
        DecorationDownloadService.downloadTasks.put(key, model);
        DecorationDownloadService.downloaderMap.put(key, model.downLoadPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                File file = getSkinFile(context, model);
                try {
                    connection = (HttpURLConnection) new URL(model.downLoadPath).openConnection();
                    int length = connection.getContentLength();
                    // Only when neither the server's Content-Length nor a stored size is known
                    // does it announce int_pause with 0 bytes; the download still continues.
                    if (length <= 0 && model.fileSize <= 0) {
                        broadcast(context, model.skinId, 0, false, false, true);
                    }
                    // A known server length replaces model.fileSize and is published under the
                    // file name.
                    if (length > 0) {
                        model.fileSize = length;
                        SkinFileSizes.sizeMap.put(key, length);
                    }
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file);
                    int done = 0;
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at end of stream, which ends the loop; each chunk sends
                        // a progress broadcast, e.g. full 8192-byte reads of a 20000-byte file
                        // report 8192, 16384, then 20000.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            model.completeSize = done;
                            broadcast(context, model.skinId, done, false, false, false);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    model.completeSize = done;
                    // The done broadcast (flag true) carries the total byte count and is sent
                    // before the callback receives the file path.
                    broadcast(context, model.skinId, done, true, false, false);
                    if (callback != null) {
                        callback.onNitifation(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    // Any failure deletes the partial file but reports the bytes reached, with
                    // pause set.
                    file.delete();
                    broadcast(context, model.skinId, model.completeSize, false, true, false);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Cleanup runs on success and failure alike, so the same file name can be
                    // started again.
                    DecorationDownloadService.downloadTasks.remove(key);
                    DecorationDownloadService.downloaderMap.remove(key);
                }
            }
        }).start();
    }

    private static void broadcast(Context context, int skinId, int completeSize, boolean done, boolean pause, boolean sizeUnknown) {
        Intent intent = new Intent(ACTION_UPDATE);
        // Restricting the intent to this package keeps the broadcast within the app's own
        // receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("skinId", skinId);
        intent.putExtra("completeSize", completeSize);
        intent.putExtra("flag", done);
        intent.putExtra("pause", pause);
        intent.putExtra("int_pause", sizeUnknown);
        context.sendBroadcast(intent);
    }
}
