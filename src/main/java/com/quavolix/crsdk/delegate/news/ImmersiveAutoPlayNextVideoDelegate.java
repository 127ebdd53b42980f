/*
 * Binds the immersive feed's auto-play video item. After the base binding, the item's video view
 * is switched to the adapter's named player when one is set, and playback of the model starts. The
 * layout is then registered under the auto-play tags, its close button is wired through
 * checkClose, and the layout is filled. The tags, checkClose and setData all receive the same
 * click position.
 */
package com.quavolix.crsdk.delegate.news;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.video.CRAutoPlayNextVideoView;
import com.quavolix.crsdk.view.immersive.CRImmersiveVideoLayout;

public class ImmersiveAutoPlayNextVideoDelegate extends ImmersiveBaseAMultiAdapterDelegate {


    public ImmersiveAutoPlayNextVideoDelegate(RecyclerView.Adapter adapter, VideoFeedsWalletAdapter videoFeedsWalletAdapter) {
        super(adapter, videoFeedsWalletAdapter);
    }

    /**
     * View type claimed by this delegate among the immersive delegates.
     */
    @Override
    public int getItemType() {
        return 1013;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_immersive_video;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        View view = holder.itemView;
        if (view instanceof CRImmersiveVideoLayout) {
            CRImmersiveVideoLayout videoItemView = (CRImmersiveVideoLayout) view;
            CRAutoPlayNextVideoView crAutoPlayNextVideoView = videoItemView.getCRCommonVideoView();
            // An empty or null player name leaves the video view's current player unchanged.
            if (!TextUtils.isEmpty(mVideoFeedsWalletAdapter.getAutoPlayerName())) {
                crAutoPlayNextVideoView.setPlayer(mVideoFeedsWalletAdapter.getAutoPlayerName());
            }
            crAutoPlayNextVideoView.playVideo(mCRModel);
            // mRecyclerView comes from onAttachedToRecyclerView and is null if the delegate was
            // never attached.
            crAutoPlayNextVideoView.setRootView(videoItemView, mRecyclerView);
            // The layout and its position are stored under the auto-play tag ids on the item view
            // and the content view.
            holder.itemView.setTag(R.id.auto_play_video_view_tag_id, videoItemView);
            videoItemView.getContentView().setTag(R.id.auto_play_position_tag_id, holder.getClickPosition());
            checkClose(mCRModel, videoItemView, videoItemView.getCloseV(), holder.getClickPosition());
            // The video item passes true as the third argument, while both image delegates pass
            // false.
            videoItemView.setData(mVideoFeedsWalletAdapter, mCRModel, true, holder.getClickPosition());
        }
    }
}
