/*
 * Adds a theme parameter to outgoing requests and turns certain error codes in failed responses
 * into a token-invalid event. beforeExecute skips null builders and URLs that are on the
 * GzipSkipList, empty or whitelisted. Otherwise it adds themeid from the night or day skin id, or
 * themeid1 with a skin package name when no day id is stored. afterExecute ignores null, canceled,
 * skip-listed and successful responses. It parses the body of a failed one and posts
 * TokenInvalidEvent(true) on the default EventBus for codes 5, 6, 7 or 401. Both methods return
 * their input.
 */
package com.velmefen.seeyou.ui.application.mountain_interceptor;

import android.content.Context;

import com.velmefen.seeyou.ui.application.http_interceptor.GaUrlWhitelist;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.period.base.event.TokenInvalidEvent;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ThemeTokenInterceptor implements RequestBuilderExecutor {
    private String tag = "SeeyouDefaultInterceptor";

    public ThemeTokenInterceptor(Context context) {
        this.context = context;
    }

    Context context;

    @Override
    public int level() {
        return 4;
    }


    @Override
    public RequestBuilder beforeExecute(RequestBuilder builder) {
        try {
            if (builder == null) return null;
            // url() is read before the empty check. If the URL is null, toString throws, the catch
            // below prints it, and the builder is returned without a theme parameter.
            String url = builder.url().toString();
            if (GzipSkipList.getInstance().matches(url)) {
                return builder;
            }
            if (StringUtils.isEmpty(url)) {
                return builder;
            }

            // 白名单内的地址不添加themeid参数
            if (GaUrlWhitelist.isWhitelisted(context, url)) {
                return builder;
            }
            // 切肤
            if (BizHelper.getInstance11().isNightMode2()) {
                // A stored night skin id of -1 means none was saved, so 21 is sent instead. For
                // example, a stored 35 gives themeid=35, and a stored -1 gives themeid=21.
                int nightThemeId = DataSaverPrefs.getInstance(context).getSkinNightId();
                if (nightThemeId == -1) {
                    nightThemeId = 21;
                }
                builder.addParam("themeid", nightThemeId + "");
            } else {
                // Day mode sends themeid only when a skin id was saved. With -1 it sends themeid1
                // instead, using AnnaSupport's skin package name or, when that is empty, the fixed
                // default below.
                int themeid = DataSaverPrefs.getInstance(context).getSkinId();
                if (themeid != -1) {
                    builder.addParam("themeid", themeid + "");
                } else {
                    String skinPkgName = AnnaSupport.getInstance().getSkinPackageName(context);
                    if (!StringUtils.isEmpty(skinPkgName)) {
                        builder.addParam("themeid1", skinPkgName + "");
                    } else {
                        builder.addParam("themeid1", "com.quavolix.skin.mrzt");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return builder;
        }

        return builder;
    }

    /**
     * Token过期操作
     */
    @Override
    public Response afterExecute(Response response) {
        if (response == null || response.isCanceled()) {
            return response;
        }
        try {
            try {
                if (GzipSkipList.getInstance().matches(response.request().url().toString())) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only failed HTTP responses are examined, so a 200 whose body carries one of these
            // codes posts no event.
            if (response.isSuccessful()) {
                return response;
            }
            String str = response.bodyString();
            if (!StringUtils.isNotEmpty(str)) {
                return response;
            }
            // A body that is not JSON throws here and is caught below, so the response comes back
            // unchanged.
            JSONObject json = new JSONObject(str);
            if (json.has("code")) {
                int code = json.optInt("code");
                // Codes 5, 6, 7 and 401 post the event. Any other code, or a body with no "code"
                // key, returns the response untouched.
                if (code == 5 || code == 6 || code == 401 || code == 7) {
                    EventBus.getDefault().post(new TokenInvalidEvent(true));
                } else {
                    return response;
                }
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
    }


}
