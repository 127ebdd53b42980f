/*
 * Sortable, serializable chart card whose JSON carries a list of child entries. createJson returns
 * null when parsing throws. The card reports item type 56, and getSort passes through the
 * inherited sort field.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;
import java.util.List;

public class HomeChartModel extends BaseHomeToolsModel implements SortableModel, Serializable {

    /**
     * Filled by fastjson through setList, and stays null when the JSON has no list.
     */
    private List<HomeChartChildModel> list;

    public static HomeChartModel createJson(String response) {
        HomeChartModel mHomeChartModel = null;
        try{
            mHomeChartModel = JSON.parseObject(response, HomeChartModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHomeChartModel;
    }

    @Override
    public int getItemType() {
        return 56;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public List<HomeChartChildModel> getList() {
        return list;
    }

    public void setList(List<HomeChartChildModel> list) {
        this.list = list;
    }
}
