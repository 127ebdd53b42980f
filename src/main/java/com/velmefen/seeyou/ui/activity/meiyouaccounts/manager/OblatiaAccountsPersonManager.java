/*
 * Fetches a user's works for one category from the newsList endpoint, limited by a last pull time.
 * requestOpus builds the query, including a traffic-saving flag, and parses the JSON reply into
 * LingganDataWrapper through the inherited framework call. httpResultHasDate tests such a result
 * for usable data.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.manager;

import android.content.Context;

import com.velmefen.seeyou.util_seeyou.ApiEndpoint;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.HashMap;

public class OblatiaAccountsPersonManager extends OblatiaAccountsBaseManager {
    public OblatiaAccountsPersonManager(Context context) {
        super(context);
    }

    /**
     * True only when the result is non-null, both the transport and body success flags are set,
     * and the body and its data are present. A null result gives false.
     */
    public boolean httpResultHasDate(HttpResult<LingganDataWrapper> httpResult) {
        return httpResult != null && httpResult.isSuccess() && httpResult.getResult() != null && httpResult.getResult().isSuccess() && httpResult.getResult().getData() != null;
    }

    public HttpResult<LingganDataWrapper> requestOpus(int category, String lastModifyTime, long userId) {

        HttpResult<LingganDataWrapper> result = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(category));
        params.put("last_pull_time", lastModifyTime);
        params.put("user_id", String.valueOf(userId));

        // Traffic saving applies only off Wi-Fi with thumbnail mode on. For example, mobile data
        // with thumb mode sends save_traffic=1, while Wi-Fi always sends 0.
        boolean isNoPicMode = !NetworkUtils.isWifi(mContext) && DataSaverPrefs.getInstance(mContext).isThumbMode();
        params.put("save_traffic", String.valueOf(isNoPicMode ? 1 : 0));

        // Any exception is printed and swallowed, so callers receive null and must check the
        // result, for instance with httpResultHasDate.
        try {
            result = this.requestWithinParseJson(
                    new HttpHelper(),
                    ApiEndpoint.newsList.getUrl(),
                    ApiEndpoint.newsList.getMethod(),
                    new RequestParams(params),
                    LingganDataWrapper.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
