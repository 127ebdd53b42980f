/*
 * Fetches a user's column topics on a background network task and reports the outcome through a
 * Listener. requestColumnTopicWithRefresh stores the listener and refresh flag on the singleton.
 * It then submits a task that builds a user_id/last_time map and hands it to the nested
 * ColumnistTopicApi. That class checks connectivity, makes the request, validates the wrapped
 * result and calls onSuccess, onFailure or onNoNetwork. The refresh flag given to onSuccess is
 * read back from the singleton at callback time, so it reflects the latest call.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.controller;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.PersonalColumnistBean;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.http.WrappedListResponseParser;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 专栏主题
 */
public class ColumnistTopicController extends SeeyouController {
    /**
     * Shared by every request on the singleton; ColumnistTopicApi reads it through getInstance()
     * when reporting success.
     */
    private boolean refresh = false;
    /**
     * The task reads this field, not the method argument, so clearListener before the task runs
     * leaves the API with a null listener, and it returns without any callback.
     */
    private Listener listener;
    private ColumnistTopicApi api = new ColumnistTopicApi();

    public interface Listener {
        /**
         * 请求成功
         */
        void onSuccess(List<PersonalColumnistBean> dataList, boolean isRefresh);

        void onFailure();

        void onNoNetwork();
    }

    public static ColumnistTopicController getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ColumnistTopicController instance = new ColumnistTopicController();
    }

    public void clearListener(){
        listener = null;
    }

    /**
     * 请求专栏主题
     */
    public void requestColumnTopic(final long userId, final String lastTime, Listener listener) {
        // Delegates with isRefresh false, so onSuccess reports a non-forced load unless another
        // call changes the shared flag first.
        requestColumnTopicWithRefresh(userId, lastTime, listener, false);
    }

    /**
     * 请求专栏主题
     *
     * @param isRefresh 是否强制刷新
     */
    public void requestColumnTopicWithRefresh(final long userId, final String lastTime, Listener listener, final boolean isRefresh) {
        this.listener = listener;
        this.refresh = isRefresh;
        submitNetworkTask("column_topic", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<>();
                    // The long becomes its decimal string, e.g. 42 gives "42"; lastTime is put as
                    // given, null included.
                    map.put("user_id", userId + "");
                    map.put("last_time", lastTime);
                    api.requestColumnTopic(map, ColumnistTopicController.this.listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Anything thrown by the API, including IOException and HttpException, becomes
                    // onFailure, but only while a listener is still set.
                    if (ColumnistTopicController.this.listener == null) {
                        return;
                    }
                    ColumnistTopicController.this.listener.onFailure();
                }
            }
        });
    }

    private static class ColumnistTopicApi extends FrameworkManager {

        /**
         * True only when the transport call succeeded, the wrapped body reports success and its
         * data is non-null; any null along that chain gives false.
         */
        private boolean isResultValid(HttpResult<LingganDataListWrapper<PersonalColumnistBean>> result) {
            if (result != null && result.isSuccess() && result.getResult() != null && result.getResult().isSuccess()) {
                if (result.getResult().getData() != null) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public HttpBizProtocol getHttpBizProtocol() {
            Context context = AppContextHolder.getContext();
            // Takes the common client's protocol and adds auth parameters for the current app
            // context.
            return RequestHelper.addAuthParams(context, new CommonHttpClient(context)
                    .getProtocol());
        }

        // 解析失败时返回 null
        private <T, K> HttpResult<K> requestParsed(HttpHelper http, ApiEndpoint apiType, RequestParams params,
                                                     HttpResponseParser<T> parser) throws IOException, HttpException {
            // Only a ParseException is turned into null; IOException and HttpException still
            // propagate to the caller.
            try {
                return request(http, apiType.getUrl(), apiType.getMethod(), params, parser);
            } catch (ParseException e) {
                return null;
            }
        }

        /**
         * 专栏主题
         *
         * @param map
         * @param listener
         * @throws Exception
         */
        public void requestColumnTopic(HashMap<String, String> map, Listener listener)
                throws Exception {
            // With no listener there is nobody to report to, so no network check or request is
            // made.
            if (listener == null) {
                return;
            }
            Context mContext = AppContextHolder.getContext();
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                listener.onNoNetwork();
                return;
            }
            RequestParams params = new RequestParams(map);
            HttpResult<LingganDataListWrapper<PersonalColumnistBean>> dataWrapper =
                    requestParsed(new HttpHelper(), ApiEndpoint.columnTopic, params,
                            new WrappedListResponseParser<PersonalColumnistBean>(PersonalColumnistBean.class));

            if (isResultValid(dataWrapper)) {
                // Passes the wrapper's dataList together with the singleton's refresh flag, not a
                // value captured when the request began.
                listener.onSuccess(dataWrapper.getResult().dataList, getInstance().refresh);
            } else {
                listener.onFailure();
            }

        }
    }

    /**
     * A no-op Listener for callers that need to pass a listener but ignore every outcome.
     */
    public static class EmptyListener implements Listener {

        @Override
        public void onSuccess(List<PersonalColumnistBean> dataList, boolean isRefresh) {

        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onNoNetwork() {

        }
    }


}
