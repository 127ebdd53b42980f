/*
 * Renders one home-feed card with a title and a horizontally scrolling list of subscription items,
 * and records clicks and exposures for those items. onCreateViewHolder caches the card's views and
 * builds a nested horizontal RecyclerView backed by IntlKnowledgeItemAdapter. convert then binds
 * an IntlSubscribeTabData into that list. The delegate passes the lock flag and the card's floor
 * index to the inner adapter, which reads them when binding each item. A click records a view
 * statistic, then either opens payment for a locked card or navigates to the item's uri.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.htmltext.FeedsStatistics
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.dilutions.Router
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import analytics.exposure.ExposureListener

class IntlSubscribeDelegate(
    var activity: Activity?,
    var fragment: Fragment?,
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
) : HomeBaseDelegate(adapter) {
    /**
     * Kept so attachScrollListener can remove the old listener before adding a new one.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var titleView: TextView? = null
    private var dividerView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var knowledgeAdapter: IntlKnowledgeItemAdapter? = null
    private var logTag = "IntlSubscribeDelegate"

    private fun reportExposure(itemView: View?) {
    }

    /**
     * Removing the previous listener first means repeated calls from checkExposure leave at most
     * one listener attached.
     */
    private fun attachScrollListener() {
        if (scrollListener != null) {
            recyclerView?.removeOnScrollListener(scrollListener!!)
            scrollListener = null
        }
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only horizontal movement is handled, since the list's layout manager is
                // horizontal.
                if (dx == 0) {
                    return
                }
                // The cast relies on the LinearLayoutManager installed in onCreateViewHolder.
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                reportExposure(layoutManager.findViewByPosition(lastCompletelyVisibleItemPosition))
            }
        }
        scrollListener?.let {
            recyclerView?.addOnScrollListener(it)
        }
    }

    /**
     * Must run after onCreateViewHolder has set recyclerView. Every completely visible item is
     * passed on, then the scroll listener is attached for later movement.
     */
    fun checkExposure() {
        val layoutManager: LinearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager
        val minFirst = layoutManager.findFirstCompletelyVisibleItemPosition()
        val maxFirst = layoutManager.findLastCompletelyVisibleItemPosition()
        // When no item is fully visible, both ends are -1, so the loop runs once with index -1 and
        // findViewByPosition gives null.
        for (index in minFirst..maxFirst) {
            val view = layoutManager.findViewByPosition(index)
            reportExposure(view)
        }
        attachScrollListener()
    }

    private fun buildExposureParams(index: Int? = null): Map<String, Any?> {
        return mapOf("tools_position" to 1, "index" to index, "info_type" to 4, "info_id" to 47)
    }

    private var lastId: Long? = 0


    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // The divider is shown only on the card bound at layout position 0.
        if (holder != null && holder.layoutPosition == 0) {
            dividerView?.visibility = View.VISIBLE
        } else {
            dividerView?.visibility = View.GONE
        }
        // Cleared on each bind; onCreateViewHolder sets it to true.
        checked = false

        (item as? IntlSubscribeTabData)?.let {
            titleView?.text = it.name
            // Set again on every bind, so the lambda captures the current card's lock flag and
            // holder.
            knowledgeAdapter?.setOnItemClickListener { adapter, view, position ->
                try {
                    val itemData = adapter.data[position] as IntlSubscribeTabData.IntlSubscribeTabItemData
                    // Floor and position are one-based: for the card at layout position 2, tapping
                    // the first item gives floor 3 and pos 1.
                    val floor = holder?.layoutPosition!! + 1
                    val pos = position + 1
                    Logger2.verbose(
                        logTag,
                        "biExposure-->item.id:" + itemData.id.toString() + ",floor:" + floor + ",pos:" + pos
                    )
                    // The same call is made on exposure, except that the fourth argument is 1
                    // there and 2 here.
                    FeedsStatistics.recordFeedsView(38, itemData.id.toInt(), 98, 2, floor, pos, null)

                    // A locked card goes to payment instead of navigating, but only when the
                    // helper also allows the insight tab.
                    if (it.isLock && IntlSubscribeHelper.getInstance().shouldShowInsightTab()) {
                        IntlSubscribeHelper.getInstance().gotoPay(5, null, itemData.id.toString(), itemData.uri)
                        return@setOnItemClickListener
                    }
                    Router.getInstance().navigate(itemData.uri, HashMap<String, Any>())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (it.subject != null) {
                // Lock state and floor are set before setNewData, so the rebinding that it
                // triggers reads the new values.
                knowledgeAdapter?.updateLocked(it.isLock)
                knowledgeAdapter?.floorIndex = holder!!.layoutPosition
                knowledgeAdapter?.setNewData(it.subject)
            }
        }
    }

    /**
     * Same value that IntlSubscribeTabData.getItemType returns.
     */
    override fun getItemType() = 68

    override fun getLayoutId() = R.layout.layout_home_subscribe_card_intl

    /**
     * The views are stored in delegate fields, so the delegate holds the views of the most
     * recently created holder only.
     */
    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
        titleView = holder?.itemView?.findViewById<TextView>(R.id.edu_title_view) as TextView
        recyclerView = holder?.itemView?.findViewById<RecyclerView>(R.id.recycler_view)
        dividerView = holder?.itemView?.findViewById<TextView>(R.id.top_divider) as TextView
        recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        knowledgeAdapter = IntlKnowledgeItemAdapter(fragment, ArrayList())
        recyclerView?.adapter = knowledgeAdapter
    }

    /**
     * Binds each item of one card, sizing it to fit roughly one and a half items per screen width
     * and registering its exposure.
     */
    class IntlKnowledgeItemAdapter(val fragment: Fragment?, dataList: MutableList<IntlSubscribeTabData.IntlSubscribeTabItemData>) :
        BaseQuickAdapter<IntlSubscribeTabData.IntlSubscribeTabItemData, BaseViewHolder>(R.layout.layout_home_subscribe_card_item_intl, dataList) {

        private var logTag = "IntlSubscribeDelegate"
        private var imageRadius: Int = 8
        /**
         * Screen width less 24dp and 12dp of padding.
         */
        private var contentWidth: Float = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()).toFloat() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f);
        private var gapWidth: Float = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f).toFloat()
        /**
         * Example: a 1080px screen at density 3 gives content 1080−72−36=972, gap 36, itemWidth
         * (972−36)/1.5=624, itemHeight 624·111/180≈384.8, truncated to 384 where used.
         */
        private var itemWidth = (contentWidth - gapWidth) / 1.5f
        private var itemHeight = itemWidth * 111 / 180

        private var locked = false
        /**
         * One flag for the whole list; every item shows or hides its lock icon together.
         */
        var isLocked: Boolean
            get() = locked
            set(locked) {
                this.locked = locked
            }

        /**
         * Zero-based layout position of the parent card; one is added when it is reported.
         */
        var floorIndex = 0

        fun updateLocked(inLocked: Boolean) {
            isLocked = inLocked
        }

        private fun reportItemExposure(view: View?, fragment: Fragment?, item: IntlSubscribeTabData.IntlSubscribeTabItemData?, floor: Int, pos: Int) {
            // Nothing is registered unless view, fragment and item are all present.
            if (view != null && fragment != null && item != null) {
                try {
                    AnalyticsAgent.trackClick(
                        view,
                        ExposureEntityBuilder.newBuilder()
                            .setFragment(fragment)
                            .setExposureKey("IntlSubscribeDelegate_item${item.id}")
                            .setEnabled(true)
                            .setExposureRatio(0.3f)
                            .setExposureListener(object : ExposureListener {
                                // Returns false for every exposure.
                                override fun onInterpectExposure(s: String, quavolixBiEntity: BiEntity): Boolean {
                                    return false
                                }

                                override fun onExposureCompelete(success: Boolean, s: String, quavolixBiEntity: BiEntity) {
                                    Logger2.verbose(logTag, "biExposure-->item.id:" + item.id + ",floor:" + floor + ",pos:" + pos)
                                    // Recorded regardless of the success flag, with the same
                                    // one-based floor and pos as the click record.
                                    FeedsStatistics.recordFeedsView(38, item.id.toInt(), 98, 1, floor, pos, null)
                                }

                            }).build()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun convert(helper: BaseViewHolder?, item: IntlSubscribeTabData.IntlSubscribeTabItemData?) {
            if (helper == null) {
                return
            }
            if (item == null) {
                return
            }
            val layoutPosition = helper.layoutPosition

            val itemView = helper.getView<View>(R.id.album_item)
            val layoutParamsItem = itemView.layoutParams as RecyclerView.LayoutParams
            layoutParamsItem.width = itemWidth.toInt()
            layoutParamsItem.height = RecyclerView.LayoutParams.WRAP_CONTENT

            // For Arabic the margins are mirrored: each item gets the gap on its right, and the
            // last item also gets it on its left. Otherwise each item gets the gap on its left and
            // the last one also on its right.
            if (IntlManager.instance.getCurrentLanguage() == IntlLanguageType.ARAB.language) {
                layoutParamsItem.rightMargin = gapWidth.toInt()
                if (data != null && layoutPosition == data.size - 1) {
                    layoutParamsItem.leftMargin = gapWidth.toInt()
                }
            } else {
                layoutParamsItem.leftMargin = gapWidth.toInt()
                if (data != null && layoutPosition == data.size - 1) {
                    layoutParamsItem.rightMargin = gapWidth.toInt()
                }
            }
            itemView.layoutParams = layoutParamsItem

            val picView: View = helper.getView(R.id.album_item_img)
            // The image container takes the same computed width and height as the item.
            val mParams = picView.layoutParams as LinearLayout.LayoutParams
            mParams.width = itemWidth.toInt()
            mParams.height = itemHeight.toInt()
            picView.layoutParams = mParams

            val loaderImageView: LoaderImageView = helper.getView(R.id.pic)
            val url = item.image
            // Asks the loader for an image at display size with a radius of 8.
            val options = ImageOptions()
            options.width = itemWidth.toInt()
            options.height = itemHeight.toInt()
            options.radius = imageRadius
            ImageLoadUtils.display(loaderImageView, url, options)
            helper.setText(R.id.title, item.name)
            val lock: ImageView = helper.getView(R.id.iv_lock)
            if (isLocked) {
                lock.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space, so titles line up whether or not the card is
                // locked.
                lock.visibility = View.INVISIBLE
            }
            // Both values are one-based to match the click records.
            reportItemExposure(itemView, fragment, item, floorIndex + 1, layoutPosition + 1)
        }

    }

}
