/*
 * OkHttp interceptor that adds a signature header and a "bts" timestamp header to requests.
 * signRequest sends the request unchanged when signing is disabled by config, the URL matches
 * GzipSkipList, the domain is not trusted, a non-empty sign header is already present, or signing
 * fails. Otherwise computeSignature joins the encoded path and query, the request body (un-gzipped
 * when flagged) and the timestamp, and SecuritySDK signs those bytes. The timestamp that was
 * signed is the one sent in "bts".
 */
package com.oblatia.framework.ui.http;

import android.net.Uri;

import app.AppContextHolder;
import com.velmefen.securitysdk.SecuritySDK;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.ui.configlist.ConfigListUtils;
import com.oblatia.framework.ui.safe.GzipUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 接口签名拦截器
 */
public class ApiSignInterceptor implements Interceptor {

    private final String TAG = "ApiSignInterceptor";
    public static final String SIGN_HEADER = "apccc";
    private boolean disableOpt = false;
    private boolean debugEnabled = false;

    private boolean gzipEnabled = false;

    /**
     * Both switches are read once here, so the interceptor keeps the values it was built with.
     */
    public ApiSignInterceptor(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
        disableOpt = ConfigListUtils.getStatus(AppContextHolder.getContext(), "disableApiSignOpt");
        debugEnabled = ConfigManager.getInstance(AppContextHolder.getContext()).isDebug();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        return signRequest(chain);
    }

    private Response signRequest(Chain chain) throws IOException {
        Request request = chain.request();
        if (disableOpt) {
            return chain.proceed(request);
        }
        String url = request.url().toString();
        if (GzipSkipList.getInstance().matches(url)) {
            return chain.proceed(request);
        }
        // 非信任域名不签名
        if (!DomainManager.getInstance().isTrustedUrl(url)) {
            return chain.proceed(request);
        }
        try {
            // A request that already carries a non-empty sign header is left as is and is not
            // signed again.
            if (StringUtils.isEmpty(request.header(SIGN_HEADER))) {
                // The body is un-gzipped only when gzip was enabled in the constructor and the
                // request declares Content-Encoding gzip, so the signature then covers the
                // uncompressed bytes.
                boolean ingzipData = gzipEnabled && request.header("Content-Encoding") != null && request.header("Content-Encoding").equalsIgnoreCase("gzip");
                RequestBody body = request.body();
                String method = request.method();
                String bbts = (System.currentTimeMillis() + "");
                String[] sign = computeSignature(url, method, ingzipData, body, bbts);
                if (sign == null) {
                    return chain.proceed(request);
                }
                Request.Builder builder = request.newBuilder();
                // Only sign[0] is used here; the body string in sign[1] is not read by
                // signRequest.
                String signValue = sign[0];
                if (signValue == null) {
                    signValue = "";
                }
                return chain.proceed(builder.header(SIGN_HEADER, signValue)
                        .header("bts", bbts)
                        .build());
            } else {
                return chain.proceed(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the signature sends the original request unsigned.
            return chain.proceed(request);
        }
    }

    /**
     * 签名结果，第0个元素是签名值，第1个是请求体字符串
     */
    private synchronized String[] computeSignature(String url, String method, boolean ingzipData, RequestBody requestBody, String bts) {
        try {
            // The method is synchronized on this interceptor, so concurrent requests compute their
            // signatures one at a time.
            String[] resultStrArr = new String[2];
            Uri uri = Uri.parse(url);
            // pathAndQuery starts as just the encoded path; the query is appended after the body
            // is read.
            String pathAndQuery = uri.getEncodedPath();
            String encodedQuery = uri.getEncodedQuery();
            byte[] bodyBytes = null;
            // GET/HEAD/DELETE 请求不读取请求体
            if (!(method.equalsIgnoreCase("GET")
                    || method.equalsIgnoreCase("HEAD")
                    || method.equalsIgnoreCase("DELETE")) && requestBody != null && requestBody.contentLength() > 0) {
                // The body is read only for methods other than GET, HEAD and DELETE with a
                // positive contentLength, so a body whose length is unknown (-1) is not part of
                // the signature.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                bodyBytes = buffer.buffer().readByteArray();
                if (ingzipData) {
                    bodyBytes = GzipUtils.gzipDecompress(bodyBytes);
                }
            }

            // An empty or null query adds nothing, so no trailing "?" appears.
            if (!StringUtils.isEmpty(encodedQuery)) {
                pathAndQuery = pathAndQuery + "?" + encodedQuery;
            }

            byte[] realByte;
            if (bodyBytes == null) {
                // Example: a GET to /v1/items?id=5 with timestamp T signs the UTF-8 bytes of
                // "/v1/items?id=5" followed by T; with body B it signs the path and query, then B,
                // then T, with no separators.
                realByte = concatBytes(pathAndQuery.getBytes("UTF-8"), bts.getBytes("UTF-8"));
            } else {
                realByte = concatBytes(pathAndQuery.getBytes("UTF-8"), bodyBytes, bts.getBytes("UTF-8"));
            }
            byte[] valueByte = SecuritySDK.getInstance().getSign(AppContextHolder.getContext(), realByte);
            // A null result here, or an empty string below, makes this method return null, and
            // signRequest then sends the request unsigned.
            if (valueByte == null) {
                if (debugEnabled) {
                    Logger2.error(TAG, "pathAndQuery:" + pathAndQuery + "==>all:" + new String(realByte) + " ==> result valueByte is null");
                }

                return null;

            }
            String value = new String(valueByte, "utf-8");
            if (!StringUtils.isEmpty(value)) {
                if (debugEnabled) {
                    Logger2.info(TAG, "pathAndQuery:" + pathAndQuery + "==>all:" + new String(realByte) + " ==> value:" + value);
                }
                resultStrArr[0] = value;
                if(bodyBytes != null){
                    resultStrArr[1] = new String(bodyBytes,"utf-8");
                }
                return resultStrArr;
            } else {
                if (debugEnabled) {
                    Logger2.error(TAG, "pathAndQuery:" + pathAndQuery + "==>all:" + new String(realByte) + " ==> result value is null");
                }

                return null;
            }
        } catch (Exception e) {
            // Any exception, such as a failure while writing or decompressing the body, is
            // swallowed and reported as null.
            return null;
        }
    }


    /**
     * 合并byte数组
     */
    private byte[] concatBytes(byte[] firstByte, byte[]... leftByte) {
        // The total length is summed first so only one array is allocated. Arrays.copyOf fills the
        // first part, and the others are appended at a running offset; for example, [1,2], [3] and
        // [4,5] give length 5 and [1,2,3,4,5].
        int length = firstByte.length;
        for (byte[] anotherArray : leftByte) {
            length += anotherArray.length;
        }
        byte[] result = Arrays.copyOf(firstByte, length);
        int offset = firstByte.length;
        for (byte[] anotherArray : leftByte) {
            System.arraycopy(anotherArray, 0, result, offset, anotherArray.length);
            offset += anotherArray.length;
        }
        return result;
    }
}
