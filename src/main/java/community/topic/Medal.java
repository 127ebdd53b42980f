/*
 * Reads a medal's name, jump uri and icon from JSON; any missing key becomes an empty string
 * rather than an exception.
 */
package community.topic;

import org.json.JSONObject;

/**
 *  用户勋章项
 *
 */
public class Medal {

    /**
     * 勋章文案
     */
    public String name;

    /**
     * 跳转uri
     */
    public String uri;

    /**
     * 图标地址
     */
    public String icon;

    public Medal(JSONObject obj) {
        name = obj.optString("name");
        uri = obj.optString("uri");
        icon = obj.optString("icon");
    }
}
