/*
 * Integer view-type constants for multi-type list items (divider, error, title, image and group
 * title), exposed through MultiItemEntity.
 */
package com.oblatia.dratevio.tools.ui.ddz.data.impls;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface MultiItemType extends MultiItemEntity {
    final static int ITEM_TYPE_DIVER = 0;//分割线
    final static int ITEM_TYPE_ERROR = -1;
    final static int ITEM_TYPE_TITLE = 1;// 列表项标题
    final static int ITEM_TYPE_IMAGE = 2;//图片
    final static int ITEM_TYPE_GROUPTITLE = 3;//组标题

}
