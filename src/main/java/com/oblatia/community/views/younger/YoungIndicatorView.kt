/*
 * Hosts the indicator strip and receives banner page callbacks through HomeBannerHelper.
 * bindImages installs a fresh YoungIndicatorAdapter; each onPageSelected works out the direction,
 * scrolls the strip by one item spacing when the selection nears an edge, then asks the adapter to
 * animate. currentPosition keeps the previous selection so the direction can be compared.
 */
package com.oblatia.community.views.younger

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.adapter.HomeBannerHelper
import app.banner.BannerItem
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.model.CommunityImageModel
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2

class YoungIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HomeBannerHelper {

    private var recyclerView: RecyclerView? = null
    private var adapter: YoungIndicatorAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var currentPosition = 0
    private var images: List<CommunityImageModel> = ArrayList()
    private var isMovingForward = true


    init {
        initView()
    }

    /**
     * DURATION_MS is shared with the adapter's animations; itemSpacing is 14dp in pixels, computed
     * once from the application context and used as the scroll distance per step.
     */
    companion object {
        const val DURATION_MS = 250L
        var itemSpacing = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 14f)
        const val VISIBLE_COUNT = 5
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.community_young_indicator_view, this)
        recyclerView = findViewById(R.id.young_indicator_recyclerview)
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView?.layoutManager = layoutManager
        // Touches are consumed so the strip moves only through onPageSelected.
        recyclerView?.setOnTouchListener { _, _ ->
            true
        }
        // When the flag is set the view is rotated and laid out in reverse, and selection 0 is
        // replayed after layout.
        if (AppHelper.isFlagEnabled()) {
            rotation = 180f
            layoutManager?.reverseLayout = true
            recyclerView?.post {
                this.onPageSelected(0)
            }
        }
    }

    /**
     * Each call replaces the adapter, resetting its visible window and selection.
     */
    fun bindImages(communityImageModelList: List<CommunityImageModel>) {
        this.images = communityImageModelList
        adapter = YoungIndicatorAdapter(recyclerView, communityImageModelList)
        recyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun setDataList(dataList: List<BannerItem>?) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Equal positions count as backward. Example with 8 images: stepping forward to 4 scrolls by
     * itemSpacing since 4 >= 4; stepping back to 3 scrolls back since 3 <= 8 - 5.
     */
    override fun onPageSelected(position: Int) {
        isMovingForward = position > currentPosition
        recyclerView?.let {

            if (isMovingForward) {
                if (position >= VISIBLE_COUNT - 1) it.smoothScrollBy(itemSpacing, 0)
            }else{
                if (position <= images.size -VISIBLE_COUNT ) it.smoothScrollBy(-itemSpacing, 0)
            }
        }
        currentPosition = position
        adapter?.updateSelection(isMovingForward, position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

}
