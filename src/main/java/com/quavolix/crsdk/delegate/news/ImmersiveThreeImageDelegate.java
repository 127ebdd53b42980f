/*
 * Binds the immersive feed's three-image item in the same way as the big-image delegate. A
 * CRImmersiveThreeImageLayout is stored under the auto-play view tag, and its content view gets
 * the bind-time click position. Its close view is wired through checkClose, and setData fills it
 * with false as the third argument.
 */
package com.quavolix.crsdk.delegate.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.VideoFeedsWalletAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.immersive.CRImmersiveThreeImageLayout;

public class ImmersiveThreeImageDelegate extends ImmersiveBaseAMultiAdapterDelegate {

    public ImmersiveThreeImageDelegate(RecyclerView.Adapter adapter, VideoFeedsWalletAdapter videoFeedsWalletAdapter) {
        super(adapter, videoFeedsWalletAdapter);
    }

    /**
     * View type claimed by this delegate, separate from those of the big-image and video
     * delegates.
     */
    @Override
    public int getItemType() {
        return 1016;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cr_immersive_three_images;
    }

    @Override
    public void convert(BaseViewHolder holder, CRModel mCRModel) {
        super.convert(holder, mCRModel);
        View view = holder.itemView;
        // Views of any other class get only the base binding.
        if (view instanceof CRImmersiveThreeImageLayout) {
            CRImmersiveThreeImageLayout crImmersive3ImgItemAdLayout = (CRImmersiveThreeImageLayout) view;
            holder.itemView.setTag(R.id.auto_play_video_view_tag_id, crImmersive3ImgItemAdLayout);
            crImmersive3ImgItemAdLayout.getContentView().setTag(R.id.auto_play_position_tag_id, holder.getClickPosition());
            // The position passed to checkClose is fixed at this bind, so a close click acts on
            // that index until the item is rebound.
            checkClose(mCRModel, crImmersive3ImgItemAdLayout, crImmersive3ImgItemAdLayout.getCloseV(), holder.getClickPosition());
            crImmersive3ImgItemAdLayout.setData(mVideoFeedsWalletAdapter, mCRModel, false, holder.getClickPosition());
        }
    }

}
