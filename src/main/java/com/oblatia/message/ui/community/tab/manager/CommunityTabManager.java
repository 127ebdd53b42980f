/*
 * Sends community-message requests and builds reply-record JSON for this module. requestWithJson
 * sends a caller-supplied JSON string to the friends-notice-list endpoint. sendReplyBatch
 * serializes a source code and a list of ReplyBodyModel records and sends them to the
 * praise/review message endpoint. uploadReplyBatch builds a similar payload that also carries
 * timeInMillis, and it passes that payload to GaHelper instead of making a request. Both request
 * methods use the inherited requestWithoutParse, and getHttpBizProtocol supplies the protocol with
 * auth params from one lazily created CommonHttpClient. Exceptions are caught and printed, so
 * callers get an empty result or null rather than an exception.
 */
package com.oblatia.message.ui.community.tab.manager;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.message.ui.community.tab.model.ReplyBodyModel;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;

import home.api.ApiEndpoint;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityTabManager extends FrameworkManager {

    /**
     * 协议接口
     */
    protected CommonHttpClient protocolHelper;

    private Context context;

    public CommunityTabManager() {
        // Fixed at construction; both the lazily created client and the auth parameters use this
        // same context.
        context = AppContextHolder.getContext();
    }

    /**
     * 传递json字符串发起请求
     */
    public HttpResult requestWithJson(String json){
        // Starts as an empty result, so a failure returns a non-null object; sendReplyBatch
        // returns null in the same case.
        HttpResult httpResult = new HttpResult();
        try {
            HttpHelper httpHelper = new HttpHelper();
            // The string is passed unchanged as the body, and the URL and HTTP method both come
            // from the userFriendsNoticeList endpoint entry.
            httpResult = requestWithoutParse(httpHelper, ApiEndpoint.userFriendsNoticeList.getUrl(), ApiEndpoint.userFriendsNoticeList.getMethod(), new JsonArrayRequestParams(json,null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 上传回复记录到服务器
     */
    public HttpResult sendReplyBatch(int source, List<ReplyBodyModel> replyBodyModelList) {
        // Stays null if building the JSON or sending the request throws.
        HttpResult httpResult = null;
        try {
            JSONObject object = new JSONObject();
            object.put("source", source);
            // A null list gives a body with only "source" and no "data" key, while an empty list
            // gives "data" as an empty array.
            if (replyBodyModelList != null) {
                JSONArray dataArray = new JSONArray();
                // A null element throws NullPointerException, and the outer catch handles it, so
                // nothing is sent for the whole batch and null is returned.
                for(ReplyBodyModel replyBodyModel : replyBodyModelList){
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("created_at",replyBodyModel.getCreatedAt());
                    dataObject.put("review_id",replyBodyModel.getReviewId());
                    dataObject.put("item_id",replyBodyModel.getItemId());
                    dataObject.put("type",replyBodyModel.getType());
                    dataObject.put("user_id",replyBodyModel.getUserId());
                    dataArray.put(dataObject);
                }
                object.put("data", dataArray);
            }
            // With source 1 and one record, the body is an object holding "source":1 and a
            // one-element "data" array with created_at, review_id, item_id, type and user_id.
            String json=object.toString();
            HttpHelper httpHelper = new HttpHelper();
            httpResult = requestWithoutParse(httpHelper, ApiEndpoint.praiseReviewMessageList.getUrl(), ApiEndpoint.praiseReviewMessageList.getMethod(), new JsonArrayRequestParams(json,null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * Builds the same shape as sendReplyBatch plus timeInMillis per record, but makes no HTTP
     * request; the JSON text goes to the analytics helper and nothing is returned.
     */
    public void uploadReplyBatch(int source, List<ReplyBodyModel> replyBodyModelList) {
        try {
            JSONObject object = new JSONObject();
            object.put("source", source);
            if (replyBodyModelList != null) {
                JSONArray dataArray = new JSONArray();
                for(ReplyBodyModel replyBodyModel : replyBodyModelList){
                    // A per-record catch skips only the failing record, and the rest of the batch
                    // is still added.
                    try {
                        JSONObject dataObject = new JSONObject();
                        dataObject.put("created_at",replyBodyModel.getCreatedAt());
                        dataObject.put("timeInMillis",replyBodyModel.getTimeInMillis());
                        dataObject.put("review_id",replyBodyModel.getReviewId());
                        dataObject.put("item_id",replyBodyModel.getItemId());
                        dataObject.put("type",replyBodyModel.getType());
                        dataObject.put("user_id",replyBodyModel.getUserId());
                        dataArray.put(dataObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                object.put("data", dataArray);
            }
            GaHelper.getInstance().sendCommunityReplyErrorGa(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // This local shadows the field. Going through the synchronized getter means the client is
        // created once even on the first call.
        CommonHttpClient protocolHelper = getHttpProtocolHelper();
        // Auth parameters are added to the protocol on every call rather than being cached.
        return RequestHelper.addAuthParams(context, protocolHelper.getProtocol());
    }

    /**
     * 获取协议帮助类
     */
    public synchronized CommonHttpClient getHttpProtocolHelper() {
        if (protocolHelper == null) {
            protocolHelper = new CommonHttpClient(context);
        }
        return protocolHelper;
    }
}
