/*
 * Binds the empty-data card for item type 10 and hides or shows its top background on each bind.
 * When the background is shown and an exposure tracker exists, binding reports an exposure of the
 * title image. The report uses parameters built from the period type, the floor and the day
 * distance to the selected date. The tracker only exists once onAttachedToRecyclerView has run
 * under the V3 adapter.
 */
package com.quavolix.calendar.todayreport.adapter.delegate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.todayreport.adapter.IntelSyberoReportV3Adapter;
import com.quavolix.calendar.todayreport.model.BaseDailyModel;
import com.quavolix.calendar.todayreport.util.FeedsExposureTracker;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 空值页
 */
public class EmptyDataDelegate extends ReportItemDelegate {
    private FeedsExposureTracker trackHelper;

    /**
     * hideTopBg is the package-private field inherited from ReportItemDelegate. It is fixed at
     * construction.
     */
    public EmptyDataDelegate(RecyclerView.Adapter adapter, boolean hideTopBg) {
        super(adapter);
        this.hideTopBg = hideTopBg;
    }

    @Override
    public int getItemType() {
        // Must differ from every other delegate's type in the same adapter, because the adapter
        // dispatches on the first type match.
        return 10;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_delegate_sybero_v3_empty_data;
    }

    @Override
    public void onCreateViewHolder(BaseViewHolder holder, int viewType) {
        super.onCreateViewHolder(holder, viewType);

    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof BaseDailyModel) {
        }
        if (!hideTopBg) {
            if (trackHelper != null) {
                View titleImage = helper.getView(R.id.img1);
                // Position 0 is always passed, so the floor comes from the extras for position 0,
                // or falls back to 1.
                trackHelper.trackExposure(titleImage, FeedsExposureTracker.Companion.getEventName(), buildEmptyParams(0, "空值页"));

            }
        }
        // Runs on every bind, with or without a tracker, so a recycled holder always gets the
        // right background state.
        helper.getView(R.id.view_top_bg).setVisibility(hideTopBg ? View.GONE : View.VISIBLE);
    }

    /**
     * 空显示
     */

    private HashMap<String, Object> buildEmptyParams(int position, String infoTag) {
        HashMap<String, Object> exposureParams = new HashMap<>();
        exposureParams.put("period_type", getPeriodType());
        // The position value is the same fixed 106 that the chart delegate sends.
        exposureParams.put("position", 106);
        // reportAdapter is only set when the adapter implements ReportHost. This method
        // dereferences it directly.
        Map params = reportAdapter.getPositionExtras(position);
        if (params != null && params.containsKey("floor")) {
            exposureParams.put("floor", params.get("floor"));
        } else {
            // With no floor in the extras, the floor is 1-based. Position 0 gives floor 1.
            exposureParams.put("floor", position + 1);
        }
        exposureParams.put("info_tag", infoTag);
        Calendar currDay = Calendar.getInstance();
        Calendar selectDate = reportAdapter.getSelectedDate();
        // Today is passed first and the selected date second, so the sign of the result follows
        // CalendarHelper.daysBetween for that order.
        exposureParams.put("days", CalendarHelper.daysBetween(currDay, selectDate));

        return exposureParams;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Created once, and only under IntelSyberoReportV3Adapter. Otherwise it stays null and
        // convert reports nothing.
        if (trackHelper == null) {
            if (mAdapter instanceof IntelSyberoReportV3Adapter) {
                trackHelper = new FeedsExposureTracker(mContext, ((IntelSyberoReportV3Adapter) mAdapter).getBaseFragment());
            }
        }
    }
}
