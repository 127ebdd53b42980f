/*
 * Weight-tool item for the home page. Its item type defaults to 54 and can be replaced with
 * setItemType, which getItemType then returns.
 */
package com.oblatia.pregnancy.data.mother_home;

import com.velmefen.seeyou.model.SortableModel;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;

public class HomeWeightItem extends BaseHomeToolsModel implements SortableModel {

    private int mItemType = 54;

    public HomeWeightItem() {
        super();
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int type) {
        this.mItemType = type;
    }


}
