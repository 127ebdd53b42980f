/*
 * Requests one module of the user data endpoint, sending the module name as the only request
 * parameter. It returns the raw, unparsed result only when that result reports success.
 */
package com.velmefen.seeyou.ui.activity.my.mine;

import com.velmefen.seeyou.ui.activity.base.MineBaseManager;
import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;

public class MineApiManager extends MineBaseManager {

    public HttpResult fetchModule(String requestType) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("module", requestType);
            HttpHelper httpHelper = new HttpHelper();
            HttpResult httpResult = requestWithoutParse(httpHelper, ApiEndpoint.userWo.getUrl(), ApiEndpoint.userWo.getMethod(), new RequestParams(map));
            if (httpResult != null && httpResult.isSuccess()) {
                return httpResult;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers a missing result, a result that did not succeed, and any exception, so
        // callers cannot tell these cases apart.
        return null;
    }

}
