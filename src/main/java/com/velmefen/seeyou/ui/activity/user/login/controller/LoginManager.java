/*
 * Builds GET URLs for account HTTP calls and sends them through the inherited requestWithoutParse.
 * Callers give either a ready query string or name/value pairs, which are percent-encoded and
 * joined. buildUrlSuffix then adds client parameters, and any spaces left in the URL become %20.
 * Any exception returns an empty HttpResult instead of propagating.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller;

import android.content.Context;

import com.velmefen.seeyou.account.http.manager.AccountHttpManager;
import com.oblatia.app.common.util.FeedsRefreshCallback;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginManager extends AccountHttpManager {

    private static final String TAG = "LoginManager";

    public LoginManager(Context context) {
        super(context);
    }

    /**
     * For seeyouyima.com or xixiaoyou.com the suffix starts with ? when url has no query yet and
     * with & otherwise. The TB_HOST branch also adds myuid, tbuid, app_id and a second bundleid.
     * Any exception while gathering the values returns an empty suffix.
     */
    private String buildUrlSuffix(Context mContext, String url) {
        try {

            BizHelper helper = BizHelper.getInstance11();
            long userId = helper.getUserId();
            String channelnew = ChannelUtil.getChannelId(mContext);

            String params = "v=" + PackageUtil.getPackageInfo2(mContext).versionName + "&platform=android" + "&device_id=" + DeviceUtils2.getImeiFromMap(mContext) + "&bundleid=" + channelnew + "&mode=" + helper.getMode();

            if (url.contains("seeyouyima.com") || url.contains("xixiaoyou.com")) {
                if (!url.contains("?")) {
                    params = "?" + params;
                } else {
                    params = "&" + params;
                }
            } else if (url.contains(FeedsRefreshCallback.TB_HOST)) {
                String tburl = helper.getTbUserId2();

                String oldparams = params + "&myuid=" + userId + "&tbuid=" + tburl + "&app_id=" + "" + helper.getVersionCode()
                        + "&bundleid=" + channelnew;

                if (!url.contains("?")) {
                    oldparams = "?" + oldparams;
                } else {
                    oldparams = "&" + oldparams;
                }
                params = oldparams;
            }
            return params;
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * Prefixes every pair with & and lets substring(1) drop the first one; only values are
     * percent-encoded. For example, (a,1),(b,"x y") gives a=1&b=x%20y. An empty list would make
     * substring(1) throw, and getWithParams avoids this by checking size first.
     */
    private static String buildQueryString(List<BasicNameValuePair> p) {
        StringBuilder sp = new StringBuilder();
        for (NameValuePair pair : p) {
            sp.append('&').append(pair.getName()).append('=')
                    .append(urlEncode(pair.getValue()));
        }
        return sp.toString().substring(1);
    }

    private static boolean isNotEmpty(String param) {
        return param != null && !"".equals(param);
    }

    /**
     * Null or empty values become empty strings. URLEncoder gives form encoding, so the
     * replacements switch it to percent encoding: "a b*~" encodes to a+b*%7E and ends as
     * a%20b%2A~.
     */
    private static String urlEncode(String param) {
        if (!isNotEmpty(param)) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8").replace("+", "%20")
                    .replace("*", "%2A").replace("%7E", "~").replace("#", "%23");
        } catch (UnsupportedEncodingException wow) {
            throw new RuntimeException(wow.getMessage(), wow);
        }
    }

    /**
     * queryString is joined with ? or &, depending on whether url already has a query. This
     * happens before the suffix is built, so the suffix sees that query and picks its separator to
     * match.
     */
    public HttpResult getWithQueryString(HttpHelper helper, String url,
                                         String queryString) {
        HttpResult result = new HttpResult();
        try {
            if (!StringUtils.isEmpty(queryString)) {
                if (url.contains("?"))
                    url = url + "&" + queryString;
                else
                    url = url + "?" + queryString;
            }
            url = url + buildUrlSuffix(mContext, url);
            url = url.replaceAll(" ", "%20");

            result = requestWithoutParse(helper, url, 0, null);

        } catch (Exception e) {
        }

        return result;
    }


    /**
     * With no pairs, the url goes to the suffix unchanged. Otherwise the encoded pairs follow ?
     * and a trailing &.
     */
    public HttpResult getWithParams(HttpHelper helper, String url,
                                    List<BasicNameValuePair> params, String access_token) {
        HttpResult result = new HttpResult();
        try {
            String queryString = null;
            if (params.size() > 0)
                queryString = buildQueryString(params);

            url += queryString == null ? "" : "?" + queryString + "&";

            url = url + buildUrlSuffix(mContext, url);
            url = url.replaceAll(" ", "%20");
            result = requestWithoutParse(helper, url, 0, null);
        } catch (Exception e) {
        }
        return result;
    }
}
