/*
 * Warms a video's cache ahead of playback by requesting only its first bytes through the player
 * engine's caching proxy. preload checks the url and the cache state, then startPreload sends an
 * asynchronous ranged OkHttp request to the proxy url, reads and discards the body, and watches
 * the cache through a listener. Once the cached file reaches maxPreloadSize, the listener cancels
 * the call, and finishCall then drops the listener and the url's entry in preloadingCalls.
 * canPreload reports whether the head is already there, either fully cached or with enough partial
 * bytes.
 */
package com.oblatia.framework.ui.video2.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.danikula.videocache.CacheListener;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.oblatia.sdk.core.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频预加载工具
 */
public class PreloadVideoHelper {
    /**
     * 最大连续加载的次数
     */
    private final static int MAX_PRELOAD_COUNT = 2;
    /**
     * 默认预加载视频的大小  单位字节 默认预加载头部大小为200k
     */
    private final static long DEFAULT_MAX_PRELOAD_SIZE = 200 * 1024;
    /**
     * Tag passed to every log call in this class.
     */
    private String logTag = "PreloadVideoHelper";

    /**
     * 单例
     */
    public static PreloadVideoHelper getInstance() {
        return PreloadVideoHelper.InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which is on the first getInstance call;
         * class loading makes this happen only once across threads.
         */
        private static PreloadVideoHelper instance = new PreloadVideoHelper();

        static PreloadVideoHelper getInstance() {
            return instance;
        }
    }

    /**
     * 预加载视频的大小  单位字节
     */
    private long maxPreloadSize = DEFAULT_MAX_PRELOAD_SIZE;

    /**
     * 记录当前加载的url
     */
    private Map<String, Call> preloadingCalls = new ConcurrentHashMap<>();

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private PreloadVideoHelper() {
    }


