package com.oblatia.message.ui.msg.youma;

import android.content.Context;

import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Network side of the youma notices: the profile (introduction, name, avatar) of the account that
 * sends a notice type, as the detail page shows it.
 */
public class YoumaManager extends SeeyouManager {

    public YoumaManager(Context context) {
        super(context);
    }

    /**
     * Profile of the account behind the given message type. On an exception an empty HttpResult
     * is returned rather than null.
     */
    public HttpResult getYouziInfo(Context context, int type) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            return requestWithoutParse(new HttpHelper(), YoumaUrl.datumDetail.getUrl(),
                    YoumaUrl.datumDetail.getMethod(), new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
            return new HttpResult();
        }
    }
}
