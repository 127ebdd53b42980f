package com.quavolix.calendar.activity.abtestanalysisrecord.adpater;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.StatisticsLoader;
import com.quavolix.calendar.model.NewAnalysisStatisticsChartModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.List;

/**
 * Chart rows of the statistics page for the selected cycle. The list is the fragment's own list
 * of chart models, which it refills when another cycle tab is chosen (setCurrentPosition tells
 * which one). A period row (type 1) shows the period's length and the cycle's length.
 */
public class StatisticsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final ABTestStatisticsFragment fragment;
    /** Index of the cycle whose charts are shown. */
    private int currentPosition;

    public StatisticsAdapter(List<MultiItemEntity> data, ABTestStatisticsFragment fragment) {
        super(data);
        this.fragment = fragment;
        addItemType(StatisticsLoader.TYPE_PERIOD, R.layout.item_statistics_period_cal8);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Rows are rebuilt with notifyDataSetChanged only, so a position names one row at a time. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (!(item instanceof NewAnalysisStatisticsChartModel)) {
            return;
        }
        NewAnalysisStatisticsChartModel model = (NewAnalysisStatisticsChartModel) item;
        if (model.getType() == StatisticsLoader.TYPE_PERIOD) {
            helper.setText(R.id.tv_statistics_period_duration,
                    String.format(DynamicLangController.getPluginString(R.string.statistics_period_length_cal8), textOf(model.getDuration())));
            helper.setText(R.id.tv_statistics_period_cycle,
                    String.format(DynamicLangController.getPluginString(R.string.statistics_cycle_length_cal8), textOf(model.getCycle())));
        }
    }

    private static String textOf(String value) {
        return value == null || value.length() == 0 ? "-" : value;
    }
}
