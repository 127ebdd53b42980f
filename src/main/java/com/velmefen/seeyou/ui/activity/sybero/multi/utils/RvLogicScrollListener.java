/*
 * Base set of empty hooks for scroll logic; subclasses override the ones they need.
 * OverScrollListener passes its onScrolled and onScrollStateChanged calls here and reports
 * computed scales through onScaleApplied.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.home.sybero.model.SyberoCycleData;

import sybero.SyberoScaleItem;

public class RvLogicScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 子类实现此方法以处理滚动状态变化
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 子类实现此方法以处理滚动事件
    }

    public void onCycleDataChanged(SyberoScaleItem item, SyberoCycleData lastItem, SyberoCycleData currentItem) {
        // 子类实现此方法以处理循环数据变化
    }

    /**
     * scale runs from 1, for a view a quarter of the list width or more from its center, up to 1 +
     * scaleFactor at the exact center, as OverScrollListener.applyScale computes it.
     */
    public void onScaleApplied(int type, float scale, View itemView, SyberoScaleItem scaleItem) {
        // 子类实现此方法以处理缩放应用事件
    }

    public void onCenterViewChanged(View oldCenterView, View newCenterView) {
        // 子类实现此方法以处理中心视图变化事件
    }
}
