/*
 * Binds the immersive feed's big-image item. After the base binding, a CRImmersiveBigImageLayout
 * is stored under the auto-play view tag, and its content view gets the click position under the
 * position tag. Its close view is wired by checkClose, and setData fills it with false as the
 * third argument.
 */
package com.quavolix.crsdk.delegate.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.immersive.CRImmersiveBigImageLayout;

public class ImmersiveBigImageDelegate extends ImmersiveBaseAMultiAdapterDelegate {

    public ImmersiveBigImageDelegate(RecyclerView.Adapter adapter, VideoFeedsWalletAdapter videoFeedsWalletAdapter) {
        super(adapter, videoFeedsWalletAdapter);
    }

    /**
     * View type claimed by this delegate among the immersive delegates.
     */
    @Override
    public int getItemType() {
        return 1021;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_item_immersive_big_image;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        View view = holder.itemView;
        // Views of any other class get only the base binding.
        if (view instanceof CRImmersiveBigImageLayout) {
            CRImmersiveBigImageLayout bigImageLayout = (CRImmersiveBigImageLayout) view;
            holder.itemView.setTag(R.id.auto_play_video_view_tag_id, bigImageLayout);
            // The same bind-time click position goes to this tag, to checkClose and to setData.
            bigImageLayout.getContentView().setTag(R.id.auto_play_position_tag_id, holder.getClickPosition());
            checkClose(mCRModel, bigImageLayout, bigImageLayout.getCloseV(), holder.getClickPosition());
            bigImageLayout.setData(mVideoFeedsWalletAdapter, mCRModel, false, holder.getClickPosition());
        }
    }
}
