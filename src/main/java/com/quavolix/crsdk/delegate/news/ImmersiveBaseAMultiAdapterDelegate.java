/*
 * Shared base for the immersive feed delegates. onAttachedToRecyclerView captures the
 * RecyclerView, which convert hands to each CRBaseImmersiveItemLayout and the close handler uses.
 * checkClose shows or hides an item's close view based on the model and sets its click handling.
 * On click, a dark item scrolls to top. Otherwise, a playing video ad or a bright item is removed
 * from the wallet adapter, closed, and the list redrawn, and an ItemRemoveEvent follows on
 * EventBus 250 ms later.
 */
package com.quavolix.crsdk.delegate.news;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.event.ItemRemoveEvent;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRCommonVideoView;
import com.quavolix.crsdk.view.immersive.CRBaseImmersiveItemLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class ImmersiveBaseAMultiAdapterDelegate extends AMultiAdapterDelegate<CRModel> {

    /**
     * Null until onAttachedToRecyclerView runs; both convert and the close handler read it.
     */
    protected RecyclerView mRecyclerView;
    protected VideoFeedsWalletAdapter mVideoFeedsWalletAdapter;

    public ImmersiveBaseAMultiAdapterDelegate(RecyclerView.Adapter adapter, VideoFeedsWalletAdapter videoFeedsWalletAdapter) {
        super(adapter);
        mVideoFeedsWalletAdapter = videoFeedsWalletAdapter;
    }

    /**
     * position is captured at bind time, so a click acts on the position the item had when it was
     * last bound.
     */
    protected void checkClose(final CRModel mCRModel, final ImmersiveStateChange mImmersiveStateChange, View closeView, final int position) {
        // Without a close view, nothing is shown or wired.
        if (closeView == null) {
            return;
        }
        if (mCRModel.showCloseBtn()) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setTag(mCRModel);
            closeView.setVisibility(View.GONE);
        }
        // The listener is set even while the view is GONE, so it applies if the view is shown
        // later.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImmersiveStateChange == null) {
                    return;
                }
                // The dark state only scrolls, removing nothing and posting no event; with no
                // RecyclerView attached, the click does nothing.
                if (mImmersiveStateChange.isDark()) {
                    if (mRecyclerView != null) {
                        mImmersiveStateChange.scrollToTop(position, true, true);
                    }
                } else {
                    // A video content view is removed only while it is playing; a paused one skips
                    // the isBright check and gets only the delayed event.
                    if (mImmersiveStateChange.getContentView() instanceof CRCommonVideoView) {//视频广告
                        if (((CRCommonVideoView) mImmersiveStateChange.getContentView()).isPlaying()) {//播放中的广告
                            mVideoFeedsWalletAdapter.removeAdData(position);
                            CommonManager.closeAD(mCRModel);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (mImmersiveStateChange.isBright()) {
                        mVideoFeedsWalletAdapter.removeAdData(position);
                        CommonManager.closeAD(mCRModel);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The event is posted for every non-dark click, whether or not an item was
                    // removed.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ItemRemoveEvent(position));
                        }
                    }, 250);
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void convert(BaseViewHolder holder, final CRModel mCRModel) {
        ViewUtil.setAreaShowReportTag(holder.itemView, mCRModel);
        View view = holder.itemView;
        // Views of any other class get only the area-show tag.
        if (view instanceof CRBaseImmersiveItemLayout) {
            ((CRBaseImmersiveItemLayout) view).setRecyclerView(mRecyclerView);
        }
    }
}
