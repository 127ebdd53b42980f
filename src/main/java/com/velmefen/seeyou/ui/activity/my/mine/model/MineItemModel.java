package com.velmefen.seeyou.ui.activity.my.mine.model;

import java.io.Serializable;

/**
 * One entry of the "me" page: the server sends it in the item lists of MineModel (field names as
 * in that JSON). mode holds the identity bits that MineController.filterModel tests (0x1 normal,
 * 0x2 pregnancy, 0x4 preparing, 0x8 mother, 0x10 family).
 */
public class MineItemModel implements Serializable {

    public int id;
    public int asso_id;
    public String title;
    public String icon;
    public String tag_icon;
    public String wdq_brand_image;
    public String tips_title;
    public String tips_icon;
    public int trace_type;
    public String uri;
    public int uri_type;
    public int attr_id;
    public String attr_text;
    public int mode;
    public boolean is_new;
    public String new_time;
    public String toolsID_BI;
    /** Ad data put on the item at run time (a CRModel or a list of them); never serialized. */
    public transient Object adData;
}
