/*
 * Shows one page per day index in a horizontal list, with the baby's size, the baby and mother
 * change lines, the distance to the due date and an animated baby image. setItemRange fills the
 * indices 0..range-1, and each Holder binds to one index. On binding, a Holder registers a
 * DateListener with HeadDataManager. Its three callbacks switch between the loading, content and
 * failure states, and each calls loadWeekChange to fetch BabyData and fill the views. Every holder
 * shares the image height activeHeight. The first non-feeds holder to be laid out measures it, and
 * holders bound before then queue their resize in pendingActions.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import android.graphics.Rect
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.common.utils.LifecycleHandler
import com.oblatia.common.utils.formatFloat
import com.oblatia.common.utils.formatString
import com.oblatia.common.utils.getString as getString3
import com.oblatia.common.view.SignTextView
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.marginLeft
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.utils.DynamicViewHelper
import com.oblatia.yunyu.home.view.OblatiaLottieView
import com.oblatia.yunyu.home.dratevio.DratevioDateHelper
import com.oblatia.yunyu.home.dratevio.DratevioHost
import com.oblatia.yunyu.home.dratevio.module.BabyData
import com.oblatia.yunyu.home.dratevio.module.head.wave.WaveView
import com.third.shimmerlayout.ShimmerLoadingView
import app.account.mate.AccountMateManager
import home.today.WeekCalculator
import kotlin.math.abs

/**
 * isCommunityFeeds picks the feeds layout. In that mode it also drops the image container, the
 * wave and the layout measurement.
 */
