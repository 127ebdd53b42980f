/*
 * Records per-request network metrics as an OkHttp interceptor. intercept notes a start time and
 * passes the request on unchanged. After the response returns, if Config enables HTTP monitoring
 * and no filter entry matches the URL, it fills an HttpBean with timings, sizes, status, method,
 * network type and operator. When a connection is present it also records DNS, TCP and SSL times
 * and the IP, then hands the bean to ApmEventManager. Recording errors are swallowed, so a
 * successful proceed always returns its response, while errors from proceed itself still
 * propagate.
 */
package apm;

import android.content.Context;

import com.oblatia.common.apm.XLogging;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.core.ApmEventManager;
import com.oblatia.common.apm.db.networkpref.HttpBean;
import com.oblatia.common.apm.okhttp.internal.XDns;
import com.oblatia.common.apm.okhttp.internal.XSSLSocket;
import com.oblatia.common.apm.okhttp.internal.XSocket;
import com.oblatia.common.apm.util.HttpMethodUtil;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.common.apm.util.UrlUtil;

import java.io.IOException;
import java.net.Socket;

import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * <p>
 * 描述：拦截网络埋点，获取http的请求信息
 */
public class ApmNetworkInterceptor implements Interceptor {

    private XLogging.Level level;

    public ApmNetworkInterceptor(XLogging.Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request requestOrigin = chain.request();
        // The start time is taken before proceed, so the first-packet time below includes any
        // later interceptors as well as the network.
        long startMills = System.currentTimeMillis();

        Request request = prepareRequest(requestOrigin);
        HttpUrl url = request.url();
        String urlString = url.toString();

        // OkHttp returns a connection only to network interceptors. As an application interceptor
        // this is null, and the DNS, TCP, SSL and IP fields are never filled.
        Connection connection = chain.connection();

        //记录http请求结果
        Response response = chain.proceed(request);

        // Only the recording is guarded: any exception here is dropped and the response below is
        // still returned.
        try {
            Context context = ApmAgent.getContext();

            if (Config.getInstance().isEnableHttp() && !isFiltered(urlString)) {
                long endMills = System.currentTimeMillis();

                HttpBean httpBean = new HttpBean();
                httpBean.startTime = startMills;
                httpBean.endTime = endMills;

                httpBean.host = url.host();
                httpBean.url = buildUrl(url.toString(), url.host());

                RequestBody requestBody = request.body();
                boolean hasRequestBody = requestBody != null;
                if (hasRequestBody) {
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        httpBean.contentType = contentType.toString();
                    }
                    httpBean.requestBodyLength = requestBody.contentLength();
                }

                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    httpBean.responseBodyLength = readContentLength(responseBody);

                    httpBean.receivedResponseAtMillis = response.receivedResponseAtMillis();
                    httpBean.sentRequestAtMillis = response.sentRequestAtMillis();
                    // Time from start to receipt of the response headers, clamped at 0. For
                    // example, a start of 1000 and a receipt at 1250 give 250 ms.
                    long firstPkg = httpBean.receivedResponseAtMillis - startMills;
                    httpBean.firstPkg = (firstPkg < 0) ? 0 : firstPkg;
                    httpBean.totalByte = httpBean.responseBodyLength;
                }

                httpBean.httpCode = response.code();
                httpBean.netType = NetworkUtil.getNetworkType(context);
                httpBean.simOperatorName = NetworkUtil.getSimOperatorName(context);
                httpBean.method = HttpMethodUtil.getMethod(request.method());

                //dns、tcp需要hook住Dns和Socket，分别记录地址解析和tcp连接时间
                if (connection != null) {
                    // DNS time is read only when the client's Dns is an XDns; any other resolver
                    // leaves it unset.
                    Dns dns = connection.route().address().dns();
                    if (dns instanceof XDns) {
                        httpBean.dns = ((XDns) dns).getDns();
                    }

                    // XSocket yields the TCP time and IP, and XSSLSocket also yields the SSL time;
                    // other socket types record none of these.
                    Socket socket = connection.socket();
                    if (socket instanceof XSocket) {
                        httpBean.tcp = ((XSocket) socket).getTcp();
                        httpBean.ip = ((XSocket) socket).getInetAddress().getHostAddress();
                    } else if (socket instanceof XSSLSocket) {
                        httpBean.tcp = ((XSSLSocket) socket).getTcp();
                        httpBean.ssl = ((XSSLSocket) socket).getSsl();

                        httpBean.ip = ((XSSLSocket) socket).getInetAddress().getHostAddress();
                    }
                }
                //总的耗时
                httpBean.totalMills = httpBean.dns + httpBean.tcp + httpBean.ssl + httpBean.firstPkg;
                //事件
                ApmEventManager.getInstance().onEvent(httpBean);
            }
        } catch (Exception e) {
        }
        return response;
    }

    private Request prepareRequest(Request oldRequest) {
        return oldRequest;
    }

    private long readContentLength(ResponseBody responseBody) {
        long length = responseBody.contentLength();

        // A value of -1 means the length is unknown. Requesting Long.MAX_VALUE reads to the end of
        // the stream into the source's buffer, which the caller can still read, and the buffer
        // size becomes the length. On failure, -1 is returned.
        if (length == -1) {
            try {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                length = buffer.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    private String buildUrl(String url, String host) {
        url = UrlUtil.simplify(url, host);
        // Keeps at most 99 characters once the simplified URL exceeds 100: a 150-character URL
        // becomes 99, while one of exactly 100 is kept whole.
        if (url.length() > 100) {
            url = url.substring(0, 99);
        }
        return url;
    }

    /**
     * Plain substring match against each entry of HttpBean.filterList. The first hit returns true,
     * and an empty list filters nothing.
     */
    private boolean isFiltered(String src) {
        for (String dstFilter : HttpBean.filterList) {
            if (src.contains(dstFilter)) {
                return true;
            }
        }
        return false;
    }

}
