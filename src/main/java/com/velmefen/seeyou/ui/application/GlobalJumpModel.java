package com.velmefen.seeyou.ui.application;

import android.text.TextUtils;

import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;

import org.json.JSONObject;

/**
 * One jump from an ad, banner, card, message or notification: the type code that GlobalJumpManager
 * maps to a screen, its target (attr_id/attr_text, url, uri), the share texts and where it came from.
 */
public class GlobalJumpModel implements java.io.Serializable {
    public int type;
    public int msgType;
    public int attr_id;
    public String attr_text;
    public int forum_id;
    public int topic_id;
    public int user_id;
    public int skin_id;
    public int id;
    public String url;
    public String uri;
    public String from_id;
    public String from_name;
    public boolean bFromNotify;
    public boolean bInAddCircle;
    public boolean bSendCountToServer;
    public String send_count_to_server_id;
    public String source;
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_picture;
    public int is_cool;
    public String mSkinFrom;
    public PageLoadStatistics pageLoad;

    public GlobalJumpModel() {
    }

    /**
     * From a message or notification: extra is its JSON (type, msg_type, attr_id, attr_text, uri,
     * from_id, from_name); url is the web page to open, if any.
     */
    public GlobalJumpModel(String extra, String url, String from_id, String from_name, boolean bFromNotify,
                           boolean bInAddCircle, boolean bSendCountToServer, String source) {
        this.url = url;
        this.from_id = from_id;
        this.from_name = from_name;
        this.bFromNotify = bFromNotify;
        this.bInAddCircle = bInAddCircle;
        this.bSendCountToServer = bSendCountToServer;
        this.source = source;
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject json = new JSONObject(extra);
                type = json.optInt("type");
                msgType = json.optInt("msg_type");
                attr_id = json.optInt("attr_id");
                attr_text = json.optString("attr_text", null);
                uri = json.optString("uri", null);
                this.from_id = json.optString("from_id", from_id);
                this.from_name = json.optString("from_name", from_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        handleFixAttrIdAndAttrText();
    }

    /**
     * 兼容 attr_id 和 attr_text: the target comes in one of the two; the other is filled from it,
     * and a numeric target fills the forum, topic, user, skin and plain ids that are still 0.
     */
    public void handleFixAttrIdAndAttrText() {
        if (attr_id == 0 && !TextUtils.isEmpty(attr_text) && TextUtils.isDigitsOnly(attr_text) && attr_text.length() < 10) {
            attr_id = Integer.parseInt(attr_text);
        } else if (TextUtils.isEmpty(attr_text) && attr_id != 0) {
            attr_text = String.valueOf(attr_id);
        }
        if (attr_id != 0) {
            forum_id = forum_id == 0 ? attr_id : forum_id;
            topic_id = topic_id == 0 ? attr_id : topic_id;
            user_id = user_id == 0 ? attr_id : user_id;
            skin_id = skin_id == 0 ? attr_id : skin_id;
            id = id == 0 ? attr_id : id;
        }
    }
}
