package com.velmefen.seeyou.ui.activity.skin.model;

import com.oblatia.period.base.model.SkinModel;

import java.io.Serializable;
import java.util.List;

/**
 * One sale area of the on-sale page, or one row built from it: type 0 is the area header, type
 * 1 a row of skins. page, area_id and has_more_skin drive the paging of the area.
 */
public class SkinOnSaleModel implements Serializable {
    private int type;
    private int page;
    private int area_id;
    private String area_name;
    private boolean has_more_skin;
    private List<SkinModel> skin_list;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public int getArea_id() { return area_id; }
    public void setArea_id(int area_id) { this.area_id = area_id; }
    public String getArea_name() { return area_name; }
    public void setArea_name(String area_name) { this.area_name = area_name; }
    public boolean isHas_more_skin() { return has_more_skin; }
    public void setHas_more_skin(boolean has_more_skin) { this.has_more_skin = has_more_skin; }
    public List<SkinModel> getSkin_list() { return skin_list; }
    public void setSkin_list(List<SkinModel> skin_list) { this.skin_list = skin_list; }
}
