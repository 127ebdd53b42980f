package com.velmefen.seeyou.ui.activity.skin.fragment.model;

import java.io.Serializable;

/**
 * One entrance of the skin home grid. uri_type picks the target: a topic or skin detail
 * (jump_id) or a web page (jump_url).
 */
public class SkinEntranceModel implements Serializable {
    public int id;
    public String name;
    public String icon;
    public int uri_type;
    public int jump_id;
    public String jump_url;
}
