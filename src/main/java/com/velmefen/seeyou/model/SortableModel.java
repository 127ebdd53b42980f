/*
 * Extends MultiItemEntity with an integer sort key for list items.
 */
package com.velmefen.seeyou.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface SortableModel extends MultiItemEntity {

    int getSort();
}
