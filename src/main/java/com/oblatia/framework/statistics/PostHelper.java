/*
 * Sends a request to an ApiEndpoint, using the endpoint's method code to decide how the map is
 * encoded, and hands the raw, unparsed HttpResult to an optional callback. sendRequest does the
 * work on the calling thread and prints and swallows any error; asyncRequest and
 * asyncRequestWithCallback queue it on TaskManager under the name request, always with
 * context-built request params.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;
import app.net.host.ApiEndpoint;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * *
 * 请求app、后段的接口帮助类
 */
public class PostHelper {
    private static final String TAG = "PostHelper";


    /**
     * Receives the raw HttpResult; it is not called when sendRequest throws.
     */
    public interface PostCallback {
        void onFinish(Object result);
    }

    public static void sendRequest(final Context context, HttpParams2 requestHelper,
                                   ApiEndpoint request, final HashMap hashMap, PostCallback callback) {
        HttpHelper httpHelper = new HttpHelper();
        try {
            HttpParams2 http = requestHelper;
            // A null requestHelper is replaced by params built from the context.
            if (requestHelper == null) {
                http = createRequestHelper(context);
            }
            int method = request.getMethod();

            RequestParams params = null;

            if (hashMap != null) {
                if (method == 0) {  //get请求只能用requestparams
                    // Each key and value goes through toString, so a null value throws and the
                    // catch drops the whole request.
                    HashMap<String, String> hm = new HashMap();
                    Iterator it = hashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        hm.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                    params = new RequestParams(hm);
                } else if (method == 1) {
                    params = new JsonRequestParams(hashMap);
                }

            }

            // The endpoint supplies both URL and method code.
            HttpResult httpResult = FrameworkManager.requestWithoutParse(httpHelper, request.getUrl(), method, http, params);
            if (callback != null) {
                callback.onFinish(httpResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建带有上下文公共参数的请求参数
     *
     * @param localContext
     * @return
     */
    public static HttpParams2 createRequestHelper(Context localContext) {
        // The same context builds both the params and their ContextProtocol.
        return RequestHelper.createHttpParams(localContext, new RequestHelper.ContextProtocol(localContext));
    }

    /**
     * 异步调用sendRequest
     *
     * @param context
     * @param endpoint
     * @param map
     */
    public static void asyncRequest(final Context context, final ApiEndpoint endpoint, final HashMap map) {
        // No callback is passed, so the result is discarded.
        TaskManager.getInstance().submitTask("request", new NetworkRunnable() {

            @Override
            public void run() {
                sendRequest(context, null, endpoint, map, null);
            }
        });
    }

    /**
     * Like asyncRequest, but the callback gets the result on the task's thread.
     */
    public static void asyncRequestWithCallback(final Context context, final ApiEndpoint endpoint, final HashMap map, final PostCallback callback) {
        TaskManager.getInstance().submitTask("request", new NetworkRunnable() {

            @Override
            public void run() {
                sendRequest(context, null, endpoint, map, callback);
            }
        });
    }


}
