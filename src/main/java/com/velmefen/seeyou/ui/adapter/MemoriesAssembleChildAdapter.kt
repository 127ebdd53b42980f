/*
 * Fills one month's grid with cells that either show a picture with its day or show only the day
 * number, all sized to one fifth of the usable screen width. The cell size is computed once in
 * init and shared by both bind paths and by openDetail. Tapping a picture cell, when the network
 * is available, writes the cell's on-screen geometry and the target geometry into the item's
 * viewParamsModel and opens MemoriesDetailActivity; without network it shows a toast. Tapping a
 * day-only cell just logs an analytics event.
 */
package com.velmefen.seeyou.ui.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.memories.MemoriesDetailActivity
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarUtils
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.NetworkUtils

class MemoriesAssembleChildAdapter(list: ArrayList<MemoriesModel>) :
    BaseMultiItemQuickAdapter<MemoriesModel, BaseViewHolder>(list) {
    /**
     * Assigned in init before any bind, which the !! reads in both bind methods rely on.
     */
    private var imageOptions: ImageOptions? = null

    override fun convert(helper: BaseViewHolder?, item: MemoriesModel?) {
        if (helper == null) return
        if (item == null) return
        val adapterPosition = helper.adapterPosition
        when (getItemViewType(adapterPosition)) {
            TYPE_MEMORIES -> this.bindPictureItem(helper, item)
            // TYPE_EMPTY cells show only the day number and no image.
            TYPE_EMPTY -> this.bindDayItem(helper, item)
        }
    }

    private fun bindDayItem(holder: BaseViewHolder, item: MemoriesModel) {
        val tvDay = holder.getView<TextView>(R.id.tv_day)
        val titleDay = String.format(
            "%s",
            item.day
        )
        tvDay.text = titleDay
        // The cast requires the day TextView to sit in a RelativeLayout; any other parent throws
        // ClassCastException here.
        val params = tvDay.layoutParams as RelativeLayout.LayoutParams
        // Sizing the text view like a picture keeps day-only cells aligned with picture cells in
        // the grid.
        params.width = imageOptions!!.width
        params.height = imageOptions!!.height
        tvDay.layoutParams = params
        // Opens nothing; the tap is only logged.
        holder.itemView.setOnClickListener { v: View? ->
            ChatAiBiHelper.logEvent(
                2,
                "yy_memories_kbkp"
            )
        }
    }

    private fun bindPictureItem(holder: BaseViewHolder, item: MemoriesModel) {
        val tvDay = holder.getView<TextView>(R.id.tv_day)
        val ivPicture = holder.getView<LoaderImageView>(R.id.iv_picture)
        val titleDay = String.format(
            "%s",
            item.day
        )
        tvDay.text = titleDay
        // Uses the same width and height as the day-only cells so both cell types line up.
        val params = ivPicture.layoutParams as RelativeLayout.LayoutParams
        params.width = imageOptions!!.width
        params.height = imageOptions!!.height
        ivPicture.layoutParams = params

        ImageLoader.getInstance().loadImageWithUrl(
            AppContextHolder.getContext(),
            ivPicture,
            item.image,
            imageOptions,
            null
        )

        // ivPicture is passed so openDetail measures the image's own screen position rather than
        // the whole cell's.
        holder.itemView.setOnClickListener {
            openDetail(
                ivPicture,
                item
            )
        }
    }

    /**
     * Every write goes through safe calls, so a null item or viewParamsModel sets nothing, yet
     * start is still called with that item.
     */
    private fun openDetail(view: View, item: MemoriesModel?) {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            val location = IntArray(2)
            // location[0] is the x and location[1] the y of the view's top-left corner on screen,
            // used as the starting margins.
            view.getLocationOnScreen(location)
            item?.viewParamsModel?.originImageWidth = imageOptions?.width ?: 0
            item?.viewParamsModel?.originImageHeight = imageOptions?.height ?: 0
            item?.viewParamsModel?.originMarginTop = location[1]
            // The target width is the screen width minus 24 dp, matching the 12 dp left margin on
            // each side; for example 1080 px at density 3 gives 1080 - 72 = 1008 px, and the
            // height below copies it for a square image.
            item?.viewParamsModel?.targetImageWidth =
                (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(
                    AppContextHolder.getContext(), 24f
                ))
            item?.viewParamsModel?.targetImageHeight = item?.viewParamsModel?.targetImageWidth ?: 0
            // The target top sits 64 dp below the status bar.
            item?.viewParamsModel?.targetMarginTop =
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 64f) + StatusBarUtils.getStatusBarHeight(
                    AppContextHolder.getContext()
                )
            // Content height goes from 0 to 132 dp.
            item?.viewParamsModel?.originContentHeight = 0
            item?.viewParamsModel?.targetContentHeight =
                (DeviceUtils2.dpToPx(AppContextHolder.getContext(), 132f))

            item?.viewParamsModel?.originMarginLeft = location[0]
            item?.viewParamsModel?.targetMarginLeft =
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)

            item?.viewParamsModel?.isMemoriesAssemble = true

            MemoriesDetailActivity.start(item)
        } else {
            // Without network the detail screen is not opened.
            ToastUtils2.show(
                AppContextHolder.getContext(),
                DynamicLangController.getPluginString(R.string.network_broken)
            )
        }
    }

    init {
        addItemType(TYPE_MEMORIES, R.layout.layout_chat_ai_memories_assemble_child_item)
        addItemType(
            TYPE_EMPTY,
            R.layout.layout_chat_ai_memories_assemble_child_empty_item
        )
        imageOptions = ImageOptions()
        // Integer division drops any remainder; for example 1080 px at density 3 gives (1080 -
        // 174) / 5 = 181 px, and the height becomes 181 * 82 / 64 = 231.9, truncated to 231 px.
        imageOptions!!.width =
            (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(
                AppContextHolder.getContext(), 58f
            )) / 5
        imageOptions!!.height = (imageOptions!!.width * 82 / 64f).toInt()
    }

    companion object {
        /**
         * Item types come from each MemoriesModel and select the layout registered for them in
         * init.
         */
        const val TYPE_MEMORIES = 1
        const val TYPE_EMPTY = 2
    }
}
