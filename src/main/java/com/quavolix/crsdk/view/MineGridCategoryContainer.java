/*
 * Hosts a scrolling grid of category items. setData picks one or two columns from the first item's
 * image style, gives the list to an inner adapter and sets the grid's left margin. getAdModel
 * reports which laid-out items are visible on screen. The adapter builds a MineGridCategoryView
 * for each position and expires stale tags through MineGridCategoryView.checkModifyTag before it
 * binds the data and the click listener.
 */
package com.quavolix.crsdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

public class MineGridCategoryContainer extends LinearLayout {
    private ScrollableGridView gv;
    private GridCategoryAdapter mAdapter;
    private Context mContext;

    public MineGridCategoryContainer(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public MineGridCategoryContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View rootView = ViewFactory.from(context).getLayoutInflater()
                .inflate(R.layout.cr_mine_category_grid_container,
                        this,
                        true);
        gv = rootView.findViewById(R.id.gv);
        gv.setFocusable(false);
        gv.setFocusableInTouchMode(false);
    }

    /**
     * Walks only the grid's current child views, so items that are not laid out are never
     * returned. mRect is overwritten by each getLocalVisibleRect call and ends up holding the last
     * child's visible bounds.
     */
    public List<CRModel> getAdModel(Rect mRect) {
        List<CRModel> models = new ArrayList<>();
        if (gv != null) {
            int count = gv.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = gv.getChildAt(i);
                if (view != null) {
                    boolean visibility = view.getLocalVisibleRect(mRect);
                    // 大于49dp是有可见的，小于则认为不可见
                    if (visibility && view instanceof MineGridCategoryView && mRect.bottom > DeviceUtils2.dpToPx(mContext, 49)) {
                        // An item counts only when its view tag holds a CRModel; getView sets that
                        // tag only for non-null models.
                        Object obj = view.getTag();
                        if (obj instanceof CRModel) {
                            models.add((CRModel) obj);
                        }
                    }
                }
            }
        }
        return models;
    }

    public void setData(List<CRModel> list,boolean autoShowReport,OnCRClickListener listener) {
        // A null or empty list leaves the grid and the adapter as they were.
        if (list == null || list.size() == 0) {
            return;
        }
        // Columns are derived only when the adapter is first created. An image_style of 5 gives
        // two columns; 1 or any other value gives one.
        int colum = 1;
        if (mAdapter == null) {
            mAdapter = new GridCategoryAdapter();
            int style = list.get(0).image_style;
            if (style == 1) {
                colum = 1;
            } else if (style == 5) {
                colum = 2;
            }
            gv.setNumColumns(colum);
            gv.setAdapter(mAdapter);
        }
        mAdapter.setData(list,autoShowReport,listener,colum);

        int leftMargin = 0;
        // One column gets a 25dp left margin on the grid; two columns get none.
        if (colum == 1) {
            // 一列的时候
            leftMargin = DeviceUtils2.dpToPx(getContext(), 25);
        }
        // The cast works only if the grid is a direct child of a LinearLayout in the inflated
        // layout; other params would throw ClassCastException.
        LinearLayout.LayoutParams gridViewParams = (LayoutParams) gv.getLayoutParams();
        gridViewParams.leftMargin = leftMargin;
        gv.setLayoutParams(gridViewParams);
    }

    public class GridCategoryAdapter extends BaseAdapter {
        private List<CRModel> mList = new ArrayList<>();
        private OnCRClickListener mOnCRClickListener;
        private boolean mAutoShowReport;
        private int colum = 1;

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CRModel getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is built on every call, ignoring convertView, so each row is bound
            // from scratch with the current column count.
            MineGridCategoryView categoryView = new MineGridCategoryView(mContext,colum);
            CRModel model = getItem(position);
            if (model != null) {
                categoryView.setTag(model);
            }
            // Passing false means the check can only clear an expired tag and never records a
            // first-seen time. It runs before setData, so a cleared tag is already hidden when the
            // view binds.
            MineGridCategoryView.checkModifyTag(mContext, model,false);
            categoryView.setData(model, mOnCRClickListener,position);
            return categoryView;
        }

        public void setData(List<CRModel> list,boolean autoShowReport,OnCRClickListener listener,int colum) {
            // Null or empty input is ignored and the previous list stays on screen.
            if (list == null || list.size() == 0) {
                return;
            }
            this.mList = list;
            this.mOnCRClickListener = listener;
            this.mAutoShowReport = autoShowReport;
            this.colum = colum;
            // Makes the grid rebuild its visible items through getView with the new list, listener
            // and column count.
            notifyDataSetChanged();

        }
    }

}
