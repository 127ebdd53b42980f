/*
 * Shows a row of memory thumbnails, each with its day, month, a 56 dp image and a selection marker
 * driven by the item's isSelect flag. The adapter never changes isSelect itself; a tap only
 * reports the holder's position to the optional listener, which is left to update selection and
 * refresh the list.
 */
package com.velmefen.seeyou.ui.adapter

import android.view.View
import android.widget.TextView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

class MemoriesBottomAdapter(
    list: ArrayList<MemoriesModel>,
    var listener: MemoriesBottomItemClickListener?
) :
    BaseMultiItemQuickAdapter<MemoriesModel, BaseViewHolder>(list) {
    /**
     * Fixed in init at 56 by 56 dp, with black shown while loading, on error and for an empty URL.
     */
    private var imageOptions: ImageOptions? = null

    override fun convert(helper: BaseViewHolder?, item: MemoriesModel?) {
        if (helper == null) return
        if (item == null) return
        val adapterPosition = helper.adapterPosition
        when (getItemViewType(adapterPosition)) {
            TYPE_ITEM -> this.bindBottomItem(helper, item)
        }
    }

    private fun bindBottomItem(holder: BaseViewHolder, item: MemoriesModel) {
        val tvDay = holder.getView<TextView>(R.id.tv_day)
        val tvMonth = holder.getView<TextView>(R.id.tv_month)
        val viewSelect = holder.getView<View>(R.id.view_select)
        val ivPicture = holder.getView<LoaderImageView>(R.id.iv_picture)
        val titleDay = String.format(
            "%s",
            item.day
        )
        tvDay.text = titleDay
        tvMonth.text = item.month
        // The marker is hidden with GONE, so unselected items take no space for it.
        viewSelect.visibility = if (item.isSelect) View.VISIBLE else View.GONE
        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(),
            ivPicture,
            item.image,
            imageOptions,
            null
        )
        // The position is read at tap time rather than bind time, so it reflects moves since
        // binding; RecyclerView reports -1 for a holder that is being removed.
        holder.itemView.setOnClickListener { v: View? ->
            if (listener != null) {
                // listener is a mutable nullable property, checked just before this call.
                listener!!.memoriesBottomItemClick(holder.adapterPosition)
            }
        }
    }

    init {
        addItemType(TYPE_ITEM, R.layout.layout_chat_ai_memories_bottom_item)
        imageOptions = ImageOptions()
        imageOptions!!.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 56f)
        imageOptions!!.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 56f)
        imageOptions!!.placeholder = R.color.black_g
        imageOptions!!.placeholder = R.color.black_g
        imageOptions!!.errorRes = R.color.black_g
        imageOptions!!.emptyResId = R.color.black_g
    }

    companion object {
        const val TYPE_ITEM = 1
    }
}
