/*
 * Renders a home feed card made of a title and a horizontally scrolling list of knowledge items,
 * shown through a nested IntlKnowledgeItemAdapter. onCreateViewHolder builds the views and arms
 * the checked flag, and the next convert fills the title and items and passes the card's row down
 * as the statistics floor. A title click, which is wired only when a premium right is held, sets
 * exposurePending and switches pages, and the page switch listener clears the current module once
 * page index 0 is reported. An item child click records a feed view, then opens the item's uri or
 * goes through the subscription page depending on the user's right status. The inner adapter sizes
 * items from the screen width, mirrors margins for Arabic, and registers once-only exposure
 * tracking per item.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.htmltext.FeedsStatistics
import analytics.exposure.ExposureListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager
import com.velmefen.seeyou.ui.activity.main.seeyou.SwitchPageParams
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlKnowledgeCardData
import com.velmefen.seeyou.ui.activity.period.model.IntlKnowledgeItemData
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.dilutions.Router
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.dratevio.base.utils.ImageLoadUtils

/**
 * activity is used for the layout manager and the title arrow drawable, so it must be non-null by
 * the time onCreateViewHolder runs (activity!!).
 */
class IntlKnowledgeCardDelegate(
    activity: Activity?,
    fragment: Fragment?,
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : HomeBaseDelegate(adapter) {

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var itemAdapter: IntlKnowledgeItemAdapter? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    var activity: Activity? = activity
    var fragment:Fragment? = fragment
    private var tag: String = "IntlKnowledgeCardDelegate"
    private var lastPosition: Long? = 0L
    /**
     * True only between a title click and the next switch to page index 0, so clearCurrentModule
     * runs only after navigation that started from this card's title.
     */
    private var exposurePending = false

    /**
     * Needs onCreateViewHolder to have run first, because checkVisibleItems dereferences
     * recyclerView and its LinearLayoutManager with !!.
     */
    fun refreshVisibleItems() {
        checkVisibleItems()
    }

    private fun onItemExposed(itemView: View?) {
    }

    companion object {
        @JvmStatic
        private fun handleScrolledItem(delegate: IntlKnowledgeCardDelegate, view: View?) {
            delegate.onItemExposed(view)
        }

        @JvmStatic
        private fun onTitleClick(delegate: IntlKnowledgeCardDelegate, view: View?) {
            delegate.exposurePending = true
            PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.TYPE_KNOWLEDGE_CARD)
            SeeyouSwitchPageManager.getInstance().switchPageWith(true, 3, false)
        }

        @JvmStatic
        private fun onTabChanged(delegate: IntlKnowledgeCardDelegate, params: SwitchPageParams?) {
            if (delegate.exposurePending && params != null && params.pageIndex == 0) {
                PeriodHomeStatisticsController.getInstance().clearCurrentModule()
                delegate.exposurePending = false
            }
        }

        @JvmStatic
        private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
            val data = adapter.getData()[i] as IntlKnowledgeItemData
        }

        @JvmStatic
        private fun onItemChildClick(
            holder: BaseViewHolder?,
            delegate: IntlKnowledgeCardDelegate,
            adapter: BaseQuickAdapter<*, *>,
            view: View?,
            i: Int
        ) {
            try {
                val data = adapter.getData()[i] as IntlKnowledgeItemData
                val floor = holder!!.getLayoutPosition()
                val position = i + 1
                Logger2.verbose(delegate.tag, "biExposure-->item.id:" + data.id + ",floor:" + floor + ",pos:" + position)
                // Uses 2 in the fourth argument, where the exposure callback passes 1 with
                // otherwise matching arguments.
                FeedsStatistics.recordFeedsView(36, data.id, 99, 2, floor, position, null)
                PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.TYPE_KNOWLEDGE_CARD)
                val premiumState = PremiumController.getUserRightStatus("quavolix1.5-1", "daily_insights")
                // States 2 and 3 go through the subscription page instead of opening the uri directly
                if (premiumState != 2 && premiumState != 3) {
                    // Every state other than 2 and 3, including any unexpected value, opens the
                    // uri through Router with an empty parameter map.
                    Router.getInstance().open(data.uri, HashMap<String, Any>())
                } else {
                    IntlSubscribeHelper.getInstance().gotoPay(5, null, null, data.uri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Removes any listener from an earlier call first, so repeated calls to checkVisibleItems
     * leave only one listener on the list.
     */
    private fun attachScrollListener() {
        if (scrollListener != null) {
            recyclerView?.removeOnScrollListener(scrollListener!!)
            scrollListener = null
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only horizontal movement is handled; events with dx of 0, such as RecyclerView's
                // onScrolled(0, 0) after a layout pass, are ignored.
                if (dx == 0) {
                    return
                }
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                val lastFullyVisiblePositionIndex = manager!!.findLastCompletelyVisibleItemPosition()
                handleScrolledItem(this@IntlKnowledgeCardDelegate, manager.findViewByPosition(lastFullyVisiblePositionIndex))
            }
        }
        recyclerView?.addOnScrollListener(scrollListener!!)
    }

    /**
     * Walks every fully visible index from first to last inclusive, then attaches the scroll
     * listener. When nothing is fully visible, both indices are -1, so the loop runs once with -1
     * and passes a null view.
     */
    private fun checkVisibleItems() {
        val manager = recyclerView!!.layoutManager as LinearLayoutManager?
        var firstPositionIndex = manager!!.findFirstCompletelyVisibleItemPosition()
        val lastFullyVisiblePositionIndex = manager.findLastCompletelyVisibleItemPosition()
        while (firstPositionIndex <= lastFullyVisiblePositionIndex) {
            onItemExposed(manager.findViewByPosition(firstPositionIndex))
            firstPositionIndex++
        }
        attachScrollListener()
    }

    /**
     * Returns a fixed map in which only index varies, and index is null when no argument is given.
     */
    private fun buildStatsParams(index: Int? = null): Map<String, Any?> {
        return mapOf("tools_position" to 1, "index" to index, "info_type" to 4, "info_id" to 47)
    }

    /**
     * checked is set to true in onCreateViewHolder and cleared here, so data binds only on the
     * first convert after the holder is created, and later rebinds of the same holder keep the
     * earlier title and items.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (!checked) {
            return
        }
        checked = false
        if (item is HomeIntlKnowledgeCardData) {
            titleView?.text = item.name
            // With null data the title is updated, but the inner list keeps whatever it held
            // before.
            val listObj = item.data ?: return
            if (itemAdapter != null) {
                // Must be set before setNewData, because the rebind that setNewData triggers reads
                // currentPosition as the exposure floor.
                itemAdapter!!.currentPosition = holder!!.layoutPosition
            }
            itemAdapter?.setNewData(listObj.list)
        }
    }

    override fun getItemType(): Int {
        return 68
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_knowledge_card_intl
    }

    /**
     * Ordering matters: checked is armed before anything else so the following convert binds, the
     * views are looked up before they are configured, and itemAdapter is attached to recyclerView
     * last, after its click listeners are in place.
     */
    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
        titleView = holder?.itemView?.findViewById<View>(R.id.subscribe_title_view) as TextView
        recyclerView = holder?.itemView?.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val rightArrow = ContextCompat.getDrawable(activity!!, R.drawable.cosmetology_arrow)
        // Premium right is read once here, so whether the title has an arrow and a click handler
        // is fixed for this holder's lifetime.
        var isVip = PremiumController.hasPremiumRight("quavolix1.5-1", "insights")
        if (isVip) {
            titleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightArrow, null)
            val delegate = this
            titleView?.setOnClickListener { v: View? ->
                onTitleClick(delegate, v)
            }
        } else {
            titleView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        val delegate = this
        // The switch listener forwards every page switch to onTabChanged, which acts only while
        // exposurePending is set.
        SeeyouSwitchPageManager.getInstance().addOnSwitchListener { params: SwitchPageParams? ->
            onTabChanged(delegate, params)
        }
        // Starts with an empty list; items arrive later through convert and setNewData.
        itemAdapter = IntlKnowledgeItemAdapter(fragment, mutableListOf<IntlKnowledgeItemData>())
        itemAdapter!!.setOnItemClickListener { adapter, view, i ->
            onItemClick(adapter, view, i)
        }
        // Passes the outer card holder and this delegate along, so the click handler can read the
        // card's row and this delegate's tag.
        itemAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            onItemChildClick(holder, delegate, adapter, view, i)
        }
        recyclerView?.adapter = itemAdapter
    }

    /**
     * Binds each knowledge item into a fixed-width tile with spacing rules that depend on the
     * item's position and the layout direction, and registers exposure tracking per tile.
     */
    class IntlKnowledgeItemAdapter(val fragment:Fragment?, dataList: MutableList<IntlKnowledgeItemData>): BaseQuickAdapter<IntlKnowledgeItemData, BaseViewHolder>(R.layout.layout_home_knowledge_card_item_intl, dataList) {
        private val tag: String = "IntlKnowledgeItemAdapter"
        /**
         * The outer card's row, written by the delegate's convert and reported as the floor in
         * exposure statistics.
         */
        var currentPosition = 0
        private val cornerRadius: Int = 8
        private var contentWidth = 0f
        private var itemSpacing = 0f
        private var edgeSpacing = 0f
        private var itemWidth = 0f
        private var itemHeight = 0f

        /**
         * Example: with a 1080 px display at density 3, 24dp is 72 px and 12dp is 36 px. That
         * gives contentWidth 972, itemSpacing 36, edgeSpacing 48, itemWidth (972 - 36) / 1.8 = 520
         * and itemHeight 520 × 111 / 180 ≈ 320.67, which toInt later truncates to 320. So about
         * 1.8 tiles fit across the screen.
         */
        init {
            contentWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()).toFloat() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
            itemSpacing = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f).toFloat()
            edgeSpacing = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f).toFloat()
            itemWidth = (contentWidth - 1f * itemSpacing) / 1.8f
            itemHeight = itemWidth * 111 / 180
        }
        override fun convert(helper: BaseViewHolder?, item: IntlKnowledgeItemData?) {
            if (helper == null) {
                return
            }
            if (item == null) {
                return
            }
            // Zero-based position within this inner list, used both for margins and, plus one, for
            // exposure statistics.
            val position = helper.getLayoutPosition()
            val albumView = helper.getView<View>(R.id.album_item)
            val albumLayoutParams = albumView.layoutParams as RecyclerView.LayoutParams
            albumLayoutParams.width = itemWidth.toInt()
            albumLayoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            val appLanguageIsArabic: Boolean = IntlManager.getInstance().getCurrentLanguage().equals(IntlLanguageType.ARAB.getLanguage())
            // Right-to-left layouts mirror the start and end spacing
            if (appLanguageIsArabic) {
                if (position == 0) {
                    albumLayoutParams.rightMargin = edgeSpacing.toInt()
                    albumLayoutParams.leftMargin = 0
                } else {
                    albumLayoutParams.rightMargin = itemSpacing.toInt()
                    val size = data?.size
                    albumLayoutParams.leftMargin = (if (data != null && position == (size?.minus(1) ?: 0)) edgeSpacing.toInt() else 0)
                }
            } else {
                // Example with three items: position 0 gets left 48 and right 0, position 1 gets
                // left 36 and right 0, and position 2 gets left 36 and right 48. A single item
                // gets only the start edge, because position 0 takes the first branch.
                if (position == 0) {
                    albumLayoutParams.leftMargin = edgeSpacing.toInt()
                    albumLayoutParams.rightMargin = 0
                } else {
                    albumLayoutParams.leftMargin = itemSpacing.toInt()
                    val endSpace = (data?.size?.minus(1))
                    if (data != null && position == endSpace) {
                        albumLayoutParams.rightMargin = edgeSpacing.toInt()
                    } else {
                        albumLayoutParams.rightMargin = 0
                    }
                }
            }
            albumView.layoutParams = albumLayoutParams
            val itemImgView = helper.getView<View>(R.id.album_item_img)
            // The image container gets an explicit width and height so every tile keeps the
            // 180:111 ratio whatever the image's size.
            val imgLayoutParams = itemImgView.layoutParams as LinearLayout.LayoutParams
            imgLayoutParams.width = itemWidth.toInt()
            imgLayoutParams.height = itemHeight.toInt()
            itemImgView.layoutParams = imgLayoutParams
            val imgView = helper.getView<LoaderImageView>(R.id.pic)
            val url = item.image
            val imageOptions = ImageOptions()
            imageOptions.cornerRadius = cornerRadius
            ImageLoadUtils.display(imgView, url, imageOptions)
            helper.setText(R.id.title, item.title)
            // The exposure position is 1-based, matching the pos that onItemChildClick records for
            // the same item.
            trackExposure(albumView, fragment, item, currentPosition, position + 1)
        }

        /**
         * Registers nothing when the view, fragment or data is null. Otherwise it asks for a
         * single exposure per item id once 30% of the view is visible. Any exception thrown while
         * building or registering is caught and printed.
         */
        private fun trackExposure(item: View?, fragment: Fragment?, data: IntlKnowledgeItemData?, floor: Int, position: Int) {
            try {
                if (item != null && fragment != null && data != null) {
                    AnalyticsAgent.trackClick(
                        item,
                        ExposureEntityBuilder.newBuilder()
                            .setFragment(fragment)
                            .setExposureKey("IntlSubscribeDelegate_item" + data.id)
                            .setOnlyOnce(true)
                            .setExposureRatio(0.3f)
                            .setExposureListener(object : ExposureListener {
                                override fun onExposureCompelete(
                                    completed: Boolean,
                                    s: String,
                                    quavolixBiEntity: BiEntity
                                ) {
                                    // floor and position are captured when the item is bound, so
                                    // the log and statistics report those bind-time values even if
                                    // the list shifts before the exposure completes.
                                    Logger2.verbose(tag, "biExposure-->item.id:" + data.id + ",floor:" + floor + ",pos:" + position)
                                    FeedsStatistics.recordFeedsView(36, data.id, 99, 1, floor, position, null)
                                    PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.TYPE_KNOWLEDGE_CARD)
                                }

                                override fun onInterpectExposure(
                                    s: String,
                                    quavolixBiEntity: BiEntity
                                ): Boolean {
                                    return false
                                }
                            })
                            .build()
                    )

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
