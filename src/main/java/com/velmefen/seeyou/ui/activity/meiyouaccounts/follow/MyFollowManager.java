/*
 * Sends the two paged list requests for the follow screens through SeeyouManager.request, and
 * WrappedListResponseParser parses each response into a LingganDataListWrapper. loadQuestionList
 * asks for 20 items per page. When the HTTP result and the wrapper both report success with
 * non-null data, it swaps the wrapper for its dataList, so callers get a plain list.
 * loadFollowPage sends only the page number and returns the wrapped result unchanged.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.follow;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyFollowModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.bean.MyQuestionBean;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.WrappedListResponseParser;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowManager extends SeeyouManager {
    public MyFollowManager(Context context) {
        super(context);
    }

    /**
     * If request throws, the HttpResult built before the call is returned as is, so callers must
     * check isSuccess and a null getResult.
     */
    public HttpResult<List<MyQuestionBean>> loadQuestionList(
            HttpHelper httpHelper, int page) {
        HttpResult<List<MyQuestionBean>> result = new HttpResult<List<MyQuestionBean>>();
        HttpResult httpResult = new HttpResult<LingganDataListWrapper<MyQuestionBean>>();

        Map<String, String> params = new HashMap<String, String>();
        params.put("size", "20");
        params.put("page", "" + page);

        try {
            httpResult = this.request(httpHelper, ApiEndpoint.userAttentionList.getUrl(), ApiEndpoint.userAttentionList.getMethod(), new RequestParams(params),
                    new WrappedListResponseParser<MyQuestionBean>(MyQuestionBean.class));
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccess(false);
        }

        //解包成功时，将结果替换为列表数据
        if (httpResult != null && httpResult.getResult() != null && httpResult.isSuccess()
                && ((LingganDataListWrapper) httpResult.getResult()).isSuccess()
                && ((LingganDataListWrapper) httpResult.getResult()).data != null) {
            // Because httpResult is a raw type, the wrapper can be replaced by dataList; callers
            // get that list, or the wrapper itself when any check fails.
            httpResult.setResult(((LingganDataListWrapper) httpResult.getResult()).dataList);
        }
        return httpResult;
    }

    /**
     * A request exception is printed, and the empty HttpResult created beforehand is returned in
     * place of a response.
     */
    public HttpResult<LingganDataListWrapper<MyFollowModel>> loadFollowPage(HttpHelper httpHelper, int page) {
        HttpResult<LingganDataListWrapper<MyFollowModel>> result = new HttpResult<LingganDataListWrapper<MyFollowModel>>();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("page", "" + page);
            result = this.request(httpHelper, ApiEndpoint.followersList.getUrl(), ApiEndpoint.followersList.getMethod(), new RequestParams(params),
                    new WrappedListResponseParser<MyFollowModel>(MyFollowModel.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
