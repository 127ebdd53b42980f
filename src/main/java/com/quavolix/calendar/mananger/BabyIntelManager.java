/*
 * Sends baby-profile requests through the inherited requestWithoutParse and returns the raw
 * HttpResult without parsing it. updateBabyInfo builds a JSON body holding only the fields that
 * were supplied, while getBabyInfo sends the baby id as a plain request parameter. Both print any
 * exception and return null instead of throwing.
 */
package com.quavolix.calendar.mananger;

import android.content.Context;

import com.quavolix.calendar.http.CalendarApiUrl;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BabyIntelManager extends PregnancyIntelManager {

    public BabyIntelManager(Context mContext) {
        super(mContext);
    }

    /**
     * 更新宝宝信息
     */
    public HttpResult updateBabyInfo(long babyId, String Birthday, String avatar, String nickName, int gender) {
        HttpResult resultHttp = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("baby_id", babyId);
            // baby_id is always written; every other field is added only when given, so an empty
            // string leaves that key out of the body.
            if (!StringUtils.isEmpty(Birthday)) {
                jsonObject.put("birthday", Birthday);
            }
            if (!StringUtils.isEmpty(avatar)) {
                jsonObject.put("avatar", avatar);
            }
            if (!StringUtils.isEmpty(nickName)) {
                jsonObject.put("nickname", nickName);
            }
            // Gender counts as given only when positive, so 0 or a negative value omits the key.
            if (gender > 0) {
                jsonObject.put("gender", gender);
            }
            // A failure while building the JSON or sending the request is printed and swallowed,
            // so callers get null rather than an exception.
            resultHttp = this.requestWithoutParse(new HttpHelper(), CalendarApiUrl.BABY_OTHER.getUrl(), CalendarApiUrl.BABY_OTHER.getMethod(), new JsonRequestParams(jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHttp;
    }


    /**
     * 获取宝宝信息
     */
    public HttpResult getBabyInfo(long babyId) {
        HttpResult resultHttp = null;

        // Unlike updateBabyInfo, the id travels as a string-valued request parameter, not inside a
        // JSON body.
        HashMap<String, String> params = new HashMap();
        params.put("baby_id", String.valueOf(babyId));
        try {
            resultHttp = this.requestWithoutParse(new HttpHelper(), CalendarApiUrl.BABY_EXTRA.getUrl(), CalendarApiUrl.BABY_EXTRA.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultHttp;
    }

}
