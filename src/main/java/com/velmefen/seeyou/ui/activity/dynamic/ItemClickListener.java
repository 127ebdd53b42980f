/*
 * Item click handler for the home list that maps the clicked position to a model in the activity's
 * adapter, records a statistics event and hands the model to the adapter's click handling.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.Logger2;

/**
 * 列表项目点击事件
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicHomeActivity activity;
    ItemClickListener(DynamicHomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Position 0 is skipped and position i maps to model i - 1, so a click at position 3
            // reads model 2; the upper bound comes from the adapter count.
            if (i > 0 && i <= activity.adapter.getCount()) {
                HomeDynamicModel homeDynamicModel = activity.adapter.getModelAt(i - 1);
                int id = homeDynamicModel.id;
                if (activity.adapter != null) {
                    StatisticsManager.onEvent(activity.context, "myq-ssxq");
                    Logger2.debugLegacy("====id=" + id + "position=" + i);
                    activity.adapter.onItemClicked(homeDynamicModel, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
