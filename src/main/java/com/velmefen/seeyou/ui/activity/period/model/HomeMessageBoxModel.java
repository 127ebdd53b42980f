/*
 * Field-less message-box home card, item type 67. @Keep preserves it and its explicit no-argument
 * constructor from shrinking.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import androidx.annotation.Keep;

import com.velmefen.seeyou.model.SortableModel;

import java.io.Serializable;

/**
 * 消息盒子
 */
@Keep
public class HomeMessageBoxModel extends BaseHomeToolsModel implements SortableModel, Serializable {

    public HomeMessageBoxModel() {}

    @Override
    public int getItemType() {
        return 67;
    }

}
