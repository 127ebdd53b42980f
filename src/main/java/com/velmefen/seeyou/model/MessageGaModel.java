/*
 * Turns an encoded push payload into a few routing fields: the constructor decodes the string with
 * Base64Util2, parses the result as JSON, and copies the top-level type and push_type plus
 * uri_type, url and uri from the nested message object.
 */
package com.velmefen.seeyou.model;

import com.oblatia.framework.util.Base64Util2;

import java.io.Serializable;

import org.json.JSONObject;

public class MessageGaModel implements Serializable {
    private int type;
    private int push_type;
    private String uri;
    private int uri_type;
    private String url;

    public MessageGaModel(String message) {
        parse(message);
    }

    private void parse(String message) {
        try {
            String response = new String(Base64Util2.decode(message));
            JSONObject jsonObject = new JSONObject(response);
            type = jsonObject.optInt("type");
            push_type = jsonObject.optInt("push_type");
            // If message is absent, uri_type stays 0 and url and uri stay null; missing keys
            // inside it read as 0 or an empty string.
            JSONObject dataObj = jsonObject.optJSONObject("message");
            if (dataObj != null) {
                uri_type = dataObj.optInt("uri_type");
                url = dataObj.optString("url");
                uri = dataObj.optString("uri");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPush_type() {
        return push_type;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public int getUri_type() {
        return uri_type;
    }

    public String getUrl() {
        return url;
    }
}
