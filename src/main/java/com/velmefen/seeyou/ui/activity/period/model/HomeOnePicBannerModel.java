/*
 * Field-less, serializable, sortable home card whose only behaviour is reporting item type 61.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;

public class HomeOnePicBannerModel extends BaseHomeToolsModel implements SortableModel, Serializable {

    @Override
    public int getItemType() {
        return 61;
    }

}
