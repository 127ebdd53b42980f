package com.quavolix.calendar.model;

import com.quavolix.crsdk.model.CRModel;

import java.io.Serializable;

/**
 * One row of the tool list. type says what the row shows: 0 a tool, 1 the head, 2 a group title,
 * 3 the reload row and 4 an ad (then crModel and adPosition are set). The other fields come from
 * the server: uri_type, uri, attr_id and attr_text drive the jump; is_new is the string "true" for
 * a new tool, and new_time tells which release made it new.
 */
public class ToolModel implements Serializable {
    private String id;
    private String title;
    private String icon;
    private String uri;
    private String uri_type;
    private String attr_id;
    private String attr_text;
    private String is_new;
    private String new_time;
    private int show_tips_type;
    private int type;
    private boolean hideTopView;

    public transient CRModel crModel;
    public int adPosition;
    /** Baby the tool entry belongs to, 0 when none. */
    public long baby_id;
    /** Position of the entry in its list, reported with the click. */
    public int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri_type() {
        return uri_type;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public void setAttr_text(String attr_text) {
        this.attr_text = attr_text;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getNew_time() {
        return new_time;
    }

    public void setNew_time(String new_time) {
        this.new_time = new_time;
    }

    public int getShow_tips_type() {
        return show_tips_type;
    }

    public void setShow_tips_type(int show_tips_type) {
        this.show_tips_type = show_tips_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHideTopView() {
        return hideTopView;
    }

    public void setHideTopView(boolean hideTopView) {
        this.hideTopView = hideTopView;
    }
}
