/*
 * Sortable home-tool card built from a JSON response by createJson. Any fastjson exception is
 * printed and null is returned, so callers must check for null. Its item type is 10002.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

public class HomeChartMenstrualModel extends BaseHomeToolsModel implements SortableModel {

    public static HomeChartMenstrualModel createJson(String response) {
        HomeChartMenstrualModel mHomeChartModel = null;
        try{
            mHomeChartModel = JSON.parseObject(response, HomeChartMenstrualModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHomeChartModel;
    }

    @Override
    public int getItemType() {
        return 10002;
    }

}
