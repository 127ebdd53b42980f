/*
 * Binds square report image grid cells, each showing either a loaded image with a delete button or
 * an empty add slot. The cell size is computed once from 100dp and used for both the cell layout
 * params and the image load options, so images are requested at the size they are shown. The add
 * and delete buttons are registered for child clicks on every bind. The add button of the latest
 * empty item bound is exposed through addButtonView.
 */
package com.oblatia.community.ui.dislike.report.adapter

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.helpers.AppHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DensityUtils

class ImageGridAdapter : BaseQuickAdapter<ImageGridItem, BaseViewHolder>(R.layout.community_reportdetail_report_adapter_image_item) {

    /**
     * Computed lazily on first use, so 100dp becomes 300px on a screen with density 3.
     */
    private val itemSize: Int by lazy { DensityUtils.dpToPx(AppContextHolder.getContext(), 100f) }

    /**
     * Set to the add button whenever an item with an empty path is bound; binding an item that has
     * a file leaves it unchanged.
     */
    var addButtonView : View? = null

    /**
     * Built once; the placeholder and the error image use the same color resource, and both are
     * sized to the cell.
     */
    private val imageOptions : ImageOptions by lazy {
        val options = ImageOptions()
        options.placeholder = R.color.black_h
        options.errorRes = R.color.black_h
        options.width = itemSize
        options.height = itemSize
        options
    }

    public override fun convert(helper: BaseViewHolder, item: ImageGridItem) {
        // Both buttons are registered on every bind, so the adapter's child click listener
        // receives whichever one is visible.
        helper.addOnClickListener(R.id.iv_add)
        helper.addOnClickListener(R.id.iv_del)

        // Only RecyclerView layout params are resized and set back; anything else becomes null
        helper.itemView.layoutParams = (helper.itemView.layoutParams as? RecyclerView.LayoutParams)?.also {
            it.width = itemSize
            it.height = itemSize
        }

        val ivImage = helper.getView<LoaderImageView>(R.id.iv)
        val ivDelete = helper.getView<ImageButton>(R.id.iv_del)
        ivDelete.drawable.isAutoMirrored = true
        val ivAdd = helper.getView<View>(R.id.iv_add)
        // An empty path selects the add-slot branch; any non-empty path is loaded as an image.
        if(item.filePath.isNotEmpty()){
            ivDelete.visibility = View.VISIBLE
            ivAdd.visibility = View.GONE
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(),
                ivImage,
                item.filePath,
                imageOptions,
                null
            )
        }else {
            // An item without a file shows the add button instead of an image
            ivDelete.visibility = View.GONE
            ivAdd.visibility = View.VISIBLE
            addButtonView = ivAdd
            ImageLoader.getInstance().loadImageWithUrl(
                AppContextHolder.getContext(),
                ivImage,
                "",
                imageOptions,
                null
            )
        }

        // With the flag on, the 20dp padding goes on the right and bottom; otherwise it goes on
        // the left and bottom.
        if(AppHelper.isFlagEnabled()){
            ivDelete.setPadding(0,0,AppHelper.dpToPx(20f),AppHelper.dpToPx(20f))
        } else {
            ivDelete.setPadding(AppHelper.dpToPx(20f),0,0,AppHelper.dpToPx(20f))
        }
    }

}
