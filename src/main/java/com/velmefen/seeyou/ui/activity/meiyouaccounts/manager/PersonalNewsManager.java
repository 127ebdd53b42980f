/*
 * Requests a user's profile header data from the userInfo endpoint. It returns the raw, unparsed
 * HTTP result, or null if the request throws.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.manager;

import android.content.Context;

import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;

public class PersonalNewsManager extends OblatiaAccountsBaseManager {
    public PersonalNewsManager(Context context) {
        super(context);
    }

    public HttpResult getPersonalHeadMsg(long userId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            // A zero or negative id adds no fuid, so the request is sent with empty parameters.
            if (userId > 0) {
                params.put("fuid", "" + userId);
            }
            return this.requestWithoutParse(
                    new HttpHelper(),
                    ApiEndpoint.userInfo.getUrl(),
                    ApiEndpoint.userInfo.getMethod(),
                    new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
