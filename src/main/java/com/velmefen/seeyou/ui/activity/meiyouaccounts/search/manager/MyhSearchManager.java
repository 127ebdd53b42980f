/*
 * Builds and sends the HTTP requests behind account search: recommendation categories and their
 * users, keyword user search, and follow and unfollow. It uses request helpers inherited from
 * AccountHttpManager, with each URL and method taken from an ApiEndpoint constant. Every public
 * request method catches all exceptions, prints the stack trace and returns its current result.
 * Depending on the method, that is null or a fresh empty HttpResult, so callers have to handle
 * both. The follow and unfollow calls add a sign query parameter computed by SignHelper from the
 * same values they send to the server.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.manager;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.NormalUserModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.RecommendSearchModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.RecommendSearchModelViaId;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.app.common.util.SignHelper;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.http.WrappedListResponseParser;
import com.oblatia.framework.http.WrappedObjectResponseParser;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MyhSearchManager extends AccountHttpManager {

    public MyhSearchManager(Context context) {
        super(context);
    }

    /**
     * A ParseException is swallowed and turned into a null result. IO and HTTP exceptions
     * propagate to the calling method, which catches them.
     */
    private <T, K> HttpResult<K> requestByEndpoint(HttpHelper httpHelper, ApiEndpoint apiEndpoint, RequestParams params,
                                                   HttpResponseParser<T> parser) throws IOException, HttpException {
        try {
            return request(httpHelper, apiEndpoint.getUrl(), apiEndpoint.getMethod(), params, parser);
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * 获得推荐用户的分类列表
     */
    public HttpResult<LingganDataListWrapper<MyhRecommendModel>> getRecommendCategories(HttpHelper httpHelper) {
        // Starts as null, so any failure, parse failures included, returns null to the caller.
        HttpResult<LingganDataListWrapper<MyhRecommendModel>> result = null;
        try {
            result = requestByEndpoint(
                    httpHelper,
                    ApiEndpoint.recommendCategory,
                    null,
                    new WrappedListResponseParser<MyhRecommendModel>(MyhRecommendModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得每个分类的用户列表
     */
    public HttpResult<LingganDataWrapper<MyhRecommendModel>> getRecommendUsers(HttpHelper httpHelper, int id, int page) {
        // Both values are sent as strings; id 12 and page 2 become category_id "12" and page "2".
        Map<String, String> params = new HashMap<>();
        String category_id = String.valueOf(id);
        params.put("category_id", category_id);
        String pages = String.valueOf(page);
        params.put("page", pages);

        HttpResult<LingganDataWrapper<MyhRecommendModel>> result = null;
        try {
            result = request(httpHelper, ApiEndpoint.recommendUser.getUrl(), ApiEndpoint.recommendUser.getMethod(), new RequestParams(params), new WrappedObjectResponseParser<MyhRecommendModel>(MyhRecommendModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得首页分类的第一个用户分类
     */
    public HttpResult<LingganDataWrapper<RecommendSearchModel>> getRecommendSearchList(HttpHelper httpHelper) {
        // Starts as an empty HttpResult, so a failed request returns a non-null object that was
        // never filled by a response.
        HttpResult<LingganDataWrapper<RecommendSearchModel>> result = new HttpResult<>();
        try {
            // The map is empty, so the request carries no parameters.
            TreeMap<String, String> params = new TreeMap<String, String>();
            RequestParams answerParams = new RequestParams(params);
            result = request(httpHelper,
                    ApiEndpoint.categoryRecommend.getUrl(),
                    ApiEndpoint.categoryRecommend.getMethod(),
                    answerParams, new WrappedObjectResponseParser<RecommendSearchModel>(RecommendSearchModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataWrapper<RecommendSearchModelViaId>> getRecommendSearchListById(HttpHelper httpHelper, int id) {
        HttpResult<LingganDataWrapper<RecommendSearchModelViaId>> result = new HttpResult<>();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            // Only category_id is sent; this request takes no page parameter.
            params.put("category_id", String.valueOf(id));
            RequestParams answerParams = new RequestParams(params);
            result = request(httpHelper,
                    ApiEndpoint.userRecommend.getUrl(),
                    ApiEndpoint.userRecommend.getMethod(),
                    answerParams, new WrappedObjectResponseParser<RecommendSearchModelViaId>(RecommendSearchModelViaId.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult postFollowWithSign(HttpHelper httpHelper, long uid, int sort_type) {
        HttpResult result = new HttpResult<>();
        try {
            // The signature and the JSON body both come from uid and sort_type joined by a colon,
            // so uid 123 with sort type 4 signs "123:4" and sends "123:4". The two must be built
            // from the same values. The response is returned without being parsed into a typed
            // result.
            String sign = SignHelper.sign(uid + ":" + sort_type);
            String bodyStr = "" + uid + ":" + sort_type;
            result = requestWithoutParse(httpHelper, ApiEndpoint.userFriends.getUrl() + "?sign=" + sign,
                    ApiEndpoint.userFriends.getMethod(), new JsonRequestParams(bodyStr, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult cancelFollowWithSign(HttpHelper httpHelper, long uid) {
        HttpResult result = new HttpResult<>();
        try {
            // Only the uid is signed here, so uid 123 signs "123" and sends fuid "123" as a string
            // form parameter.
            String sign = SignHelper.sign(String.valueOf(uid));
            TreeMap<String, String> params = new TreeMap<>();
            params.put("fuid", "" + uid);
            RequestParams answerParams = new StringRequestParams(params);
            result = requestWithoutParse(httpHelper, ApiEndpoint.userFriendsV3.getUrl() + "?sign=" + sign, ApiEndpoint.userFriendsV3.getMethod(), answerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses requestByEndpoint on the userSearch endpoint, so any failure returns null. The keyword
     * travels as user_name together with a numeric offset.
     */
    public HttpResult<LingganDataListWrapper<SearchUserModel>> searchUsers(HttpHelper httpHelper, String keyWord,
                                                                         int offset) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", keyWord);
        params.put("offset", String.valueOf(offset));
        HttpResult<LingganDataListWrapper<SearchUserModel>> result = null;
        try {
            result = requestByEndpoint(httpHelper,
                    ApiEndpoint.userSearch,
                    new RequestParams(params),
                    new WrappedListResponseParser<SearchUserModel>(SearchUserModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult<LingganDataListWrapper<NormalUserModel>> searchNormalUsers(HttpHelper httpHelper, String keyWord,
                                                                                 int offset) {
        // A fresh result is returned on any exception, so callers can call isSuccess on it without
        // a null check.
        HttpResult<LingganDataListWrapper<NormalUserModel>> result = new HttpResult<>();
        try {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("user_name", keyWord);
            params.put("offset", String.valueOf(offset));
            RequestParams answerParams = new RequestParams(params);
            result = request(httpHelper,
                    ApiEndpoint.userSearchV2.getUrl(),
                    ApiEndpoint.userSearchV2.getMethod(),
                    answerParams, new WrappedListResponseParser<NormalUserModel>(NormalUserModel.class));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies HttpSignHelper to the params using httpParams2, then executes on a newly created
     * HttpHelper instead of a caller-supplied one. Exceptions are not caught here.
     */
    public HttpResult requestWithoutParsetNoUrl(String url, int method, RequestParams params, HttpParams2 httpParams2)
            throws ParseException, IOException, HttpException {
        params = HttpSignHelper.applyParams(params, httpParams2);
        HttpHelper httpHelper = new HttpHelper();
        return httpHelper.execute(url, method, httpParams2, params);
    }
}
