/*
 * Wraps an existing quick adapter and shows its rows merged with inserted CRModel items in one
 * list. setInsertData stores each model under a zero-based target index in an AdapterHelper.
 * refresh then rebuilds mRealData, the list this adapter displays, from the wrapped adapter's data
 * plus those items, and recomputes position offsets. View types above AD_VIEW_TYPE_START are
 * created and bound through a CRQuickAdapterDelegate, and all others through the wrapped adapter.
 * The notify...Wrap helpers refresh first, then map a position in the wrapped data to one in the
 * merged list before notifying the RecyclerView.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.crsdk.delegate.CRQuickAdapterDelegate;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.viewholder.CRAbsRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CRWrapBaseMultiItemQuickAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    protected Context mContext;




    private final static String TAG = CRWrapBaseMultiItemQuickAdapter.class.getSimpleName();
    /**
     * Same list instance handed to setNewData in the constructor, so refresh edits the displayed
     * data in place instead of replacing it.
     */
    protected List<MultiItemEntity> mRealData = new ArrayList<>();
    /**
     * Holds the inserted items keyed by target index and maps positions between the wrapped data
     * and the merged list.
     */
    protected AdapterHelper mHelper = new AdapterHelper();


    /**
     * View types strictly greater than this value go to the delegate; 100 itself is still handled
     * by the wrapped adapter.
     */
    public final static int AD_VIEW_TYPE_START = 100;

    public CRWrapBaseMultiItemQuickAdapter(Context context, BaseQuickAdapter orginalAdapter) {
        // The base class gets no data here; mRealData is attached right after and stays empty
        // until refresh runs.
        super(null);
        mContext = context;
        mOrginalAdapter = orginalAdapter;
        setNewData(mRealData);
    }


    /**
     * Source of the real rows; it also creates and binds every view type not above
     * AD_VIEW_TYPE_START.
     */
    protected BaseQuickAdapter<MultiItemEntity, BaseViewHolder> mOrginalAdapter;

    protected CRRequestConfig mAdConfig;


    /**
     * Must be set with setAdQuickAdapterDelegate before any ad view type is created, because
     * onCreateDefViewHolder calls it without a null check.
     */
    protected CRQuickAdapterDelegate mCRQuickAdapterDelegate;






    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // 原生处理过的viewtype
        if (!isAdViewType(viewType)) {
            return mOrginalAdapter.onCreateDefViewHolder(parent, viewType);
        }
        // The delegate picks the holder for this type. Its layout id is registered before super is
        // called, so the base multi-item adapter can inflate that layout for the type.
        CRAbsRecyclerViewHolder holder = mCRQuickAdapterDelegate.onCreateDefViewHolder(parent, viewType);
        addItemType(viewType, holder.getLayoutId());

        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        holder.initView(baseViewHolder.itemView);
        // Stored on the view holder so the delegate's convert can get the CR holder back when
        // binding.
        baseViewHolder.setAssociatedObject(holder);
        return baseViewHolder;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity item) {
        // Any exception from the reports or from binding is caught and dropped, and the row is
        // left as it was.
        try {
            // Position within the data, excluding header rows; both reports use it before the row
            // is bound.
            int position = getAdapterPosition(baseViewHolder);
            checkStockReport(position);

            checkShowReport(position);

            // 原生处理过的viewtype
            if (!isAdViewType(item.getItemType())) {
                mOrginalAdapter.convert(baseViewHolder, item);
                return;
            }

            if (mCRQuickAdapterDelegate != null) {
                mCRQuickAdapterDelegate.convert(baseViewHolder, item);
            }
        } catch (Exception e) {
        }
    }

    public void setAdConfig(CRRequestConfig adConfig) {
        this.mAdConfig = adConfig;
    }

    public CRRequestConfig getAdConfig() {
        return mAdConfig;
    }


    @Override
    public boolean isOrigData(int pos) {
        return mHelper.isOrigData(pos);
    }

    @Override
    public int getOrigPos(int pos) {
        return mHelper.getOrigPos(pos);
    }


    private void checkStockReport(int position) {
        ViewUtil.stockReport(mAdConfig, position);

    }

    private void checkShowReport(int position) {
        // Passes the current merged item count so the helper knows the bounds of the list.
        mHelper.checkShowReport(position, getItemCount());
    }


    /**
     * Rebuilds mRealData from scratch on each call: a copy of the wrapped adapter's data with the
     * stored items spliced in. When the wrapped data is empty, no items are inserted and offsets
     * are not recalculated, so the list stays empty. An exception is printed and leaves whatever
     * was built up to that point.
     */
    public void refresh() {

        List<MultiItemEntity> originalData;
        try {
            mRealData.clear();
            // 插入的真实数据
            originalData = mOrginalAdapter.getData();
            mRealData.addAll(mOrginalAdapter.getData());
            if (originalData.size() > 0) {
                handleInsertRealData();
                calcOrigPosOffset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void notifyDataSetChangedWrap() {
        // refresh has to run before the notification so the RecyclerView reads the rebuilt list.
        refresh();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        itemViewType = super.getItemViewType(position);
        return itemViewType;
    }


    /**
     * 默认定义的ViewType
     */
    @Override
    public int getDefItemViewType(int position) {
        return super.getDefItemViewType(position);
    }


    /**
     * Each static helper does nothing unless the adapter passed in is this wrapper, so any
     * BaseQuickAdapter can be passed.
     */
    public static void notifyDataSetChangedWrap(BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;
        CRWrapBaseMultiItemQuickAdapter wrapBaseTypeQuickAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
        wrapBaseTypeQuickAdapter.notifyDataSetChangedWrap();
    }

    public static void notifyItemChangedWrap(int position, BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;
        CRWrapBaseMultiItemQuickAdapter wrapBaseTypeQuickAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
        wrapBaseTypeQuickAdapter.notifyItemChangedWrap(position);
    }

    @Override
    public void notifyItemChangedWrap(int position) {
        refresh();
        // The position refers to the wrapped data. After refresh, the helper maps it into the
        // merged list, and checkStartPosition adds the header rows and clamps it.
        notifyItemChanged(checkStartPosition(mHelper.getRealPosition(position), this));
    }

    public static void notifyItemInsertedWrap(int position, BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;
        CRWrapBaseMultiItemQuickAdapter wrapBaseTypeQuickAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
        wrapBaseTypeQuickAdapter.notifyItemInsertedWrap(position);
    }

    public void notifyItemInsertedWrap(int position) {
        refresh();
        notifyItemInserted(checkStartPosition(mHelper.getRealPosition(position), this));
    }

    public static void notifyItemRemovedWrap(int position, BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;
        CRWrapBaseMultiItemQuickAdapter warpAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
        warpAdapter.notifyItemRemovedWrap(position);
    }

    @Override
    public void notifyItemRemovedWrap(int position) {
        refresh();
        notifyItemRemoved(checkStartPosition(mHelper.getRealPosition(position), this));
    }

    public static void notifyItemRangeChangedWrap(int positionStart, int itemCount, BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;

        // Range updates are skipped for a zero count, and when the adapter has neither data nor an
        // empty view.
        if (itemCount > 0
                && hasData(adapter)) {
            CRWrapBaseMultiItemQuickAdapter wrapBaseTypeQuickAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
            wrapBaseTypeQuickAdapter.notifyItemRangeChangedWrap(positionStart, itemCount);
        }
    }

    private void notifyItemRangeChangedWrap(int positionStart, int itemCount) {
        refresh();
        // Only the start position is mapped. itemCount is passed unchanged, so the range covers
        // that many merged rows, which may include inserted items.
        notifyItemRangeChanged(checkStartPosition(mHelper.getRealPosition(positionStart), this), itemCount);
    }

    public static void notifyItemRangeInsertedWrap(int positionStart, int itemCount, BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;
        CRWrapBaseMultiItemQuickAdapter wrapBaseTypeQuickAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
        if (itemCount > 0
                && hasData(adapter)) {
            wrapBaseTypeQuickAdapter.notifyItemRangeInsertedWrap(positionStart, itemCount);
        }
    }

    @Override
    public void notifyItemRangeInsertedWrap(int positionStart, int itemCount) {
        refresh();
        notifyItemRangeInserted(checkStartPosition(mHelper.getRealPosition(positionStart), this), itemCount);
    }

    public static void notifyItemRangeRemovedWrap(int positionStart, int itemCount, BaseQuickAdapter adapter) {
        if (!(adapter instanceof CRWrapBaseMultiItemQuickAdapter))
            return;
        if (itemCount > 0
                && hasData(adapter)) {//真实无数据的情况，不做range更新
            CRWrapBaseMultiItemQuickAdapter wrapBaseTypeQuickAdapter = (CRWrapBaseMultiItemQuickAdapter) adapter;
            wrapBaseTypeQuickAdapter.notifyItemRangeRemovedWrap(positionStart, itemCount);
        }
    }

    @Override
    public void notifyItemRangeRemovedWrap(int positionStart, int itemCount) {
        refresh();
        notifyItemRangeRemoved(checkStartPosition(mHelper.getRealPosition(positionStart), this), itemCount);
    }

    /**
     * 设置广告插入数据，刷新列表后延迟检查可见区域的曝光上报
     */

    public void setInsertData(List<CRModel> adStrategiesList) {
        // Resets the helper's insert data before the new models are stored.
        mHelper.initInsertData();
        handleInsertData(adStrategiesList);
        refresh();
        notifyDataSetChanged();
        if (mAdConfig != null) {
            final RecyclerView rv = mAdConfig.getRecyclerView();
            if (rv != null) {
                // The visible-area exposure check is posted ViewUtil.ADD_DELAY_MILLIS after the
                // full refresh. It is scheduled only when a config with a RecyclerView is set.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.checkReportDisplayArea(rv, false);
                    }
                }, ViewUtil.ADD_DELAY_MILLIS);
            }
        }
    }


    /**
     * 在此处理插入的真实数据，
     */
    protected void handleInsertRealData() {
        // Nothing to splice when no items are stored.
        if (mHelper.getInsertDataCount() == 0) {
            return;
        }
        int realIndex = 0;
        // Each key is the target index in the merged list. An insertion shifts the rows after it,
        // so where each item lands depends on the order in which the map yields its keys. Example:
        // 5 real rows with keys 2 then 9. The first model lands at index 2 and the size becomes 6;
        // since 6 is not greater than 9, the second model is appended at index 6.
        for (Map.Entry<Integer, Object> entry : mHelper.mInsertDataMap.entrySet()) {
            realIndex = entry.getKey();
            Object data = mHelper.getInsertData(realIndex);
            // Entries that are not CRModel are skipped.
            if (!(data instanceof CRModel)) {
                continue;
            }
            if (mRealData.size() > realIndex) {
                mRealData.add(realIndex, (CRModel) data);
            } else {
                mRealData.add((CRModel) data);
            }

        }
    }

    protected void handleInsertData(List<CRModel> crModels) {
        if (crModels == null) {
            return;
        }

        for (CRModel adStrategiesModel : crModels) {
            // ordinal is 1-based and the stored key is 0-based: ordinal 3 becomes key 2, the third
            // row of the merged list.
            mHelper.putData(adStrategiesModel.ordinal - 1, adStrategiesModel);
        }
    }


    /**
     * 计算每个真实数据的偏移，新增插入/删除插入时重新计算
     */
    private void calcOrigPosOffset() {
        // Runs after splicing. The listener reads getItemCount each time the helper calls it, so
        // it returns the merged count.
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {
            @Override
            public int getCount() {
                return getItemCount();
            }
        });
    }


    public void setAdQuickAdapterDelegate(CRQuickAdapterDelegate delegate) {
        mCRQuickAdapterDelegate = delegate;
    }


    private boolean isAdViewType(int viewType) {
        return viewType > AD_VIEW_TYPE_START;
    }


    public int getAdapterPosition(BaseViewHolder baseViewHolder) {
        // Subtracts the header rows: a holder at adapter position 3 under one header gives data
        // position 2.
        return baseViewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    /**
     * 是否有数据
     */
    private static boolean hasData(RecyclerView.Adapter adapter) {
        // For quick adapters the count is the data size, or the empty-view count when the data is
        // empty; other adapters use getItemCount.
        int dataCount = adapter.getItemCount();
        if (adapter instanceof BaseQuickAdapter) {
            BaseQuickAdapter quickAdapter = (BaseQuickAdapter) adapter;
            dataCount = quickAdapter.getData().size();
            //如果有空布局
            if (dataCount == 0) {
                dataCount = quickAdapter.getEmptyViewCount();
            }
        }
        return dataCount > 0;
    }


    /**
     * Turns a merged-data position into an adapter position that includes headers. With 2 headers
     * and 5 data items, allCount is 7. startPos 3 gives 2 + 3 = 5, and startPos 9 is clamped to 6.
     * startPos 0 or 1 is below the header count and gives 2.
     */
    private static int checkStartPosition(int startPos, RecyclerView.Adapter adapter) {
        int allCount = adapter.getItemCount();
        int headerLayoutCount = 0;
        boolean baseQuickAdapter = adapter instanceof BaseQuickAdapter;
        if (baseQuickAdapter) {//实现了headerview
            BaseQuickAdapter temAdapter = ((BaseQuickAdapter) adapter);
            headerLayoutCount = temAdapter.getHeaderLayoutCount();
            allCount = headerLayoutCount + (temAdapter.getData() == null ? 0 : temAdapter.getData().size());
        }
        int acStartPos = headerLayoutCount;
        int tempAllCount = allCount;
        if (startPos >= headerLayoutCount) {
            boolean overStart = startPos >= tempAllCount;
            if (overStart) {//超过末尾
                acStartPos = tempAllCount - 1;
            } else {
                acStartPos += startPos;
            }
        }
        return acStartPos;
    }



}
