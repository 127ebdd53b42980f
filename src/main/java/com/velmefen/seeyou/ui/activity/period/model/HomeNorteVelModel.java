/*
 * Sortable home-tool card with no fields beyond its parent. createJson parses it with fastjson
 * and, when parsing throws, prints the stack trace and returns null. Its item type is 10001.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.model.SortableModel;

public class HomeNorteVelModel extends BaseHomeToolsModel implements SortableModel {

    public static HomeNorteVelModel createJson(String response) {
        HomeNorteVelModel mHomeNorteVelModel = null;
        try{
            mHomeNorteVelModel = JSON.parseObject(response, HomeNorteVelModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHomeNorteVelModel;
    }

    @Override
    public int getItemType() {
        return 10001;
    }

}