class BabyInfoAdapter(
    val context: DratevioHost,
    val tabHeight: Int,
    val isCommunityFeeds: Boolean
) :
    RecyclerView.Adapter<BabyInfoAdapter.Holder>() {
    /**
     * Holds 0..range-1. The item count is its size, and each entry is passed to Holder.bind as the
     * day index.
     */
    private val positions = ArrayList<Int>()
    /**
     * Supplies the default image size babySize and columnCount, which sets the line count of the
     * change views and hides part of the loading placeholder.
     */
    private val layoutConfig: HeadDimen = HeadDimen.from(context)
    /**
     * May be null. Every data call goes through ?., so with no manager nothing registers or loads,
     * and pages stay in their bound state.
     */
    private val dataManager: HeadDataManager? = HeadDataManager.getManager(context)

    /**
     * Called with 0, 1 or 2 from the three header spaces of each page.
     */
    var itemClickListener: ItemClickListener? = null

    /**
     * Zero means no holder has measured the image area yet. It is shared by all holders and is
     * normally written only once, by the first global layout pass that sees it unset.
     */
    private var activeHeight = 0

    /**
     * 宝宝图实际高度，未设置有效值时使用默认尺寸
     */
    private fun getBabyImageHeight(): Int {
        // Falls back to babySize until a positive measurement exists. For example, a measured 0 or
        // -20 still returns babySize.
        if (activeHeight <= 0) {
            return layoutConfig.babySize
        }
        return activeHeight
    }

    /**
     * 必须保证传入的值有效，否则提前调用[getBabyImageHeight]会导致还原原值
     */
    private fun setBabyImageHeight(value: Int) {
        activeHeight = value
        // Only a positive value flushes the queue. The queued actions run in the order they were
        // added and are then cleared, so each runs at most once. A zero or negative result keeps
        // them queued, and getBabyImageHeight keeps returning babySize.
        if (value > 0) {
            for (action in pendingActions) {
                action()
            }
            pendingActions.clear()
        }
    }

    /**
     * Bound to the fragment's lifecycle. The success and failure callbacks clear all of its
     * pending callbacks and messages.
     */
    private val handler: Handler = LifecycleHandler(context.fragment).handler
    /**
     * Holds updateWaveSize calls from holders bound before activeHeight became positive.
     */
    private val pendingActions: MutableList<() -> Unit> = ArrayList()

    override fun getItemCount(): Int {
        return positions.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Records the adapter position on the item view under TAG_POSITION, separately from the
        // day index bound below.
        holder.itemView.setTag(TAG_POSITION, position)
        holder.bind(positions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layoutId = if (isCommunityFeeds)
            R.layout.item_dratevio_card_home_babyinfo_pagerinfo_item2_feeds
        else R.layout.item_dratevio_card_home_babyinfo_pagerinfo_item2
        // Inflates through the skin-aware ViewFactory of activity3, not the parent's context.
        val itemView = ViewFactory.from(context.activity3)
            .inflater
            .inflate(
                layoutId,
                parent, false
            )
        return Holder(itemView)
    }

    fun setItemRange(range: Int) {
        // A repeated call with the same count returns early, so bound pages are not rebuilt. A
        // range of 5 gives indices 0..4, and a range of 0 gives an empty list.
        if (range == positions.size) return
        positions.clear()
        positions.addAll(IntRange(0, range - 1))
        // Any exception thrown by the refresh is swallowed. The positions list is already replaced
        // at this point.
        try {
            notifyDataSetChanged()
        } catch (ex: java.lang.Exception) {
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The identity hash keeps log lines from different holders apart.
         */
        private val tag: String = "Holder_0x" + java.lang.Integer.toHexString(this.hashCode())

        private val disText: TextView = view.findViewById(R.id.tv_dis_ycq)
        private val babyContainer: FrameLayout = view.findViewById(R.id.container_baby)
        private val heightView: AppCompatTextView = view.findViewById(R.id.tv_height)
        private val weightView: AppCompatTextView =
            view.findViewById(R.id.tv_weight)

        private val waveView: WaveView = view.findViewById(R.id.wave)

        private val babyInfoLayout: View = view.findViewById(R.id.layout_baby_info)

        private val changeContainer: View = view.findViewById(R.id.container_change)
        private val motherChangeView: SignTextView =
            view.findViewById(R.id.tv_mother_change)
        private val babyChangeView: SignTextView = view.findViewById(R.id.tv_baby_change)

        private val weekChangeButton: TextView = view.findViewById(R.id.btn_week_change)

        private val header1Space: View = view.findViewById(R.id.space_header1)
        private val header2Space: View = view.findViewById(R.id.space_header2)
        private val header3Space: View = view.findViewById(R.id.space_header3)

        private val loadingContainer: View = view.findViewById(R.id.container_loading_view)
        private val loadingView: ShimmerLoadingView = view.findViewById(R.id.loading_view)
        private val failContainer: View = view.findViewById(R.id.container_fail)
        private val failText: TextView = view.findViewById(R.id.tv_fail)
        private val retryButton: View = view.findViewById(R.id.btn_retry)

        /**
         * -1 marks a holder that has never been bound. bind compares against it to skip rebinding
         * the same index, and async callbacks compare against it to drop results for an index the
         * holder has left.
         */
        private var currentDate = -1

        init {
            // 两列布局时隐藏加载占位中的第二列
            if (layoutConfig.columnCount == 2) {
                loadingView.findViewById<View>(R.id.line_1_2).setVisible(false)
                loadingView.findViewById<View>(R.id.line_2_2).setVisible(false)
            }
            // Only non-feeds pages measure the space available for the image. The listener stays
            // attached until the info layout has a positive height.
            if (!isCommunityFeeds) {
                babyInfoLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removes itself on the first pass with a real height, so each holder
                        // measures once. The measurement is skipped if another holder already set
                        // activeHeight.
                        if (babyInfoLayout.height > 0) {
                            babyInfoLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (activeHeight > 0) {
                                return
                            }
                            val babyRect = Rect()
                            babyInfoLayout.getGlobalVisibleRect(babyRect)
                            val dis1Rect = Rect()
                            disText.getGlobalVisibleRect(dis1Rect)
                            val dis2Rect = Rect()
                            changeContainer.getGlobalVisibleRect(dis2Rect)
                            // An 8dp minimum gap is required between the image area and the text
                            // above and below it.
                            val minDis = DeviceUtils2.dpToPx(context.activity3, 8f)
                            // The image fits when its top is at least 8dp below the distance text
                            // and its bottom is at most 8dp past the top of the change container.
                            if (babyRect.top >= dis1Rect.bottom + minDis &&
                                babyRect.bottom <= dis2Rect.top + minDis
                            ) {
                                // 图片完全放的下
                                setBabyImageHeight(layoutConfig.babySize)
                            } else {
                                // Adds up the overlap at both ends. For example, with babyRect
                                // 100..400, dis1 bottom 110, dis2 top 380 and minDis 16: len1 =
                                // (110+16-100) + (400+16-380) = 26 + 36 = 62, and maxHeight = 300
                                // - 62 = 238.
                                val len1 =
                                    (dis1Rect.bottom + minDis - babyRect.top) + (babyRect.bottom + minDis - dis2Rect.top)
                                val maxHeight = babyRect.height() - len1
                                val weightHeight =
                                    itemView.findViewById<View>(R.id.layout_height_weight)
                                        .height
                                val weekHeight =
                                    itemView.findViewById<View>(R.id.layout_week_change)
                                        .height
                                // Also subtracts the height/weight row and the week-change row.
                                // Continuing the example with rows of 40 and 30 gives 168. A
                                // result of zero or less leaves the pending actions queued.
                                setBabyImageHeight(maxHeight - weightHeight - weekHeight)
                                DratevioLog.logDebug(
                                    tag,
                                    ("image too big, resize: " + babyRect.height()
                                            + " -> " + activeHeight)
                                )
                            }
                        }
                    }
                })
            }
        }

        /**
         * Measures both labels and adds the width difference as left margin on the narrower one,
         * so their right edges line up. For example, widths 60 and 48 give the weight label a
         * margin of 12. Nothing changes if either width is zero.
         */
        private fun alignLabelWidths(heightLabelView: View, weightLabelView: View) {

            heightLabelView.measure(heightLabelView.layoutParams.width, heightLabelView.layoutParams.height)
            weightLabelView.measure(weightLabelView.layoutParams.width, weightLabelView.layoutParams.height)
            val heightMeasuredWidth = heightLabelView.measuredWidth
            val weightMeasuredWidth = weightLabelView.measuredWidth
            if (heightMeasuredWidth > 0 && weightMeasuredWidth > 0) {
                if (heightMeasuredWidth == weightMeasuredWidth) {
                    heightLabelView.marginLeft = 0
                    weightLabelView.marginLeft = 0
                } else if (heightMeasuredWidth > weightMeasuredWidth) {
                    heightLabelView.marginLeft = 0
                    weightLabelView.marginLeft = heightMeasuredWidth - weightMeasuredWidth
                } else {
                    heightLabelView.marginLeft = weightMeasuredWidth - heightMeasuredWidth
                    weightLabelView.marginLeft = 0
                }
            }
        }

        private fun loadWeekChange() {
            // Skips the load while the host is not visible. The callback checks visibility again,
            // because it may arrive after the page was hidden.
            if (!context.isVisibleToUser()) return
            dataManager?.loadBabyData(currentDate) { data ->
                if (currentDate != data.getDate()) {
                    return@loadBabyData
                }
                if (!context.isVisibleToUser()) return@loadBabyData
                val babyWeek: Int = WeekCalculator.weekOfDate(currentDate)
                val babyData: BabyData = data.getBabyData()
                // Days left until day 280. For example, index 259 gives 20 and uses the "from due
                // date" text. Index 284 gives -5, which selects the "later than due date" text and
                // shows 5.
                val dis = (280 - (currentDate + 1))
                val content =
                    if (dis < 0) getString3(R.string.weekchange_later_due_date) else getString3(R.string.weekchange_from_due_date)
                val formattedDays = UnitTextFormatter.formatDayValue(abs(dis))
                val text = formatString(content, formattedDays)
                val spannable = SpannableString(text)
                // Colours the first occurrence of the formatted day count. If the template does
                // not contain it, no span is set.
                val start = spannable.indexOf(formattedDays)
                if (start >= 0) {
                    spannable.setSpan(
                        ForegroundColorSpan(SkinManager2.getInstance().getColor(R.color.white_a)),
                        start,
                        start + formattedDays.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                disText.text = spannable
                bindMeasurements(babyData)
                // In mate mode, the change lines use setSignedTextWithMode with no arrow drawable,
                // the button shows the week-change text, and the change container is hidden.
                if(AccountMateManager.getInstance().isInMateMode2){
                    babyChangeView.setSignedTextWithMode(getString3(R.string.yunyu_home_baby_change) + ":", babyData.babyChange, 2)
                }else {
                    babyChangeView.setSignedTextWithSignRes(
                        getString3(R.string.yunyu_home_baby_change) + ":", babyData.babyChange, 2,
                        R.drawable.icon_change_arrow
                    )
                }
                if(AccountMateManager.getInstance().isInMateMode2){
                    motherChangeView.setSignedTextWithMode(getString3(R.string.yunyu_home_mother_change) + ":", babyData.motherChange, 2)
                }else {
                    motherChangeView.setSignedTextWithSignRes(
                        getString3(R.string.yunyu_home_mother_change) + ":", babyData.motherChange, 2,
                        R.drawable.icon_change_arrow
                    )
                }
                if(AccountMateManager.getInstance().isInMateMode2){
                    weekChangeButton.setText(DynamicLangController.getPluginString(R.string.yunyu_home_week_change))
                    changeContainer.setVisibility(View.GONE)
                }else {
                    weekChangeButton.setText(DynamicLangController.getPluginString(R.string.yunyu_home_all_detail))
                }
                // Feeds pages show no image. Other pages reuse the Lottie view that bind placed at
                // child 0, and the week-based drawable serves as the fallback image.
                if (isCommunityFeeds) {
                    babyContainer.removeAllViews()
                } else {
                    var lottieView: OblatiaLottieView? = null
                    if (babyContainer.childCount > 0) {
                        val child =
                            babyContainer.getChildAt(0)
                        if (child is OblatiaLottieView) {
                            lottieView = child
                        }
                    }
                    if (lottieView != null) {
                        // The log tag carries the formatted week of this page.
                        lottieView.logTag = DratevioDateHelper.formatWeek(currentDate, positions.size)
                        lottieView.loadAnimationFromUrl(babyData.animUrl, getBabyDrawable(babyWeek))
                    }
                }
            }
        }

        private fun formatValue(value: Float): String {
            // Negative values are shown as 0. For example, -3.5 is formatted as 0.
            return formatFloat(if (value < 0) 0f else value)
        }

        /**
         * 分6个阶段
         */
        private fun getBabyDrawable(week: Int): Int {
            /*
                0~2周：默认图片1
                3～6周：默认图片2
                7～10周：默认图片3
                11～17周：默认图片4
                18～29周：默认图片5
                其余：默认图片6
             */

            if (week in 0 until 3) return R.drawable.baby_default1
            if (week in 3 until 7) return R.drawable.baby_default2
            if (week in 7 until 11) return R.drawable.baby_default3
            if (week in 11 until 18) return R.drawable.baby_default4
            if (week in 18 until 30) return R.drawable.baby_default5
            // Week 30 and above gets the last image, and so does any negative week, because it
            // matches none of the ranges above.
            return R.drawable.baby_default6
        }

        /**
         * Makes the image container a square of the shared image height and gives the wave the
         * same active height. Before measurement this is babySize.
         */
        private fun updateWaveSize() {
            ViewUtils.setViewSize(
                babyContainer,
                this@BabyInfoAdapter.getBabyImageHeight(), this@BabyInfoAdapter.getBabyImageHeight()
            )
            waveView.waveActiveHeight = this@BabyInfoAdapter.getBabyImageHeight()
        }

        fun bind(index: Int) {
            // Rebinding the same index returns before resetting listeners, views or the animation.
            if (currentDate == index) {
                return
            }
            DratevioLog.logDebug(
                tag,
                "【" + DratevioDateHelper.formatWeek(index, positions.size) + "】update：" + index
            )
            currentDate = index

            // Listeners are set again on every bind so that the captured index matches the current
            // page.
            itemView.setOnClickListener {
                context.biHandler.click(
                    117,
                    mapOf("clickpos_babygrowth" to 1)
                )
                // Opens the week-change page for this day, with the baby marked as not born.
                Router.getInstance().navigate(
                    "oblatia", "/yunyu/motherBabyWeekChanged",
                    mutableMapOf<String, Any>("day" to index, "isBabyBorn" to false)
                )
                // Under the debug switch, a click also logs the item's view tree.
                if (DratevioDebugSettings.debugConfig
                        .getBool("dratevio_home_baby_area")
                ) {
                    DratevioLog.logDebug(
                        tag,
                        ViewUtils.describeViewTree(itemView)
                    )
                }
            }

            header1Space.setOnClickListener {
                this@BabyInfoAdapter.itemClickListener?.onItemClick(0)
            }
            header2Space.setOnClickListener {
                this@BabyInfoAdapter.itemClickListener?.onItemClick(1)
            }
            header3Space.setOnClickListener {
                this@BabyInfoAdapter.itemClickListener?.onItemClick(2)
            }

            // Feeds pages always use 2 lines. Other pages use the column count from HeadDimen.
            babyChangeView.setLines(if (isCommunityFeeds) 2 else layoutConfig.columnCount)
            babyChangeView.setOnClickListener {
                //遗传关系模式下不可点
                if(AccountMateManager.getInstance().isInMateMode2){
                    return@setOnClickListener
                }
                context.biHandler.click(
                    117,
                    mapOf("clickpos_babygrowth" to 2)
                )
                // The baby-change route passes the week computed from the day and the day itself.
                // The mother route below adds isMother.
                Router.getInstance().navigate(
                    "oblatia", "/yunyu/motherBabyWeekChanged/motherDayChanged",
                    mutableMapOf<String, Any>("week" to WeekCalculator.weekOfDate(index), "day" to index)
                )
            }
            motherChangeView.setLines(if (isCommunityFeeds) 2 else layoutConfig.columnCount)
            motherChangeView.setOnClickListener {
                //遗传关系模式下不可点
                if(AccountMateManager.getInstance().isInMateMode2){
                    return@setOnClickListener
                }
                context.biHandler.click(
                    117,
                    mapOf("clickpos_babygrowth" to 3)
                )
                Router.getInstance().navigate(
                    "oblatia", "/yunyu/motherBabyWeekChanged/motherDayChanged",
                    mutableMapOf<String, Any>(
                        "week" to WeekCalculator.weekOfDate(index),
                        "day" to index,
                        "isMother" to true
                    )
                )
            }

            // In feeds mode the image area is emptied and the wave is hidden and stopped.
            if (isCommunityFeeds) {
                babyContainer.removeAllViews()
                waveView.visibility = View.GONE
                waveView.stop()
            } else {
                // Sizes the views now, with the fallback size if needed. If no measurement exists
                // yet, it queues a second resize that runs when setBabyImageHeight gets a positive
                // value.
                updateWaveSize()
                if (activeHeight <= 0) {
                    pendingActions.add { this@Holder.updateWaveSize() }
                }

                // Each bind replaces the container's children with one new looping Lottie view.
                // loadWeekChange later finds it as child 0.
                babyContainer.removeAllViews()
                babyContainer.addView(
                    OblatiaLottieView(context.activity3).apply {
                        repeatCount = LottieDrawable.INFINITE
                    }, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                // The wave receives the day index before it starts.
                waveView.position = index
                waveView.start()
            }

            // Registers a listener under this index. Each callback returns early if the holder has
            // since been rebound to another date.
            dataManager?.registerListener(index, object : DateListener {
                override fun onDateSelected(date: Int) {
                    if (currentDate != date) {
                        return
                    }
                    DratevioLog.logDebug(
                        tag,
                        "onLoading: " + DratevioDateHelper.formatWeek(date, positions.size)
                    )
                    // The selection state starts a load and shows the shimmer placeholder. It also
                    // hides the change container outside mate mode and keeps its space.
                    loadWeekChange()

                    if(!AccountMateManager.getInstance().isInMateMode2){
                        changeContainer.setVisibility(View.INVISIBLE)
                    }
                    loadingContainer.setVisible(true)
                    loadingView.startLoading()
                    failContainer.setVisible(false)
                }

                override fun onDateScrolled(date: Int) {
                    if (currentDate != date) {
                        return
                    }
                    DratevioLog.logDebug(
                        tag,
                        "onDataUpdate: " + DratevioDateHelper.formatWeek(date, positions.size)
                    )
                    // Clears every pending callback and message on the shared lifecycle handler
                    // before showing content.
                    handler.removeCallbacksAndMessages(null)
                    loadWeekChange()

                    if(!AccountMateManager.getInstance().isInMateMode2){
                        changeContainer.setVisibility(View.VISIBLE)
                    }
                    // Content state: the placeholder is stopped and hidden, and the failure view
                    // is hidden.
                    loadingContainer.setVisible(false)
                    loadingView.stopLoading()
                    failContainer.setVisible(false)
                }

                override fun onDateReset(date: Int) {
                    if (currentDate != date) {
                        return
                    }
                    DratevioLog.logDebug(
                        tag,
                        "onLoadFail: " + DratevioDateHelper.formatWeek(date, positions.size)
                    )
                    // The failure state also clears the handler and still calls loadWeekChange, so
                    // any cached data can fill the text behind the failure view.
                    handler.removeCallbacksAndMessages(null)
                    loadWeekChange()

                    if(!AccountMateManager.getInstance().isInMateMode2){
                        changeContainer.setVisibility(View.INVISIBLE)
                    }
                    loadingContainer.setVisible(false)
                    loadingView.stopLoading()
                    failContainer.setVisible(true)
                    // Removes any click listener from the failure container itself. Only the retry
                    // button responds.
                    failContainer.setOnClickListener(null)

                    // The message depends on whether a network is available at this moment.
                    failText.text =
                        getString3(if (RequestHandler.isNetworkAvailable()) R.string.failed_to_retry else R.string.network_broken)
                    // Retry asks the manager to request data again. The listener registered above
                    // then receives the resulting state.
                    retryButton.setOnClickListener(View.OnClickListener { dataManager.requestData() })
                }
            })
        }

        private fun bindMeasurements(babyData: BabyData) {
            // The height label switches at week 20 of the bound day.
            val heightName = getString3(
                if (WeekCalculator.isBeforeWeek(currentDate, 20)) R.string.yunyu_home_height1
                else R.string.yunyu_home_height2
            )
            val weightName = getString3(R.string.weight)

            // Turns off auto-size and resets to 16sp before setting new text, so the posted
            // auto-size call below starts from a fixed size.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                heightView,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
            )
            heightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                weightView,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
            )
            weightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)


            // A height between 0 and 2 is shown as "<2". The dedicated text replaces the label and
            // hides the separate mm unit view when that text is non-empty. Feeds pages leave out
            // the unit suffix.
            if (babyData.height > 0 && (babyData.height < 2)) {
                val heightExtremelyLow = getString3(R.string.yunyu_home_dratevio_height_low)
                if (heightExtremelyLow.length > 0) {
                    itemView.findViewById<View>(R.id.tv_mm).setVisible(false)
                    heightView.setText(heightExtremelyLow)
                } else {
                    heightView.setText(
                        heightName + " <2" + if (isCommunityFeeds) ""
                        else " mm"
                    )
                }
            } else {
                // Covers 0, negative values and values of 2 or more. A non-empty template embeds
                // the value and hides the separate unit view.
                val height = getString3(R.string.yunyu_home_dratevio_height)
                if (height.length > 0) {
                    itemView.findViewById<View>(R.id.tv_mm).setVisible(false)
                    heightView.setText(
                        formatString(
                            height,
                            formatValue(babyData.height)
                        )
                    )
                } else {
                    heightView.setText(
                        heightName + " " + formatValue(babyData.height) + if (isCommunityFeeds) ""
                        else " mm"
                    )
                }
            }

            // Weight follows the same pattern with a threshold of 1. For example, 0.4 is shown as
            // "<1", or as the dedicated text when that text is non-empty.
            if (babyData.weight > 0 && (babyData.weight < 1)) {
                val weightExtremelyLow = getString3(R.string.yunyu_home_dratevio_weight_low)
                if (weightExtremelyLow.length > 0) {
                    itemView.findViewById<View>(R.id.tv_g).setVisible(false)
                    weightView.setText(weightExtremelyLow)
                } else {
                    weightView.setText(
                        weightName + " <1" + if (isCommunityFeeds) ""
                        else " g"
                    )
                }
            } else {
                // Also covers zero and negative weights, which formatValue shows as 0.
                val weight = getString3(R.string.yunyu_home_dratevio_weight)
                if (weight.length > 0) {
                    itemView.findViewById<View>(R.id.tv_g).setVisible(false)
                    weightView.setText(
                        formatString(
                            weight,
                            formatValue(babyData.weight)
                        )
                    )
                } else {
                    weightView.setText(
                        weightName + " " + formatValue(babyData.weight) + if (isCommunityFeeds) ""
                        else " g"
                    )
                }
            }

            // Auto-size runs after layout, between 11sp and 17sp, or 16sp on feeds pages. It is
            // applied to each view separately.
            val maxSizeSp = if (isCommunityFeeds) 16 else 17
            heightView.post {
                DynamicViewHelper.setUniformAutoSize(
                    maxSizeSp, 11, arrayListOf<AppCompatTextView>(heightView)
                )
            }
            weightView.post {
                DynamicViewHelper.setUniformAutoSize(
                    maxSizeSp, 11, arrayListOf<AppCompatTextView>(weightView)
                )
            }
        }
    }

    /**
     * Receives the header index 0, 1 or 2 tapped on a page.
     */
    interface ItemClickListener {
        fun onItemClick(type: Int)
    }

    companion object {
        /**
         * View tag key under which onBindViewHolder stores the adapter position.
         */
        val TAG_POSITION = R.id.tag_position
    }
}
