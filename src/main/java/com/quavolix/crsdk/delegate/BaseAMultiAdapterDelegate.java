/*
 * Base delegate for feed items bound to CRModel. It stores the view type and the wall and recycler
 * adapters that the close listeners later modify. convert only tags the item view for area-show
 * reporting. The two handleBottomLayout overloads fill a view's bottom layout and attach the right
 * close listener. CRHomeBase2 views get BaseAMultiAdapterDelegate$1, which removes the item on
 * click, and a fixed style. CRHomeBase1 views get BaseAMultiAdapterDelegate$2, which goes through
 * the feedback flow, and a style chosen by view type.
 */
package com.quavolix.crsdk.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.delegate.home.NewsHomeViewType;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.base.CRBaseHomeBottomLayout;
import com.quavolix.crsdk.view.home1.CRHomeBase1;
import com.quavolix.crsdk.view.home2.CRHomeBase2;

import wallet.adapter.WalletQuickAdapter;
import wallet.adapter.WalletRecyclerAdapter;

/**
 * 信息流Delegate基类
 */
public abstract class BaseAMultiAdapterDelegate extends AMultiAdapterDelegate<CRModel> {

    /**
     * Passed to showVideoTips and, for CRHomeBase1 views, used to pick the bottom style.
     */
    protected NewsHomeViewType mViewType;
    /**
     * Null unless the recycler adapter given to the constructor is a WalletRecyclerAdapter.
     */
    protected WalletRecyclerAdapter mQuickAdapter;
    /**
     * Read by the close listeners. Removal only happens when this is a CRBaseQuickAdapter.
     */
    protected WalletQuickAdapter mWallQuickAdapter;

    public BaseAMultiAdapterDelegate(RecyclerView.Adapter recyclerAdapter, WalletQuickAdapter adapter, NewsHomeViewType viewType) {
        super(recyclerAdapter);
        this.mViewType = viewType;
        this.mWallQuickAdapter = adapter;
        if (recyclerAdapter instanceof WalletRecyclerAdapter) {
            this.mQuickAdapter = (WalletRecyclerAdapter) recyclerAdapter;
        }
    }

    protected void handleBottomLayout(final BaseViewHolder holder, final CRHomeBase2 view, final CRModel item) {
        // Views without a bottom layout are left untouched, and no close listener is attached.
        CRBaseHomeBottomLayout bottomLayout = view.getBottomLayout();
        if (bottomLayout == null) {
            return;
        }
        bottomLayout.setData(item);
        bottomLayout.showVideoTips(item, mViewType);
        // The listener captures this holder and item, so re-binding must call this method again to
        // replace it.
        bottomLayout.setOnCloseClickListener(new BaseAMultiAdapterDelegate$1(this, view, holder, item));
        CRBaseHomeBottomLayout.BottomConfig config = new CRBaseHomeBottomLayout.BottomConfig();
        // This variant always applies the same named style, whatever mViewType is.
        config.withStyle("oblatia_new_style_1");
        bottomLayout.resetBottomStyle(config);
    }

    /**
     * 涉及到数据复用的，需要重写此方法
     *
     * @param helper
     * @param item
     */
    @Override
    public void convert(BaseViewHolder helper, CRModel item) {
        // Subclasses that override convert for reused views should keep this tagging so reporting
        // matches the current item.
        ViewUtil.setAreaShowReportTag(helper.itemView, item);
    }

    protected void handleBottomLayout(final BaseViewHolder holder, final CRHomeBase1 view, final CRModel item) {
        CRBaseHomeBottomLayout bottomLayout = view.getBottomLayout();
        if (bottomLayout == null) {
            return;
        }
        bottomLayout.setData(item);
        bottomLayout.showVideoTips(item, mViewType);
        // Clicking close opens feedback first. The item is removed only through the feedback
        // callback's onClose.
        bottomLayout.setOnCloseClickListener(new BaseAMultiAdapterDelegate$2(this, item, view, holder));
        bottomLayout.resetBottomStyle(mViewType);
    }

}
