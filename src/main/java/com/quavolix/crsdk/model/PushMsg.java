package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * A banner push message: its texts, icon and the page it opens.
 */
public class PushMsg implements Serializable {
    public String title;
    public String content;
    public String pic_url;
    public String scheme_uri;
    public String desc;
    /** Template id of the message. */
    public String sn;
}
