/*
 * Turns a PAG animation source into a local file path for QuavolixPagView and, in debug mode,
 * counts how many views start playing in a burst. URLs starting with http are downloaded into the
 * disc cache dir, and each resulting path is kept in memory per URL. Other strings are passed back
 * unchanged as paths. The display counter goes up on play and down on stop or detach. It is reset
 * three seconds after the last play, with a toast if it went above five.
 */
package com.oblatia.framework.ui.pagview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.download.interfaces.DownloadListener2;
import com.oblatia.sdk.core.Logger2;

import callback.ResultCallback;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PagViewLoader {

    private static PagViewLoader instance;
    private final static String TAG = "QuavolixPagViewLoader";

    /**
     * Created on first call, with no lock.
     */
    public static PagViewLoader getInstance() {
        if (instance == null) {
            instance = new PagViewLoader();
        }
        return instance;
    }

    /**
     * Only successful downloads are stored, keyed by URL, and this class never removes entries.
     */
    private Map<String, String> pathCache = Collections.synchronizedMap(new HashMap<String, String>());//缓存key->url value->path
    private Handler handler;
    /**
     * Counts plays in the current three-second window; the decrement guards and the reset keep it
     * at zero or above.
     */
    private int displayCount;

    public PagViewLoader() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取本地path
     *
     * @param context
     * @param url
     * @param callback
     */
    public void loadPath(Context context, final String url, final ResultCallback callback) {
        // A cache hit answers at once on the caller's thread; a download answers later, from the
        // download listener.
        if (pathCache.containsKey(url)) {
            if (callback != null) {
                callback.onResult(pathCache.get(url));
            }
            return;
        }
        // url must be non-null. The http prefix also covers https, and any other value is handed
        // back as is, without caching.
        if (url.startsWith("http")) {//网络地址需要先下载
            String filePath = CacheDirs.getDiscCacheDir(context);
            DownloadManager.getInstance(context).download(url, "", filePath, false, new DownloadListener2() {
                @Override
                public void onError(String error) {
                    super.onError(error);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFinish(File file) {
                    super.onFinish(file);
                    if (file != null) {
                        // Two loads of the same URL that overlap each download. The first finished
                        // path is cached, but each caller gets its own file's path.
                        if (!pathCache.containsKey(url)) {
                            pathCache.put(url, file.getAbsolutePath());
                        }
                        if (callback != null) {
                            callback.onResult(file.getAbsolutePath());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onResult(url);
            }
        }
    }

    public void onViewDetached(QuavolixPagView view) {
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
            if (displayCount > 0) {
                displayCount--;
            }
            Logger2.info(TAG, "==>invokeDetachWindow " + view.getContext().getClass().getName() + " hashCode:" + view.hashCode() + " mCount:" + displayCount);
        }
    }

    public void onViewDisplayed(QuavolixPagView view) {
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
            displayCount++;
            Logger2.info(TAG, "==>invokeDisplay " + view.getContext().getClass().getName() + " hashCode:" + view.hashCode() + " mCount:" + displayCount);
            // Clearing pending messages restarts the window on every play, so the check runs three
            // seconds after the last play in a burst. For example, six plays one second apart with
            // no stops bring the count to 6, and the toast fires three seconds after the sixth.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (displayCount > 5) {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), "请注意，你在3秒内同时播放了大于5个pagview动画，请注意性能或者闪退问题：" + displayCount);
                    }
                    displayCount = 0;
                    Logger2.info(TAG, "==>invokeDisplay  重置mCount=0");
                }
            }, 3000);
        }
    }

    public void onViewStopped(QuavolixPagView view) {
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
            if (displayCount > 0) {
                displayCount--;
            }
            Logger2.info(TAG, "==>invokeStop " + view.getContext().getClass().getName() + " hashCode:" + view.hashCode() + " mCount:" + displayCount);
        }
    }
}
