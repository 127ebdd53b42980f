/*
 * Saves an image, given as a local path or an http(s) URL, into the app's pictures directory and
 * tells the gallery about it. Local files are copied at once. URLs go to DownloadManager, whose
 * DownloadCallback first adds a name suffix when one is missing and then moves to the current
 * activity's UI thread to notify the gallery, toast and report. PathRecorder is the shared state:
 * a path already recorded is neither copied nor announced again, yet the caller still sees
 * success.
 */
package com.oblatia.framework.ui.photo;

import android.content.Context;

import app.AppContextHolder;

import callback.ResultCallback;

import com.oblatia.app.common.util.FileTypeHelper;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class PreviewImageController {

    /**
     * Created lazily by getInstance; the first caller's context decides which application context
     * is kept, and later arguments are ignored.
     */
    private static PreviewImageController instance;
    private Context context;
    private static final String TAG = "PreviewImageController";

    public PreviewImageController(Context context) {
        // Keeping the application context stops the long-lived singleton from holding an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Static accessor that the inner callback classes use to reach the stored context.
     */
    static Context getContext(PreviewImageController controller) {
        return controller.context;
    }

    public static PreviewImageController getInstance(Context c) {
        if (instance == null) {
            instance = new PreviewImageController(c);
        }
        return instance;
    }

    public void saveImage(String path) {
        saveImageWithToast(path);
    }

    public void saveImageWithCallback(String path, boolean isToast, final ResultCallback callback) {
        try {
            File cacheDir = CacheDirs.getPicturesDir(AppContextHolder.getContext());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Any path beginning with "http", https included, is downloaded, and the outcome
            // arrives later through DownloadCallback rather than from this method. A null path
            // throws here and ends in the failure branch below.
            if (path.startsWith("http")) {
                DownloadListener2 listener2 = new DownloadCallback(this,isToast,callback);
                DownloadManager.getInstance(context).download(path, null, cacheDir.getAbsolutePath(), false, listener2);
            } else {
                File file = new File(path);
                if (file.exists()) {
                    // Local files are recorded by their source path, so saving "/sdcard/a.jpg" a
                    // second time skips the copy and the gallery notice but still toasts and
                    // reports true.
                    if (!PathRecorder.getInstance().containsPath(file.getAbsolutePath())) {
                        // The copy keeps the source name, so "/sdcard/a.jpg" becomes <pictures
                        // dir>/a.jpg.
                        File newFile = new File(cacheDir.getAbsolutePath() + "/" + file.getName());
                        CacheUtils.copyFile(file, newFile);
                        PhotoController.notifyGallery(context, newFile);
                        if (isToast) {
                            ToastUtils2.show(context, DynamicLangController.getPluginString(R.string.UIKit_PreviewImageController_string_1));
                        }
                        PathRecorder.getInstance().addPath(file.getAbsolutePath());
                        if (null != callback) {
                            callback.onResult(true);
                        }
                    } else {
                        if (isToast) {
                            ToastUtils2.show(context, DynamicLangController.getPluginString(R.string.UIKit_PreviewImageController_string_1));
                        }

                        if (null != callback) {
                            callback.onResult(true);
                        }
                    }
                } else {
                    // A missing local file reports false without any toast.
                    if (null != callback) {
                        callback.onResult(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the directory, the copy or the download setup, shows the
            // second string and reports false.
            if (isToast) {
                ToastUtils2.show(context, DynamicLangController.getPluginString(R.string.UIKit_PreviewImageController_string_2));
            }
            if (null != callback) {
                callback.onResult(false);
            }
        }
    }
    public void saveImageWithToast(String path) {
        saveImageWithCallback(path,true,null);
    }

    /**
     * Carries the toast flag and the caller's callback, which may be null, from one save request
     * through the asynchronous download.
     */
    class DownloadCallback extends DownloadListener2 {

        private final boolean showToast;
        final ResultCallback callback;
        final PreviewImageController outer;
        DownloadCallback( PreviewImageController outer,final boolean isToast, ResultCallback resultCallback) {
            this.outer = outer;
            this.showToast = isToast;
            this.callback = resultCallback;
        }

        @Override
        public void onFinish(File file) {
            // files without a name suffix get one derived from their content first
            boolean containsSuffix = file != null && StringUtils.isNotEmpty(file.getName()) && file.getName().lastIndexOf(".") != -1;
            // Any dot counts as a suffix, so "img.tmp" and "a.b" go straight to handleFile, while
            // "abc" waits for resolveSuffix.
            if (!containsSuffix) {
                FileTypeHelper.resolveSuffix(file, new RenameCallback(this,file));
            } else {
                handleFile(file);
            }
        }

        public void handleFile(final File file) {
            // Runs the rest on the UI thread of the activity the watcher reports as current, so
            // the toast and callback happen there; this requires a current activity to exist.
            WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity().runOnUiThread(new FileReadyRunnable(this,file));
        }

        /**
         * Finishes one downloaded file. Both branches toast success and report true; they differ
         * only in whether the gallery is notified and the path is recorded.
         */
        class FileReadyRunnable implements Runnable {

            private final File file;
            final DownloadCallback owner;

            FileReadyRunnable( DownloadCallback owner,final File file) {
                this.owner = owner;
                this.file=file;
            }

            @Override
            public void run() {
                // Downloads are recorded by the downloaded file's own path, whereas local saves
                // record the source path.
                if (!PathRecorder.getInstance().containsPath(file.getAbsolutePath())) {
                    PhotoController.notifyGallery(getContext(owner.outer), file);

                    PathRecorder.getInstance().addPath(file.getAbsolutePath());
                    if (owner.showToast) {

                        ToastUtils2.show(getContext(owner.outer), DynamicLangController.getPluginString(R.string.UIKit_PreviewImageController_string_1));
                    }
                    if (null != owner.callback) {
                        owner.callback.onResult(true);
                    }
                } else {
                    if (owner.showToast) {

                        ToastUtils2.show(getContext(owner.outer), DynamicLangController.getPluginString(R.string.UIKit_PreviewImageController_string_1));
                    }
                    if (null != owner.callback) {
                        owner.callback.onResult(true);
                    }
                }
            }
        }

        /**
         * Receives the content-derived suffix for a downloaded file that had none and renames the
         * file before handing it on.
         */
        class RenameCallback implements FileTypeHelper.SuffixCallback {

            private final File file;
            final DownloadCallback owner;

            RenameCallback( DownloadCallback owner,File file) {
                this.owner = owner;
                this.file = file;
            }

            @Override
            public void onSuffixResolved(String suffix) {

                // A suffix such as "jpg" turns "abc" into "abc.jpg"; an empty suffix leaves the
                // file as downloaded.
                if (StringUtils.isNotEmpty(suffix)) {
                    File newFile = new File(file.getAbsolutePath() + "." + suffix);
                    file.renameTo(newFile);
                    owner.handleFile(newFile);
                } else {
                    owner.handleFile(file);
                }
            }
        }
    }
}
