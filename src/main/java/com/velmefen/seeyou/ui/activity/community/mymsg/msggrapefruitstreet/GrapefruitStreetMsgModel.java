package com.velmefen.seeyou.ui.activity.community.mymsg.msggrapefruitstreet;

import java.io.Serializable;

/**
 * One item of an old shop-street message. Items of one message share its sn; the title, dates,
 * update count and avatar are the message's, uri/id/icon/title the item's.
 */
public class GrapefruitStreetMsgModel implements Serializable {
    public String sn;
    public String title;
    public String updated_date;
    public int updates;
    public String uri;
    public String id;
    public String icon;
    public String avatar;

    public String getUri() {
        return uri;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }
}
