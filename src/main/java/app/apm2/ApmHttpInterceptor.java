/*
 * Times each OkHttp call to an allow-listed host and stores one network-metrics row per call in
 * the local APM database. The constructor reads the remote APMConfig once; that config can switch
 * recording off, turn on socket-level timing and fill the host list. intercept checks those flags
 * and proceeds down the chain. It then builds an HttpBean from the request, response and
 * connection, flattens it into a fixed-position JSON array and inserts it. Failures while
 * measuring or storing are printed and swallowed, so the caller gets the chain's response
 * untouched.
 */
package app.apm2;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.okhttp.internal.XDns;
import com.oblatia.common.apm.okhttp.internal.XSSLSocket;
import com.oblatia.common.apm.okhttp.internal.XSocket;
import com.oblatia.common.apm.util.HttpMethodUtil;
import com.oblatia.common.apm.util.UrlUtil;
import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.framework.summer.IConfig;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApmHttpInterceptor implements Interceptor {
    private static final String TAG = "ApmHttpInterceptor";
    /**
     * Hosts whose calls are recorded, matched by exact string equality against HttpUrl.host(); it
     * stays empty unless APMConfig supplies a list, and while empty no call is recorded.
     */
    private List<String> hostWhiteList = new ArrayList();
    /**
     * Cleared when APMConfig list.disable is greater than 0; when false, intercept passes every
     * request straight through.
     */
    private boolean enabled = true;
    /**
     * Set when APMConfig list.dns is greater than 0; only then are DNS, TCP, SSL and IP details
     * read from the connection.
     */
    private boolean dnsEnabled = false;

    /**
     * Config is read once here, so later APMConfig changes only affect interceptors created
     * afterwards.
     */
    public ApmHttpInterceptor() {
        loadConfig();
    }

    /**
     * startTime is the wall-clock time taken just before chain.proceed, and endTime and totalMills
     * use the time of this call, so both cover everything the rest of the chain did; any exception
     * yields null, which intercept treats as nothing to record.
     */
    private HttpBean buildHttpBean(Context context, long startTime, Request request, Connection connection, Response response, HttpUrl url) {
        try {
            HttpBean httpBean = new HttpBean();
            long currentTimeMillis = System.currentTimeMillis();
            httpBean.startTime = startTime;
            httpBean.endTime = currentTimeMillis;
            httpBean.host = url.host();
            httpBean.url = cleanUrl(url.toString(), url.host());
            RequestBody requestBody = request.body();
            boolean flag = requestBody != null;
            if (flag) {
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    httpBean.contentType = contentType.toString();
                }
                // OkHttp reports -1 here when the body length is unknown, and that value is stored
                // as is.
                httpBean.requestBodyLength = requestBody.contentLength();
            }
            if (response.body() != null) {
                // Size comes from the Content-Length header rather than reading the body, so the
                // body stream is left unconsumed for the caller.
                httpBean.responseBodyLength = StringUtils.parseLong(response.header("Content-Length"));
                long receivedResponseAtMillis = response.receivedResponseAtMillis();
                httpBean.receivedResponseAtMillis = receivedResponseAtMillis;
                httpBean.sentRequestAtMillis = response.sentRequestAtMillis();
                // Time to first response, e.g. start 1000 ms and response received at 1250 ms give
                // 250; a negative difference is clamped to 0.
                httpBean.firstPkg = receivedResponseAtMillis - startTime;
                if (httpBean.firstPkg < 0) {
                    httpBean.firstPkg = 0;
                }
                httpBean.totalByte = httpBean.responseBodyLength;
            }
            httpBean.httpCode = response.code();
            httpBean.netType = NetworkUtils.getNetworkType(context);
            httpBean.simOperatorName = NetworkUtils.getSimOperatorName(context);
            httpBean.method = HttpMethodUtil.getMethod(request.method());
            flag = dnsEnabled;
            // chain.connection() is null for application interceptors, so these details are only
            // read when this runs as a network interceptor with dnsEnabled set.
            if (flag && connection != null) {
                Dns dns = connection.route().address().dns();
                // Values are only filled when the route's resolver is an XDns and the socket an
                // XSocket or XSSLSocket; any other implementation leaves these fields unset.
                if (dns instanceof XDns) {
                    httpBean.dns = ((XDns) dns).getDns();
                }
                Socket socket = connection.socket();
                if ((socket instanceof XSocket)) {
                    XSocket xSocket = (XSocket) socket;
                    httpBean.tcp = xSocket.getTcp();
                    httpBean.ip = xSocket.getInetAddress().getHostAddress();
                } else if (socket instanceof XSSLSocket) {
                    XSSLSocket sslSocket = (XSSLSocket) socket;
                    httpBean.tcp = sslSocket.getTcp();
                    httpBean.ssl = sslSocket.getSsl();
                    httpBean.ip = sslSocket.getInetAddress().getHostAddress();
                }
            }
            httpBean.totalMills = (currentTimeMillis - startTime);
            return httpBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private long readBodyLength(ResponseBody responseBody) {
        long l = responseBody.contentLength();
        if (l == -1) {
            try {
                // buffer the whole body to measure it
                BufferedSource bufferedSource = responseBody.source();
                bufferedSource.request(Long.MAX_VALUE);
                l = bufferedSource.buffer().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    /**
     * Simplifies the URL with UrlUtil, keeps results of up to 100 characters whole and cuts longer
     * ones to their first 99 characters.
     */
    private String cleanUrl(String url, String host) {
        url = UrlUtil.simplify(url, host);
        if (url.length() <= 100) {
            return url;
        }
        return url.substring(0, 99);
    }

    /**
     * Reads APMConfig.list: disable and dns act as flags when greater than 0, and http_white is a
     * comma-separated host list; a missing config or list keeps the defaults, and an exception
     * keeps whatever was set before it.
     */
    private void loadConfig() {
        try {
            Logger2.info(TAG, "initApmHttpConfig");
            JSONObject config = ProtocolInterpreter.getDefault().create(IConfig.class).getValue(AppContextHolder.getContext(), "APMConfig");
            if (config == null) {
                return;
            }
            Logger2.info(TAG, "APMConfig\uff0c\u5185\u5bb9\u4e3a\uff1a" + config.toString());
            JSONObject listConfig = config.optJSONObject("list");
            if (listConfig == null) {
                return;
            }
            if (listConfig.optInt("disable") > 0) {
                enabled = false;
            }
            if (listConfig.optInt("dns") > 0) {
                dnsEnabled = true;
            }
            String str = listConfig.optString("http_white");
            if (!StringUtils.isNull(str)) {
                // Only a value containing a comma replaces the list, and parts are stored exactly
                // as split, so "a.com, b.com" stores " b.com" with its leading space.
                if (str.contains(",")) {
                    String[] arr = str.split(",");
                    if (arr != null && arr.length > 0) {
                        hostWhiteList.clear();
                        for (String string : arr) {
                            hostWhiteList.add(string);
                        }
                    }
                }
            }
            Logger2.info(TAG, "enableApmHttp:" + enabled + " listHostWhiteList:" + hostWhiteList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isWhitelisted(String host) {
        try {
            // A null or empty host gives false.
            if (!StringUtils.isNull(host) && hostWhiteList != null) {
                return hostWhiteList.contains(host);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Context context;
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        HttpUrl httpUrl = request.url();
        // Hosts not in the list pass through unmeasured.
        if (!isWhitelisted(httpUrl.host())) {
            return chain.proceed(request);
        }
        // Prefers the agent's context and falls back to the application context; the chosen one
        // serves both the network lookups and the database.
        Context currentContext = ApmAgent.getContext();
        if (currentContext != null) {
            context = currentContext;
        } else {
            context = AppContextHolder.getContext();
        }
        // Captured before proceeding so the total covers the whole downstream chain.
        long currentTimeMillis = System.currentTimeMillis();
        Connection connection = chain.connection();
        // An IOException from the chain propagates as is, and nothing is recorded for that call.
        Response response = chain.proceed(request);
        try {
            HttpBean buildHttpBean = buildHttpBean(context, currentTimeMillis, request, connection, response, httpUrl);
            if (buildHttpBean != null) {
                ApmRecord apmRecord = new ApmRecord();
                apmRecord.type = "networkMetrics";
                // Values sit in fixed positions: url, start, total, first response, three zero
                // slots, HTTP code, a zero slot, content type, network type, response length,
                // request length, an empty string, method and operator. The stored string has no
                // keys, so keep this order when changing it.
                JSONArray fJsonArray = new JSONArray();
                // Concatenating with "" turns a null into the text "null" instead of a JSON null.
                fJsonArray.put("" + buildHttpBean.url);
                fJsonArray.put(buildHttpBean.startTime);
                fJsonArray.put(buildHttpBean.totalMills);
                fJsonArray.put(buildHttpBean.firstPkg);
                fJsonArray.put(0);
                fJsonArray.put(0);
                fJsonArray.put(0);
                fJsonArray.put(buildHttpBean.httpCode);
                fJsonArray.put(0);
                fJsonArray.put("" + buildHttpBean.contentType);
                fJsonArray.put(buildHttpBean.netType);
                fJsonArray.put(buildHttpBean.responseBodyLength);
                fJsonArray.put(buildHttpBean.requestBodyLength);
                fJsonArray.put("");
                fJsonArray.put(buildHttpBean.method);
                fJsonArray.put("" + buildHttpBean.simOperatorName);
                apmRecord.content = fJsonArray.toString();
                apmRecord.contentType = "actionsArray";
                // The insert runs inline before the response is handed back.
                ApmDatabase.getInstance(context).getDao().insert(apmRecord);
                Logger2.info("ApmTag", "\u63d2\u5165\u6570\u636e\u6210\u529f\uff1a" + apmRecord.type);
            }
        } catch (Exception e) {
            // Recording errors are swallowed so metrics never replace the response with a failure.
            e.printStackTrace();
        }
        return response;
    }
}
