/*
 * Sends the baby-related HTTP calls through the inherited requestWithoutParse. Each call uses a
 * fresh HttpHelper and takes its URL and method from one ApiEndpoint entry. Every method builds
 * its parameter map, sends it and returns the unparsed HttpResult. Any exception is printed and
 * swallowed, so callers get null on failure and must check for it before reading the result.
 */
package com.velmefen.seeyou.ui.activity.baby.manager;

import com.velmefen.seeyou.ui.activity.base.MineBaseManager;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class BabyManager extends MineBaseManager {

    public HttpResult requestBabyList() {
        HttpResult result = null;
        try {
            Map<String, Object> map = new HashMap<>();
            // The list request always sends the fixed mode value 3 to the aiDiscern endpoint;
            // nothing here chooses another mode.
            map.put("mode", 3);
            RequestParams params = new RequestParams(map);
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.aiDiscern.getUrl(),
                    ApiEndpoint.aiDiscern.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestBabyConfig() {
        HttpResult result = null;
        try {
            // The config request has no body parameters, so null is passed as the RequestParams.
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.userInit.getUrl(),
                    ApiEndpoint.userInit.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult requestCommonBaby(long common_baby_id) {
        HttpResult result = null;
        try {
            Map<String, Object> map = new HashMap<>();
            // The id is stored in the map as a boxed long under the key common_baby_id and sent to
            // the lastBabyRecord endpoint.
            map.put("common_baby_id", common_baby_id);
            RequestParams params = new RequestParams(map);
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.lastBabyRecord.getUrl(),
                    ApiEndpoint.lastBabyRecord.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public HttpResult updateNickname(String nickname) {
        HttpResult result = null;
        try {
            Map<String, String> statDataMap = new HashMap<String, String>();
            // The nickname goes to the checkBabyName endpoint; a null nickname is put into the map
            // unchanged.
            statDataMap.put("nickname", nickname);
            RequestParams params = new RequestParams(statDataMap);
            result = requestWithoutParse(new HttpHelper(), ApiEndpoint.checkBabyName.getUrl(),
                    ApiEndpoint.checkBabyName.getMethod(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
