/*
 * Sortable, serializable card built from JSON by createJson, which yields null instead of throwing
 * on bad input. It reports item type 54, and getSort returns the inherited sort field.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;

public class HomeWeightReduceModel extends BaseHomeToolsModel implements SortableModel, Serializable {




    public static HomeWeightReduceModel createJson(String response) {
        HomeWeightReduceModel mHomeWeightReducModel = null;
        try{
            mHomeWeightReducModel = JSON.parseObject(response, HomeWeightReduceModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHomeWeightReducModel;
    }

    @Override
    public int getItemType() {
        return 54;
    }

    @Override
    public int getSort() {
        return sort;
    }

}
