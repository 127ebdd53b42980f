/*
 * Gives callers one method for getting a RecyclerView from any implementer.
 */
package com.quavolix.wukong.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerView的统一获取Provider
 */
public interface RecyclerViewProvider {

    RecyclerView getRecyclerView();
}
