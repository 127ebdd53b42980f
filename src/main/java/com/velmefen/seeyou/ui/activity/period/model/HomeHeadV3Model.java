/*
 * Third head-card variant, item type 70. Besides the child list and bottom bean, it carries a
 * string-to-string map of extra data. All three fields are bound by fastjson from the JSON given
 * to createJson, which returns null if parsing throws. getSort exposes the inherited sort field.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HomeHeadV3Model extends BaseHomeToolsModel implements SortableModel, Serializable {

    private List<HomeHeadChild> list;
    private HomeHeadBottomBean bottomBean;
    /**
     * Free-form key/value extras, declared as HashMap rather than Map, so the getter and setter
     * use that concrete type. Stays null if the key is absent.
     */
    private HashMap<String, String> otherDataInfo;

    public static HomeHeadV3Model createJson(String response) {
        HomeHeadV3Model mHomeHeadModel = null;
        try{
            mHomeHeadModel = JSON.parseObject(response, HomeHeadV3Model.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return mHomeHeadModel;
    }

    @Override
    public int getItemType() {
        return 70;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public List<HomeHeadChild> getList() {
        return list;
    }

    public void setList(List<HomeHeadChild> list) {
        this.list = list;
    }

    public HomeHeadBottomBean getBottomBean() {
        return bottomBean;
    }

    public void setBottomBean(HomeHeadBottomBean bottomBean) {
        this.bottomBean = bottomBean;
    }

    public HashMap<String, String> getOtherDataInfo() {
        return otherDataInfo;
    }

    public void setOtherDataInfo(HashMap<String, String> otherDataInfo) {
        this.otherDataInfo = otherDataInfo;
    }
}
