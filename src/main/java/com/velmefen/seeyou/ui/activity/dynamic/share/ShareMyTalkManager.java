/*
 * Sends share records to the server through the requestWithoutParse method inherited from
 * SeeyouManager and returns the unparsed HttpResult. Both methods catch any exception; in that
 * case they return the empty HttpResult created before the request.
 */
package com.velmefen.seeyou.ui.activity.dynamic.share;

import android.content.Context;

import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareMyTalkManager extends SeeyouManager {
    public ShareMyTalkManager(Context context) {
        super(context);
    }

    /**
     * 用户转发记录
     */
    public HttpResult shareTalk(HttpHelper httpHelper, long targetId,int toType) {
        HttpResult result = new HttpResult();
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("target_id", targetId);
            // type is always sent as 0, so a caller picks only the target id and to_type; the
            // values go as form parameters.
            map.put("type", 0);
            map.put("to_type", toType);
            result = requestWithoutParse(httpHelper, ApiEndpoint.userShare.getUrl(), ApiEndpoint.userShare.getMethod(), new RequestParams(map));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult reportNewsBi(HttpHelper httpHelper, long newsId,String shareBiUri){
        HttpResult result = new HttpResult();
        try {
            JSONObject object = new JSONObject();
            object.put("news_id",newsId);
            object.put("bi_uri",shareBiUri);
            // Unlike shareTalk, this request sends its fields as a JSON body.
            result = requestWithoutParse(httpHelper, ApiEndpoint.newsShare.getUrl(), ApiEndpoint.newsShare.getMethod(), new JsonRequestParams(object.toString(),null));
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }
}
