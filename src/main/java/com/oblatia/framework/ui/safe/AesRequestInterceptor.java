/*
 * OkHttp interceptor for hosts chosen by AesConfigManager. It replaces the request body with
 * gzip-compressed AES ciphertext under a fresh key from CryptoManager.randomKey. It sends that
 * key, passed through CalendarDataProvider.encrypt with the stored public key, in the my-enc-key
 * header, and decrypts the response with the same key. Requests pass through untouched for
 * GzipSkipList URLs, and until init has finished and canUseAes holds. Any encryption or decryption
 * failure calls disableAes; later requests then go out plain, and the failing one falls back to
 * its original body or response.
 */
package com.oblatia.framework.ui.safe;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class AesRequestInterceptor implements Interceptor {
    private static final String HEADER_VER = "my-enc-ver";
    private static final String HEADER_KEY = "my-enc-key";
    private static final String HEADER_GZIP = "my-enc-gzip";
    private static final String TAG = "AesRequestInterceptor aes";
    /**
     * Alias of HEADER_VER; both names mean the same header, written on requests and read from
     * responses.
     */
    private static final String HEADER_VERSION = HEADER_VER;

    /**
     * Writes the body into a Buffer, gzips it, then encrypts it. After either step fails it calls
     * disableAes and returns null, so the caller keeps the original request. The new body keeps
     * the original content type.
     */
    private RequestBody encryptBody(RequestBody body, String aesKey) throws Exception {
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            AesConfigManager.getInstance().disableAes("encrypt body fail :" + e.getMessage());
            Logger2.error(TAG, "====加密失败；body 写入异常" + e.getMessage());
            return null;
        }
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            Logger2.info(TAG, "加密aeskey为：" + aesKey);
        }
        byte[] oriBodyBytes = buffer.buffer().readByteArray();
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            Logger2.info(TAG, "加密前内容：" + new String(oriBodyBytes, "utf-8"));
        }
        byte[] aesBytes;
        try {
            oriBodyBytes = GzipUtils.gzipCompress(oriBodyBytes);
            aesBytes = CryptoManager.getInstance().encryptBytes(aesKey, oriBodyBytes);
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                Logger2.info(TAG, "加密后aes内容：" + new String(aesBytes, "utf-8"));
            }
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                Logger2.info(TAG, "加密内容：" + new String(aesBytes, "utf-8"));
                // In debug builds the ciphertext is decrypted and gunzipped again, and the result
                // is logged to show that it decodes.
                Logger2.info(TAG, "内部解密：" + GzipUtils.gzipDecompressToString(CryptoManager.getInstance().decryptBytes(aesKey, aesBytes), GzipUtils.UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AesConfigManager.getInstance().disableAes("encrypt body fail :" + e.getMessage() + "->aesKey:" + aesKey + "->content:" + oriBodyBytes);
            Logger2.error(TAG, "====加密失败；2加密body异常" + e.getMessage());
            return null;
        }
        return RequestBody.create(body.contentType(), aesBytes);
    }

    /**
     * Leaves the request unchanged when no public key has been fetched yet or no AES key was made.
     */
    private Request encryptRequest(Request request, String aesKey) throws Exception {
        String rsaPub = AesConfigManager.getInstance().getRsaPubKey();
        int rsaVersion = AesConfigManager.getInstance().getRsaVersion();
        if (StringUtils.isNull(rsaPub) || StringUtils.isNull(aesKey)) {
            return request;
        }
        // A null result disables AES and sends the original request unchanged.
        String rsaAeskey = CalendarDataProvider.encrypt(aesKey, rsaPub);
        if (rsaAeskey == null) {
            Logger2.error(TAG, "====加密失败；返回原有的request,并关闭整个加密流程"
                    + "RSACrypt.encrypt fail aesKey:" + aesKey + " rsaPubKey:" + rsaPub);
            AesConfigManager.getInstance().disableAes("RSACrypt.encrypt fail aesKey:" + aesKey + " rsaPubKey:" + rsaPub);
            return request;
        }
        RequestBody newBody = null;
        // Requests without a body keep a null body but still receive the three headers below.
        if (request.body() != null) {
            newBody = encryptBody(request.body(), aesKey);
            if (newBody == null) {
                return request;
            }
        }
        //更改header
        Headers headers = request.headers().newBuilder()
                .set(HEADER_VERSION, rsaVersion + "")
                .set(HEADER_KEY, rsaAeskey)
                .set(HEADER_GZIP, "1")
                .build();
        // my-enc-gzip is always "1" because encryptBody always gzips; set replaces any earlier
        // value of each header.
        request = request.newBuilder()
                .method(request.method(), newBody)
                .headers(headers)
                .build();
        return request;
    }

    /**
     * A response is decrypted only when it carries my-enc-ver above 0 and has a body.
     * requestVersion and requestHeader are used only in the disableAes message text.
     */
    private Response decryptResponse(Response response, String aesKey, String requestVersion, String requestHeader) {
        if (response == null) return null;
        try {
            // A 525 status disables AES when this request sent a key, but the response still goes
            // through the checks below.
            if (response.code() == 525 && !StringUtils.isNull(aesKey)) {
                Logger2.error(TAG, "====服务端解密aes失败，返回525");
                AesConfigManager.getInstance().disableAes("server parse aes encrypt fail return 525" + HEADER_VER + ":" + requestVersion + "-->" + HEADER_KEY + ":" + requestHeader);
            }
            String version = response.header(HEADER_VER);
            String isGzip = response.header(HEADER_GZIP);
            if (!StringUtils.isNull(version) && StringUtils.toInt(version) > 0 && response.body() != null) {
                String aesStr = response.body().string();
                if (StringUtils.isNull(aesStr)) {
                    return response;
                }
                String decryptStr;
                try {
                    // Version 1 with a non-blank my-enc-gzip header is decrypted to bytes and then
                    // gunzipped. Any other positive version, or a missing gzip header, is
                    // decrypted straight to a string; for example, version "2" with gzip "1" takes
                    // the plain path.
                    if (!StringUtils.isNull(isGzip) && StringUtils.toInt(version) == 1) { //gzip
                        byte[] decryptBytes = CryptoManager.getInstance().decryptBytesFromString(aesKey, aesStr);
                        decryptStr = GzipUtils.gzipDecompressToString(decryptBytes, GzipUtils.UTF8);
                    } else { //普通
                        decryptStr = CryptoManager.getInstance().decryptString(aesKey, aesStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.error(TAG, "====aes 解密服务端返回body失败,内容:" + aesStr);
                    AesConfigManager.getInstance().disableAes("aes decode return content fail:" + e.getMessage() + "->content:" + aesStr + "->aeskey:" + aesKey + HEADER_VER + ":" + requestVersion + "-->" + HEADER_KEY + ":" + requestHeader);
                    decryptStr = null;
                }
                if (decryptStr == null) return response;
                MediaType disContentType = response.body().contentType();
                Response.Builder disResp = response.newBuilder();
                // The decrypted text becomes a new body with the original media type, because
                // string() has already consumed the original body.
                ResponseBody disBody = ResponseBody.create(disContentType, decryptStr);
                disResp.body(disBody);
                response = disResp.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            String url = request.url().toString();
            if (GzipSkipList.getInstance().matches(url)) {
                return chain.proceed(request);
            }
            if (AesConfigManager.getInstance().isInitFinished() && AesConfigManager.getInstance().canUseAes()) {
                String aesKey = null;
                String host = request.url().host();
                Request newRequest = request;
                if (AesConfigManager.getInstance().shouldEncrypt(host)) {
                    aesKey = CryptoManager.getInstance().randomKey(16);
                    newRequest = encryptRequest(request, aesKey);
                }
                String reqVersion = "";
                String reqHead = "";
                // The outgoing version and key headers are kept only for the disableAes message.
                if (AesConfigManager.getInstance().isInitFinished() && newRequest.headers() != null) {
                    reqVersion = newRequest.header(HEADER_VER);
                    reqHead = newRequest.header(HEADER_KEY);
                }
                return decryptResponse(chain.proceed(newRequest), aesKey, reqVersion, reqHead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for skipped URLs, when AES is unavailable, or after an exception in the block
        // above.
        return chain.proceed(request);
    }
}