    /**
     * 缓存是否存在
     */
    public boolean isCached(String preloadUrl) {
        try {
            // 获取缓存文件
            File cacheFile = QuavolixPlayerEngine.Instance().getProxy().getCacheFile(preloadUrl);
            // The complete cache file exists only once the whole video has been cached; any
            // exception from the proxy lookup is printed and counted as not cached.
            if (cacheFile.exists()) {
                //已经缓存完成
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取部分下载的大小
     */
    private long getPartialDownloadSize(String preloadUrl) {
        long partialDownloadSize = 0;
        // 获取缓存文件
        File cacheFile = QuavolixPlayerEngine.Instance().getProxy().getCacheFile(preloadUrl);
        // A partly cached video sits next to the final file under the same name plus ".download",
        // so its length is the number of bytes cached so far; the result is 0 if that file is
        // absent.
        String partialCacheFileName = cacheFile.getName() + ".download";
        File partialCacheFile = new File(cacheFile.getParentFile(), partialCacheFileName);
        if (partialCacheFile.exists()) {
            // 获取已经加载的大小
            partialDownloadSize = partialCacheFile.length();
        }
        return partialDownloadSize;
    }

    /**
     * 是否可进行预加载
     * 在关闭了预加载时，不可预加载
     */
    public boolean canPreload(String preloadUrl) {
        if (disabled) {
            return false;
        }
        if (TextUtils.isEmpty(preloadUrl)) {
            return false;
        }
        // Example with the default limit of 204800 bytes: a url whose partial file holds 150000
        // bytes gives false, while one holding 204800 or more, or one fully cached, gives true.
        // Urls that isPreloadable rejects always give false.
        return isPreloadable(preloadUrl) && (isCached(preloadUrl) || getPartialDownloadSize(preloadUrl) >= getMaxPreloadSize());
    }

    /**
     * When true, preload, canPreload and cancelPreload all return at once.
     */
    private boolean disabled;

    public boolean isDisabled() {
        return disabled;
    }

    private boolean isPreloadable(String url) {
        // Urls containing ".m3u8" are skipped, as are paths starting with "/", such as
        // "/sdcard/a.mp4", which are treated as local files.
        if (url.contains(".m3u8")) {
            return false;
        }
        // 本地视频
        if (url.startsWith("/")) {
            return false;
        }
        return true;
    }

    /**
     * 预加载视频
     *
     * @param preloadUrl 头部加载视频的url
     */
    public synchronized void preload(@NonNull String preloadUrl) {
        // Synchronized like cancelPreload, so two preload calls for the same url cannot both pass
        // the containsKey check before startPreload puts the call into the map.
        try {
            Logger2.info(logTag, "预加载preloadUrl为：" + preloadUrl);
            if (disabled) {
                Logger2.info(logTag, "预加载禁用或者非wifi");
                return;
            }
            if (TextUtils.isEmpty(preloadUrl)) {
                Logger2.info(logTag, "预加载preloadUrl为空");
                return;
            }
            if (preloadingCalls.containsKey(preloadUrl)) {
                Logger2.info(logTag, "预加载preloadUrl已经在预加载中 ");
                return;
            }

            // 是否可以预加载
            if (!isPreloadable(preloadUrl)) {
                Logger2.info(logTag, "预加载url不合法");
                return;
            }

            // 是否已经全部缓存下来
            if (isCached(preloadUrl)) {
                Logger2.info(logTag, "已经加载完成，无需预加载");
                return;
            }

            // 获取已经加载的距离
            long videoFileOffset = getPartialDownloadSize(preloadUrl);

            // Resumes from the bytes already cached. With the default limit, 204800 cached bytes
            // means nothing is requested, while 50000 cached bytes makes startPreload ask for the
            // rest starting at 50000.
            if (videoFileOffset >= getMaxPreloadSize()) {
                Logger2.info(logTag, "文件大小超过预加载规定大小，无需再预加载");
                return;
            }

            startPreload(preloadUrl, videoFileOffset);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置最大预加载的大小
     *
     * @param maxPreloadSize 设置为的大小
     */
    public void setMaxPreloadSize(long maxPreloadSize) {
        // A call already running keeps the Range it was built with, but its cache listener reads
        // the new value on each size comparison.
        this.maxPreloadSize = maxPreloadSize;
    }

    /**
     * 获取最大预加载的大小
     */
    public long getMaxPreloadSize() {
        return maxPreloadSize;
    }


    /**
     * 开始预加载
     */
    private void startPreload(final String preloadUrl, final long videoFileOffset) {
        try {
            Logger2.info(logTag, "开始预加载");
            // 添加监听
            final CacheListener cacheListener = new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                    Logger2.debug(logTag, " 文件大小  " + cacheFile.length() + "  地址   " + url + "  进度  " + percentsAvailable);
                    // Runs on each cache update; once the cached file holds at least the limit,
                    // the running call is cancelled instead of downloading the whole video.
                    if (cacheFile.length() >= getMaxPreloadSize()) {
                        cancelPreload(preloadUrl);
                        Logger2.info(logTag, "预加载完成，关闭链接");
                    }
                }
            };
            // Registered before the request is sent so no cache update for this url is missed;
            // finishCall unregisters it.
            QuavolixPlayerEngine.Instance().getProxy().registerCacheListener(cacheListener, preloadUrl);
            // The request targets the proxy's url for this video, so the data is fetched through
            // the proxy that owns the cache file the listener watches.
            String fakePreloadUrl = QuavolixPlayerEngine.Instance().getProxy().getProxyUrl(preloadUrl);
            // 从videoFileOffset开始，一直缓存到maxSize大小的数据的结尾
            Request request = new Request.Builder()
                    .addHeader("Range", "bytes=" + videoFileOffset + "-" + getMaxPreloadSize())
                    .url(fakePreloadUrl)
                    .build();
            // The Range header built above runs from the cached offset to the limit, for example
            // "bytes=50000-204800" with 50000 bytes cached and the default limit.
            OkHttpClient client = QuavolixPlayerEngine.Instance().getOkHttpClient();
            Call call = client.newCall(request);
            // 开始请求
            preloadingCalls.put(preloadUrl, call);
            // The call is stored before it is enqueued, so cancelPreload can find it and preload
            // treats the url as busy until finishCall removes it.
            FirebasePerfOkHttpClient.enqueue(call, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.info(logTag, "预加载失败：" + (e != null ? e.getMessage() : ""));
                    // Failures, including the IOException OkHttp reports for a cancelled call, end
                    // here and clean up the same way a finished response does.
                    finishCall();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream inputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        byte[] buffer = new byte[1024];
                        // The bytes are read only to drive the download and are then discarded.
                        // The loop ends at end of stream, or when cancellation makes read throw,
                        // which is caught below.
                        while ((inputStream.read(buffer)) != -1) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        Logger2.info(logTag, "onResponse 结束");
                        // Runs in finally, so the listener and the map entry are cleared whether
                        // the body was fully read, cancelled or failed.
                        finishCall();
                        try {
                            if (inputStream != null)
                                inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs on an OkHttp callback thread; preloadingCalls is a ConcurrentHashMap, so
                // this removal can overlap with synchronized calls on other threads.
                private void finishCall() {
                    Logger2.debug(logTag, "callCompleted:" + preloadUrl);
                    QuavolixPlayerEngine.Instance().getProxy().unregisterCacheListener(cacheListener, preloadUrl);
                    preloadingCalls.remove(preloadUrl);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭请求，移除带关闭的url的socket
     */
    public synchronized void cancelPreload(String preloadUrl) {
        if (disabled || TextUtils.isEmpty(preloadUrl)) {
            return;
        }
        // This only cancels the call; the map entry stays until the callback's finishCall removes
        // it, so a preload of the same url in between still sees it as busy.
        Call callPreloadingCall = preloadingCalls.get(preloadUrl);
        if (callPreloadingCall != null) {
            Logger2.debug(logTag, "shutdownPreloadingClient==>call.cancel():" + preloadUrl);
            callPreloadingCall.cancel();
        }
    }
}
