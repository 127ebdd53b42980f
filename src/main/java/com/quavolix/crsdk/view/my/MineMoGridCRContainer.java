/*
 * Shows the same kind of grid-ad section, but as a header plus a ScrollableGridView backed by a
 * BaseAdapter. setData reads the title, tag and close settings from the first model and hands the
 * list to MineGridAdAdapter. The adapter calls notifyDataSetChanged so the grid rebuilds its
 * cells, and then the header visibility is set. getShowAdModel returns the models of grid children
 * visible far enough down. getView reports impressions in two groups: the first four models, and
 * the rest.
 */
package com.quavolix.crsdk.view.my;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.MineGridView;
import com.quavolix.crsdk.view.ScrollableGridView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有网格布局的广告容器
 */
public class MineMoGridCRContainer extends MineBaseGridCRContainer {
    /**
     * The adapter is attached once in initView and only its data changes afterwards.
     */
    ScrollableGridView gv;
    private TextView mTv;
    private ImageView imgClose;
    private TextView mTag;
    private LinearLayout rlHeader;
    private MineGridAdAdapter mAdapter;

    public MineMoGridCRContainer(Context context) {
        super(context);
        initView(context);
    }

    public MineMoGridCRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        View itemView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_mine_grid_container, this, true);
        mTv = itemView.findViewById(R.id.title);
        mTag = itemView.findViewById(R.id.tag);
        imgClose = itemView.findViewById(R.id.close);
        rlHeader = itemView.findViewById(R.id.header);
        gv = itemView.findViewById(R.id.gv);
        mAdapter = new MineGridAdAdapter(context);
        // The grid and every cell are made unfocusable, so they never take focus.
        gv.setFocusable(false);
        gv.setFocusableInTouchMode(false);
        gv.setAdapter(mAdapter);
    }

    // 设置自定义数据
    @Override
    public void setData(List<CRModel> crModelList, boolean autoShowReport, OnCRClickListener onCRClickListener) {
        // A null or empty list leaves every view as it was, including content from an earlier
        // call.
        if (crModelList != null && !crModelList.isEmpty()) {
            String title = "";
            if (crModelList.get(0).title == null) {
                title = "";
            } else {
                title = crModelList.get(0).title;
            }
            mTv.setText(title);
            String tag = crModelList.get(0).getMyPageSectionTag();
            mTag.setText(tag);

            int has_shut_action = crModelList.get(0).has_shut_action;
            mTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            mTag.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
            // has_shut_action must be exactly 1 for the close icon to show.
            imgClose.setVisibility(has_shut_action == 1 ? View.VISIBLE : View.GONE); // 是否显示 关闭按钮

            // The adapter refreshes the grid itself; resetShowHeader follows the close icon's
            // visibility change because it reads that visibility to set the tag margin.
            mAdapter.setData(crModelList, autoShowReport, onCRClickListener);
            resetShowHeader(crModelList);
        }
    }

    /**
     * 重置显示之前需要判断关闭按钮、title、tag的显示隐藏，以控制容器和tag是否需要显示
     *
     * @param crModelList 数据
     */
    private void resetShowHeader(List<CRModel> crModelList) {
        if (crModelList == null || crModelList.isEmpty()) {
            return;
        }
        String title = "";
        if (crModelList.get(0).title == null) {
            title = "";
        } else {
            title = crModelList.get(0).title;
        }
        String tag = crModelList.get(0).getMyPageSectionTag();
        int has_shut_action = crModelList.get(0).has_shut_action;
        boolean isTitleShow = !TextUtils.isEmpty(title);
        boolean isTagShow = !TextUtils.isEmpty(tag);
        // Any non-zero has_shut_action keeps the header visible, even a value such as 2 that
        // leaves the close icon hidden.
        boolean isCloseShow = has_shut_action != 0;
        boolean isShow = isTitleShow || isTagShow || isCloseShow;
        rlHeader.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // The tag gets a 5dp right margin only while the close icon is visible; the cast requires
        // mTag's parent to be a LinearLayout.
        if (imgClose != null && mTag != null && mTag.getContext() != null) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mTag.getLayoutParams();
            if (imgClose.getVisibility() == View.VISIBLE) {
                layoutParams.rightMargin = DeviceUtils2.dpToPx(mTag.getContext(), 5);
            } else {
                layoutParams.rightMargin = 0;
            }
            mTag.setLayoutParams(layoutParams);
        }
    }

    @Override
    public ImageView getImgClose() {
        return imgClose;
    }

    @Override
    public List<CRModel> getShowAdModel(Rect rect) {
        // Returns an empty list rather than null when there is no grid.
        List<CRModel> crModelList = new ArrayList<>();
        if (this.gv == null) {
            return crModelList;
        }
        int count = this.gv.getChildCount();
        for (int i = 0; i < count; i++) {
            View subView = gv.getChildAt(i);
            // getLocalVisibleRect overwrites rect with the child's visible part in the child's own
            // coordinates, so the caller's rect ends up holding the last child's result.
            if (subView != null && subView.getLocalVisibleRect(rect)) {
                int dpOf49 = DeviceUtils2.dpToPx(this.gv.getContext(), 49);
                // A child counts only if its visible part reaches more than 49dp below its top; a
                // child showing only its top 40dp is skipped.
                if (rect.bottom > dpOf49) {
                    Object obj = subView.getTag();
                    // Only children tagged with a CRModel are collected.
                    if (obj instanceof CRModel) {
                        crModelList.add((CRModel) obj);
                    }
                }
            }
        }
        return crModelList;
    }

    private static class MineGridAdAdapter extends BaseAdapter {
        private List<CRModel> mList;
        private Context mContext;
        private boolean mAutoShowReport;
        private OnCRClickListener mOnCRClickListener;

        private MineGridAdAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public CRModel getItem(int position) {
            // There is no bounds check, so position must be below getCount().
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so an id changes whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MineGridView gridView;
            // A recycled MineGridView is reused, and setData below rebinds it to the current
            // model.
            if (convertView instanceof MineGridView) {
                gridView = (MineGridView) convertView;
            } else {
                gridView = new MineGridView(mContext);
            }
            gridView.setFocusable(false);
            gridView.setFocusableInTouchMode(false);
            CRModel crModel = getItem(position);
            // Only ads flagged by isMineGridAd trigger impression reports, and each such cell
            // reports its whole group.
            if (crModel.isMineGridAd()) {
                int headCount = 4;
                // the first headCount items are reported together, the rest as a second group
                List<CRModel> reportList;
                if (position >= 0 && position < headCount) {
                    // Math.min caps the first group: with 3 models, positions 0 to 2 all report
                    // models 0 to 2, while positions 4 and above report models 4 through the end.
                    reportList = mList.subList(0, Math.min(mList.size(), headCount));
                } else {
                    reportList = mList.subList(headCount, mList.size());
                }
                if (mAutoShowReport && reportList != null) {
                    // Copied because subList is only a view over mList.
                    ViewUtil.showReport(new ArrayList<>(reportList));
                }
            }
            MineGridView.checkModifyTag(mContext, crModel, false);

            gridView.setData(crModel, mOnCRClickListener);
            return gridView;
        }

        public void setData(List<CRModel> crModelList, final boolean autoShowReport, OnCRClickListener onCRClickListener) {
            this.mList = crModelList;
            this.mAutoShowReport = autoShowReport;
            this.mOnCRClickListener = onCRClickListener;
            // Makes the grid query the count and the cell views again for the new list.
            notifyDataSetChanged();
        }
    }
}
