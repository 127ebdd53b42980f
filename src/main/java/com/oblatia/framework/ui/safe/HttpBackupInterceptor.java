/*
 * OkHttp interceptor that retries a failed request on a backup host supplied by HttpBackupManager.
 * After the first failure for a host it caches the host-to-backup pairing, so later requests to
 * that host go straight to the backup. Three failures on a backup drop the pairing and send
 * traffic back to the original host. Each intercept calls HttpBackupManager.start() first. It
 * passes requests straight through for GzipSkipList URLs, when the manager reports isReady, or for
 * media URLs once it reports isFailed. Both maps are shared by every request through this
 * instance.
 */
package com.oblatia.framework.ui.safe;

import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpBackupInterceptor implements Interceptor {
    private static final String TAG = "HttpBackupInterceptor";
    //记录切到备用域名的错误次数
    private Map<String, Integer> failCounts = Collections.synchronizedMap(new HashMap<>());
    //记录备用域名
    private Map<String, String> backupHostCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Copies the body into a byte array so the request can be sent again to backupUrl. Returns
     * null if the body cannot be written or the builder throws, for example on a malformed URL.
     */
    private Request rebuildRequest(Request request, String backupUrl) {
        Request newReq = null;
        try {
            Headers headers = request.headers().newBuilder()
                    .build();
            RequestBody newBody = null;
            if (request.body() != null) {

                Buffer buffer = new Buffer();
                try {
                    request.body().writeTo(buffer);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger2.error(TAG, "1getNewRequest is null:" + e.getMessage());
                    return null;
                }
                byte[] oriBodyBytes = buffer.buffer().readByteArray();
                newBody = RequestBody.create(request.body().contentType(), oriBodyBytes);
            }
            newReq = request.newBuilder()
                    .method(request.method(), newBody)
                    .headers(headers)
                    .url(backupUrl)
                    .build();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.error(TAG, "0getNewRequest is null:" + ex.getMessage());
            newReq = null;
        }
        return newReq;
    }

    /**
     * Counts failures per backup host. The first failure stores 1 and the second raises it to 2.
     * The third raises it to 3 and removes host from backupHostCache, and later calls at 3 only
     * repeat that removal. The count is never reset here, so retryWithBackup refuses that backup
     * from then on.
     */
    private void recordFailure(String host, String backupHost) {
        if (backupHost == null || host == null) return;
        try {
            Logger2.error(TAG, "备用域名出异常了");
            if (!failCounts.containsKey(backupHost)) {
                failCounts.put(backupHost, 1);
            } else {
                int count = failCounts.get(backupHost);
                if (count >= 3) {
                    if (backupHostCache.containsKey(host)) {
                        Logger2.error(TAG, "该域名错误超过三次，移除缓存map，之后都走原始域名");
                        backupHostCache.remove(host);
                    }
                    return;
                }
                count++;
                failCounts.remove(backupHost);
                failCounts.put(backupHost, count);
                if (count >= 3 && backupHostCache.containsKey(host)) {
                    Logger2.error(TAG, "该域名错误超过三次，移除缓存map，之后都走原始域名");
                    backupHostCache.remove(host);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always ends by returning the backup response or throwing an IOException. The pairing is
     * cached before the backup is tried, so even a failed retry sends later requests to the backup
     * until it has failed three times.
     */
    private Response retryWithBackup(Chain chain, Request request, String host, Exception firstEx) throws IOException {
        String backupHost = HttpBackupManager.getInstance().getBackupHost(host);
        if (StringUtils.isNull(backupHost)) {
            Logger2.info(TAG, "不存在备用域名,原域名是：" + host);
            throw new IOException(firstEx);
        }
        if (failCounts.containsKey(backupHost) && failCounts.get(backupHost) >= 3) {
            Logger2.error(TAG, "使用备用域名请求出错超过3次，之后请求将切换为原域名");
            throw new IOException(firstEx);
        }
        Logger2.error(TAG, "原始域名出异常了,使用备用域名请求,host:" + host + " backuphost:" + backupHost);
        if (!backupHostCache.containsKey(host)) {
            backupHostCache.put(host, backupHost);
        }
        String orginUrl = request.url().toString();
        String newUrl = orginUrl.replace(host, backupHost);
        Logger2.info(TAG, "开始请求 newUrl:" + newUrl + " orginUrl:" + orginUrl);
        Request newRequest = rebuildRequest(request, newUrl);
        if (newRequest == null) {
            Logger2.error(TAG, "getNewRequest返回空，备用域名请求异常了");
            throw new IOException(firstEx);
        }
        try {
            return chain.proceed(newRequest);
        } catch (Exception ex2) {
            ex2.printStackTrace();
            recordFailure(host, backupHost);
            throw new IOException(ex2);
        }
    }

    /**
     * Applies only to media URLs: an IOException with message "Canceled" or a SocketException with
     * "Socket closed" goes up unchanged, with no analytics event and no backup attempt. The ""
     * prefix turns a null message into "null", which never matches.
     */
    private boolean shouldRethrow(Exception ex, String url) {
        if (isMediaUrl(url) && (ex instanceof IOException) && "Canceled".equals("" + ex.getMessage())) {
            return true;
        }
        return isMediaUrl(url) && (ex instanceof SocketException) && "Socket closed".equals("" + ex.getMessage());
    }

    /**
     * Substring test over the whole URL, so a query string containing one of these fragments also
     * counts.
     */
    private boolean isMediaUrl(String url) {
        if (url == null) return false;
        return url.contains(".jpg")
                || url.contains(".webp")
                || url.contains(".png")
                || url.contains("avatar_")
                || url.contains(".gif")
                || url.contains(".jpeg")
                || url.contains(".ico");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (GzipSkipList.getInstance().matches(url)) {
            return chain.proceed(request);
        }
        HttpBackupManager.getInstance().start();
        if (HttpBackupManager.getInstance().isReady()) {
            return chain.proceed(request);
        } else if (HttpBackupManager.getInstance().isFailed() && isMediaUrl(url)) {
            return chain.proceed(request);
        }
        String host = request.url().host();

        String backupHostCacheVal = "";
        if (backupHostCache.containsKey(host)) {
            backupHostCacheVal = backupHostCache.get(host);
        }
        // No cached backup: try the original host, and on failure send an analytics event and then
        // retry once on the backup.
        if (StringUtils.isNull(backupHostCacheVal)) {
            try {
                return chain.proceed(request);
            } catch (Exception ex) {
                ex.printStackTrace();
                if (shouldRethrow(ex, url)) {
                    throw ex;
                }
                try {
                    HashMap<String, Object> rtn = new HashMap<>();
                    rtn.put("url", url);
                    rtn.put("exinfo", ex.getMessage());
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/http_backup", rtn);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                return retryWithBackup(chain, request, host, ex);
            }
        } else {
            // A cached backup is used without trying the original host. Its failure is counted and
            // rethrown, with no fallback to the original host in this call.
            Logger2.info(TAG, "已经出错过,使用备用域名请求,host:" + host + " backuphost:" + backupHostCacheVal);
            String orgRealUrl = request.url().toString();
            Request newRequest = rebuildRequest(request, orgRealUrl.replace(host, backupHostCacheVal));
            if (newRequest != null) {
                try {
                    return chain.proceed(newRequest);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (shouldRethrow(ex, url)) {
                        throw ex;
                    }
                    recordFailure(host, backupHostCacheVal);
                    throw ex;
                }
            } else {
                Logger2.error(TAG, "getNewRequest返回空，备用域名请求异常了0");
                // If the rebuilt request cannot be made, the original host is used instead.
                return chain.proceed(request);
            }
        }
    }
}
