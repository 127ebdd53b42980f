/*
 * Shows a section of grid ads with an optional header made of a title, a tag and a close button,
 * all taken from the first model in the list. setData fills the header and sets its visibility. It
 * then gives the models to MineGridAdAdapter and calls CRMLGridView.update() to build four-column
 * rows of MineGridView cells. getShowAdModel walks the grid's children and returns the models of
 * those visible far enough down, and the adapter reports impressions in groups as it builds cells.
 */
package com.quavolix.crsdk.view.my;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.CRMineCustomBaseAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.MineGridView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有网格布局的广告容器
 */
public class MineMlGridCRContainer extends MineBaseGridCRContainer {
    private TextView mTv;
    private ImageView imgClose;
    private TextView mTag;
    private LinearLayout rlHeader;
    /**
     * Attached to gv once at construction; setData only replaces its data.
     */
    private MineGridAdAdapter mAdapter;

    public MineMlGridCRContainer(Context context) {
        super(context);
        initView(context);
    }

    public MineMlGridCRContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    CRMLGridView gv;

    private void initView(Context context) {
        setFocusable(false);
        setFocusableInTouchMode(false);
        // Inflated with attachToRoot true, so itemView is this container and the findViewById
        // calls search the newly added children.
        View itemView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_mine_ml_grid_container, this, true);
        mTv = itemView.findViewById(R.id.title);
        mTag = itemView.findViewById(R.id.tag);
        imgClose = itemView.findViewById(R.id.close);
        rlHeader = itemView.findViewById(R.id.header);
        gv = itemView.findViewById(R.id.gv);
        mAdapter = new MineGridAdAdapter(context);
        gv.setBaseAdapter(mAdapter);
    }

    // 设置自定义数据
    @Override
    public void setData(List<CRModel> crModelList, final boolean autoShowReport, OnCRClickListener onCRClickListener) {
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

            // Must come after the visibility changes above, because it reads imgClose's visibility
            // to set the tag margin.
            resetShowHeader(crModelList);

            mAdapter.setData(crModelList, autoShowReport, onCRClickListener);
            // Called after the adapter has the new list, because update reads the count and the
            // cell views from it.
            gv.update();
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

    private static class MineGridAdAdapter extends CRMineCustomBaseAdapter {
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
        public View getView(ViewGroup parent, int position) {
            // A new cell is created on every call, with no view reuse.
            MineGridView mineGridView = new MineGridView(mContext);
            mineGridView.setFocusable(false);
            mineGridView.setFocusableInTouchMode(false);

            CRModel crModel = mList.get(position);
            // Only ads flagged by isMineGridAd trigger impression reports.
            if (crModel.isMineGridAd()) {
                int headCount = 4;
                // the first headCount items are reported together, the rest as a second group
                List<CRModel> reportList;
                if (position < headCount) {
                    // Example with 6 models: positions 0 to 3 report models 0 to 3, and positions
                    // 4 and 5 report models 4 and 5; showReport is called once for each such cell
                    // with its whole group.
                    reportList = mList.subList(0, Math.min(mList.size(), headCount));
                } else {
                    reportList = mList.subList(headCount, mList.size());
                }
                if (mAutoShowReport) {
                    // Copied because subList is only a view over mList.
                    ViewUtil.showReport(new ArrayList<>(reportList));
                }
            }
            MineGridView.checkModifyTag(mContext, crModel, false);
            mineGridView.setData(crModel, mOnCRClickListener);
            return mineGridView;
        }


        /**
         * Stores the values without refreshing anything; CRMLGridView.update must run afterwards
         * to build cells.
         */
        public void setData(List<CRModel> crModelList, final boolean autoShowReport, OnCRClickListener onCRClickListener) {
            this.mList = crModelList;
            this.mAutoShowReport = autoShowReport;
            this.mOnCRClickListener = onCRClickListener;
        }

        @Override
        public int getCloum() {
            // Fixed at four, the same as headCount, so the first report group is exactly the first
            // row.
            return 4;
        }
    }
}
