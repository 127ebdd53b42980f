/*
 * Inserts small image ad cards between the items of an existing list adapter. Every inserted row
 * uses one view type and a freshly built CRTodaySmallImage whose close button removes that row.
 * setInsertData replaces the inserted ads, dropping those whose ordinal falls past the end, and
 * checkStockReport adds a stock report on top of the base class's.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRReportConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.CRCommonBottomLayout;
import com.quavolix.crsdk.view.beiyuntoday.CRTodayBase;
import com.quavolix.crsdk.view.beiyuntoday.CRTodaySmallImage;

import java.util.ArrayList;
import java.util.List;

public class TodaySybeRoAdapter extends WrapLayerBaseAdapter {

    private static final int VIEW_TYPE_START = 100;
    private static final int VIEW_TYPE_TEXT_PIC_MIX = VIEW_TYPE_START + 1;

    private static final int VIEW_TYPE_COUNT = VIEW_TYPE_START + 10;


    public TodaySybeRoAdapter(Context context, AbsListView listView, BaseAdapter origAdapter) {
        super(context, listView, origAdapter);
        mHelper.initInsertData();
    }

    @Override
    protected int getAdItemViewType(int position) {
        // Every inserted row reports the same type, 101, whatever its model.
        return VIEW_TYPE_TEXT_PIC_MIX;
    }


    @Override
    protected View getInsertView(final int pos, View convertView, ViewGroup parent) {
        Object obj = getItem(pos);
        if (obj instanceof CRModel) {
            final CRModel crModel = (CRModel) obj;
            // A new card is built on each call; convertView is never reused.
            CRTodayBase view = new CRTodaySmallImage(mContext);
            CRTodayBase.Params params = new CRTodayBase.Params();
            params.mCRModel = crModel;

            view.setData(params);
            CRCommonBottomLayout commonBottomLayout = view.getBottomLayout();
            if (commonBottomLayout != null) {
                commonBottomLayout.setOnCloseClickListener(new SybeRoCloseListener(this, pos, crModel));
                if (commonBottomLayout.getBottomLayout() != null) {
                    // The close style is only applied when the bottom layout has its inner bottom
                    // layout.
                    commonBottomLayout.getBottomLayout().setTodaySybeRoCloseStyle();
                }
            }

            return view;
        }

        return new View(mContext);
    }

    public int getItemCount() {
        // Returns 0 rather than failing while the helper is not yet set.
        return mHelper == null ? 0 : mHelper.getInsertDataCount();
    }

    @Override
    public int getViewTypeCount() {
        // Reserves 110 extra types after the original adapter's, so 101 stays inside the range.
        return mOrigAdapter.getViewTypeCount() + VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isOrigData(position) ? mOrigAdapter.getItemId(getOrigPos(position)) : position;
    }

    @Override
    protected void checkStockReport(int firstVisible) {
        super.checkStockReport(firstVisible);

        if (this.reportConfig == null) {
            return;
        }

        // Needs stock reporting enabled and a non-null crId; the base class report above has
        // already run in every case.
        if (mEnableStockReport && this.reportConfig.getCrId() != null) {
            ViewUtil.stockReport(this.reportConfig.getCrId(), this.reportConfig.getPosId(), this.reportConfig.getLocalKucunKey(), firstVisible);
        }
    }

    public void clear() {
        mHelper.initInsertData();
    }

    /**
     * Puts the ads between the tipCount tips at their ordinals (1-based), in place of those put
     * before; an ad that would come after the last tip is dropped.
     */
    public void setInsertData(List<CRModel> models, int tipCount) {
        mHelper.initInsertData();
        if (models != null) {
            List<CRModel> placed = new ArrayList<>();
            for (CRModel model : models) {
                // Each ad already placed widens the limit by one, and models are checked in list
                // order; with tipCount 3 and ordinals 2, 5, 9, the first passes as 1 <= 3, the
                // second as 4 <= 4, and the third fails as 8 <= 5.
                if (model != null && model.ordinal - 1 <= tipCount + placed.size()) {
                    placed.add(model);
                }
            }
            mHelper.handleInsertData(placed, 0);
        }
        // Runs even when models is null, so the list is refreshed with all ads removed.
        notifyDataSetChanged();
    }
}
