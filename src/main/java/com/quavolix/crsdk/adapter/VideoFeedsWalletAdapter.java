/*
 * Places ads into an immersive video feed on a RecyclerView. setInsertData puts each CRModel into
 * the adapter helper at its ordinal minus one, and three immersive delegates render them.
 * lifeCircle forwards activity resume and pause to the visible items, either through a tagged
 * ImmersiveStateChange or a visible video container. A RecyclerViewScrollHelper, made in
 * setRecyclerView, receives scroll state changes from a listener or, delayed, from
 * onScrollStateChanged, and is given the request config in setConfig.
 */
package com.quavolix.crsdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.delegate.news.ImmersiveAutoPlayNextVideoDelegate;
import com.quavolix.crsdk.delegate.news.ImmersiveBigImageDelegate;
import com.quavolix.crsdk.delegate.news.ImmersiveStateChange;
import com.quavolix.crsdk.delegate.news.ImmersiveThreeImageDelegate;
import com.quavolix.crsdk.helper.RecyclerViewScrollHelper;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.CRVideoContainer;
import com.quavolix.crsdk.viewholder.QuickAdapterBaseViewHolder;
import com.quavolix.crsdk.wallet.news.VideoFeedsActivityWallet;

import java.util.List;

/**
 * 沉浸风
 */
public class VideoFeedsWalletAdapter extends CRBaseQuickAdapter<CRModel, QuickAdapterBaseViewHolder> {
    private VideoFeedsActivityWallet mVideoFeedsActivityWallet;
    private String mAutoPlayerName;
    private int mVideoFlowStyle = 1;
    RecyclerViewScrollHelper mRecyclerViewScrollHelper;


    public VideoFeedsWalletAdapter(VideoFeedsActivityWallet mVideoFeedsActivityWallet) {
        this.mVideoFeedsActivityWallet = mVideoFeedsActivityWallet;
    }

    public int getCount() {
        // Counts only the inserted ads, not the rows of the wrapped adapter.
        return this.mAdapterHelper.getInsertDataCount();
    }


    @Override
    public void initMultiDelegate(List<AMultiAdapterDelegate> registerList) {
        registerList.add(new ImmersiveAutoPlayNextVideoDelegate(mAdapter, this));
        registerList.add(new ImmersiveBigImageDelegate(mAdapter, this));
        registerList.add(new ImmersiveThreeImageDelegate(mAdapter, this));
    }

    @Override
    public void setRecyclerAdapter(RecyclerView.Adapter mAdapter) {
        super.setRecyclerAdapter(mAdapter);
    }

    public void setInsertData(List<CRModel> list, boolean withinItemCount) {
        // With no list or no recycler adapter nothing is placed and no refresh happens.
        if (list != null && mAdapter != null) {
            if (withinItemCount) {
                // Each placed ad raises the limit by one; with 4 items and ordinals 3, 6, 10, the
                // first is placed as 2 <= 4, the second as 5 <= 5, and the third skipped as 9 <= 6
                // fails.
                int currentCount = mAdapter.getItemCount();
                for (CRModel ad : list) {
                    if (ad.ordinal - 1 <= currentCount) {
                        mAdapterHelper.putData(ad.ordinal - 1, ad);
                        currentCount++;
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Without the limit every ad is put at its ordinal minus one, even past the
                // current item count.
                for (CRModel ad : list) {
                    mAdapterHelper.putData(ad.ordinal - 1, ad);
                }
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    public VideoFeedsActivityWallet getVideoFeedsActivityWallet() {
        return mVideoFeedsActivityWallet;
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        super.notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void notifyItemRemoved(int position) {
        super.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemMoved(int fromPosition, int toPosition) {
        super.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void removeItemInView(int position) {
        super.removeItemInView(position);
    }

    @Override
    public void notifyItemRangeRemoved(int posStart, int itemsCount, int itemsRemoved) {
        super.notifyItemRangeRemoved(posStart, itemsCount, itemsRemoved);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * @param lifeCricle true：onResume false：onPause
     */
    public void lifeCircle(boolean lifeCricle) {
        // Skips the whole pass while ViewUtil.isFinishing reports the view's host is finishing.
        if (ViewUtil.isFinishing(mRecyclerView)) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPos = linearLayoutManager.findLastVisibleItemPosition();
            // Only attached visible rows are handled; findViewByPosition gives null for a missing
            // row, which fails the ViewGroup test and is skipped.
            for (int i = firstPos; i <= lastPos; i++) {
                View view = linearLayoutManager.findViewByPosition(i);
                if (!(view instanceof ViewGroup)) continue;

                Object tag = view.getTag(R.id.auto_play_video_view_tag_id);
                // A tagged ImmersiveStateChange takes precedence; the container lookup runs only
                // for rows without such a tag.
                if (tag instanceof ImmersiveStateChange) {
                    ImmersiveStateChange immersiveStateChange = (ImmersiveStateChange) tag;
                    if (lifeCricle) {
                        immersiveStateChange.onActivityResume();
                    } else {
                        immersiveStateChange.onActiivtyPause();
                    }
                } else {
                    CRVideoContainer videoContainer = (CRVideoContainer) view.findViewById(R.id.cr_videoView_ad);
                    // A container that is missing or not visible gets no lifecycle call.
                    if (videoContainer != null && videoContainer.getVisibility() == View.VISIBLE) {
                        if (lifeCricle) {
                            videoContainer.onActivityResume();
                        } else {
                            videoContainer.onActiivtyPause();
                        }
                    }
                }

            }
        }

    }


    @Override
    public void setRecyclerView(final RecyclerView recyclerView) {
        super.setRecyclerView(recyclerView);
        if (recyclerView == null) return;
        // The helper is made once, on the first non-null view, and kept across later calls.
        if (mRecyclerViewScrollHelper == null)
            mRecyclerViewScrollHelper = new RecyclerViewScrollHelper(recyclerView, 0);

        // Each call adds another listener, and each one forwards state changes to the same helper.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mRecyclerViewScrollHelper.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public int getVideoFlowStyle() {
        return mVideoFlowStyle;
    }

    public void setVideoFlowStyle(int videoFlowStyle) {
        mVideoFlowStyle = videoFlowStyle;
    }

    public void setAutoPlayerName(String autoPlayName) {
        mAutoPlayerName = autoPlayName;
    }

    public String getAutoPlayerName() {
        return mAutoPlayerName;
    }

    public void onScrollStateChanged(final int newState) {
        if (mRecyclerViewScrollHelper != null && mRecyclerView != null) {
            // The update runs 500 ms later and uses whichever helper the field holds at that time.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerViewScrollHelper.onScrollStateChanged(newState);
                }
            },500);
        }
    }

    @Override
    public void setConfig(CRRequestConfig mConfig) {
        super.setConfig(mConfig);
        // Config reaches the helper only if it already exists, so setRecyclerView must run first
        // for the helper to get it.
        if (mRecyclerViewScrollHelper != null) {
            mRecyclerViewScrollHelper.setConfig(mConfig);
        }
    }
}
