/*
 * Appends each map entry to a URL as key=value, returning the URL unchanged when it is empty or
 * the map is null.
 */
package app.html;

import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

/**
 * 给url拼接参数
 *
 */
public class UrlParamAppender {

    //appendParams("www.baidu.com",null);  -----> output url: www.baidu.com
    //appendParams("www.baidu.com", list);  -----> output url: www.baidu.com?id=1001&date=2018-11-01
    public static String appendParams(String url, Map<String, Object> params) {
        if (StringUtils.isEmpty(url) || params == null) {
            return url;
        }

        StringBuilder newUrl = new StringBuilder(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // The separator is "?" until the built string contains one, then "&". Values are added
            // through append, so a null value becomes "null".
            newUrl.append(StringUtils.contains(newUrl.toString(), "?") ? "&" : "?");
            newUrl.append(entry.getKey()).append("=").append(value);
        }

        return newUrl.toString();
    }
}
