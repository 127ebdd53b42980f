/*
 * Returns the local path of a remote resource, downloading it only when no usable copy exists.
 * downLoadResource looks the url up in an MMKV store and hands back a stored path whose file still
 * exists. Otherwise downLoadBefCheckPermiss registers a completion callback with the shared
 * receiver and then starts the download. On completion the file is optionally unzipped, and its
 * final path is stored under the url and passed to the listener.
 */
package com.quavolix.crsdk.util;

import android.text.TextUtils;

import app.AppContextHolder;

import com.quavolix.crsdk.listener.CRDownLoadListener;
import com.quavolix.crsdk.manager.CRDownLoadReceiver;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.core.DigestUtils;

import java.io.File;

public class DownLoadUtils {

    /**
     * Store name shared by the lookup and by the write after a download; both must use it for the
     * cache to hit.
     */
    public static String SPTAG = "downLoadsp";
    public static String TAG = "DownLoadUtils";
    /**
     * Resolved once at class load, so the application must already be reachable through
     * AppContextHolder by then.
     */
    public static String DEFAULT_PATH = AppContextHolder.getApplication().getFilesDir().getPath();

    public boolean allowDownLoad = false;

    public interface DownLoadListener {
        //下载完成，返回资源的绝对路径
        void complete(String path);

        void onDenied(String url);
    }

    private static void downLoad(String url, String path) {
        DownloadConfig config = new DownloadConfig();
        config.isShowNotificationProgress = false;
        config.isBrocastProgress = true;//获取进度
        config.url = url;
        // The url's md5 travels with the download as its tag; the completion callback compares it
        // with the same digest to ignore downloads of other urls.
        config.object = DigestUtils.md5Hex(url);
        config.dirPath = path;
        DownloadManager.getInstance().download(AppContextHolder.getApplication(), config);
    }


    private static void downLoadBefCheckPermiss(final String url, final String path, final boolean isNeedDecompress,
                                                final DownLoadListener listener) {
        // Registered before the download starts and keyed by the url's hashCode, so the completion
        // status can reach this callback.
        CRDownLoadReceiver.getInstance().putMap(url.hashCode(),new CRDownLoadListener() {
            @Override
            public void onReceive(DownloadStatus downloadStatus, DownloadConfig config) {
                if (downloadStatus != null && config != null) {

                    // Other statuses, a non-matching tag or a missing file end without calling the
                    // listener.
                    if (downloadStatus.value() == DownloadStatus.DOWNLOAD_COMPLETE.value()) {
                        if (config.object != null && config.object.equals(DigestUtils.md5Hex(url))) {
                            if (config.file != null && config.file.exists()) {
                                MmkvStore mmkvStore = new MmkvStore(AppContextHolder.getApplication(), SPTAG);
                                String resultPath = config.file.getAbsolutePath();
                                if (isNeedDecompress) {
                                    //解压到以 url 摘要命名的子目录
                                    String fileName = DigestUtils.md5Hex(url);
                                    // With path "/data/files" the archive unpacks into
                                    // "/data/files/<md5 of url>/", and that directory, not the
                                    // archive, becomes the cached result.
                                    resultPath = path + "/" + fileName + "/";
                                    Decompress unzip = new Decompress(config.file.getAbsolutePath(), resultPath);
                                    unzip.unzip();
                                }
                                mmkvStore.putString(url, resultPath);
                                if (listener != null) {
                                    listener.complete(resultPath);
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void install(String s) {

            }
        });
        downLoad(url, path);
    }


    /**
     * 已缓存且文件存在时直接回调，否则下载
     *
     * @param url
     * @param path             为空时使用默认目录
     * @param isNeedDecompress 是否需要解压
     * @param listener
     */
    public static void downLoadResource(final String url, String path, final boolean isNeedDecompress,
                                               final DownLoadListener listener) {
        // An empty url returns with no callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            path = DEFAULT_PATH;
        }
        MmkvStore mmkvStore = new MmkvStore(AppContextHolder.getApplication(), SPTAG);
        String resultUrl = mmkvStore.getString(url, "");
        // Whether there is no entry yet or the cached file was deleted, the resource is downloaded
        // again and the entry is overwritten when done.
        if (TextUtils.isEmpty(resultUrl)) {
            downLoadBefCheckPermiss(url, path, isNeedDecompress, listener);
        } else {
            File file = new File(resultUrl);
            if (!file.exists()) {
                downLoadBefCheckPermiss(url, path, isNeedDecompress, listener);
            } else {
                if (listener != null) {
                    listener.complete(resultUrl);
                }
            }
        }
    }

}
