package com.velmefen.seeyou.model;

import com.chad.library.adapter.base.entity.c_2;

public interface SortableModel extends c_2 {

    /**
     * Sort key from each implementation. The caller decides the ordering direction.
     */
    int getSort();
}
