/*
 * Runs a ViewPager2 header where each page shows one day from calendarTabs. onBindViewHolder fills
 * each page's titles from periodStateModelList and its fertility value from pointModels, and sets
 * sizes and colours that depend on SyberoFeatureGate, plus click handlers and exposure tracking.
 * reloadPeriodStates and updatePointModels refill those two lists through TaskGroupHelper tasks
 * and call notifyDataSetChanged when they finish. In sybero mode, bound views are tagged with
 * their position. The page-change callbacks, the delayed refreshHandler message and
 * reloadSyberoEfficacy use those tags with findViewWithTag to find pages, play or stop their
 * animation and fill the report text from the otherInfo cache or a SyberoCardController request.
 * currentPageIndex is state shared between onPageSelected and playPregnancyRateAnimation.
 */
package com.velmefen.seeyou.ui.activity.period.adapter

import app.account.mate.AccountMateManager
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.sybero.card.intl.SyberoCardController
import com.velmefen.seeyou.ui.activity.sybero.card.intl.SyberoFeatureGate
import com.velmefen.seeyou.ui.activity.period.model.PeriodStateModel
import com.velmefen.seeyou.ui.view.AutoSizeTextView
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.mananger.PeriodStateManager
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.chartview.util.ChartUtils2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.common.utils.getString as getString3
import com.oblatia.common.view.SignTextView
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.framework.ui.pagview.QuavolixPagView
import com.oblatia.home.tips.model.PointModel
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.utils.ViewUtils
import com.third.shimmerlayout.ShimmerLoadingView
import analytics.exposure.ExposureListener
import java.util.Calendar

/**
 * Pager adapter for the period home header; one page per calendar day in [calendarTabs].
 */
class HomeHeadV3ViewAdapter(
    val hostFragment: Fragment?,
    val viewPager: ViewPager2?,
    val calendarTabs: ArrayList<Calendar>,
    var otherInfo: HashMap<String, String>?,
) : RecyclerView.Adapter<HomeHeadV3ViewAdapter.ViewHold>() {

    private val logTag = "HomeHeadV3ViewAdapter"
    /**
     * Prefix of the tag set on fertilityClLayout; the position is appended, so page 3 is tagged
     * with this prefix followed by 3.
     */
    private val pregnancyRatePagTag = "intel_pregnancy_rate_pag_view"

    companion object {
        /**
         * Prefix of the tag set on syberoLayout, built the same way as pregnancyRatePagTag.
         */
        private const val REPORT_VIEW_TAG = "intel_headView_pregnancy_report_view"
        /**
         * Message id and delay in milliseconds for the animation replay that scheduleRefresh
         * posts.
         */
        private const val REFRESH_MESSAGE_WHAT = 1001
        private const val REFRESH_INTERVAL = 1200L
    }

    /**
     * Fertility points read by page position in onBindViewHolder; replaced whole by
     * PointRefreshTask or cleared by updatePointModels.
     */
    private var pointModels = ArrayList<PointModel>()
    /**
     * One state per calendar tab that had a non-null state, filled by reloadPeriodStates and read
     * by page position in onBindViewHolder.
     */
    private var periodStateModelList = ArrayList<PeriodStateModel>()

    /** 记录当前页面索引，用于动画播放 */
    private var currentPageIndex = -1

    init {
        // Works in sybero mode only. The animation is played first because
        // playPregnancyRateAnimation stops the page stored in currentPageIndex, which must still
        // hold the previously selected page; the index is updated last. Example: moving from page
        // 2 to page 3 stops the view tagged 2, plays the one tagged 3, then stores 3.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    val pager = viewPager ?: return
                    if (!isSyberoEnabled()) return
                    playPregnancyRateAnimation()
                    // The current page's report view is rebound so its report text can show;
                    // bindSyberoEfficacy hides the report on any other page.
                    val reportView = pager.findViewWithTag<View>(REPORT_VIEW_TAG + pager.currentItem.toString())
                    if (reportView != null) {
                        Logger2.error(logTag, "onPageSelected")
                        bindSyberoEfficacy(reportView, position)
                    }
                    currentPageIndex = pager.currentItem
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Second callback, active in both modes: it refits the selected page's auto-size title
        // after the page is selected.
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    // ViewPager2 的第一个子控件是内部的 RecyclerView
                    val childAt = viewPager?.getChildAt(0)
                    if (childAt is RecyclerView) {
                        // Returns null when no holder is attached for that position, and then
                        // nothing is refitted.
                        val holder = childAt.findViewHolderForAdapterPosition(position)
                        if (holder is ViewHold) {
                            holder.mainTitleTv.refitText()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /** Refresh handler */
    private val refreshHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Created on the main looper, so the delayed replay runs on the UI thread; messages with
        // any other id are ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == REFRESH_MESSAGE_WHAT) {
                playPregnancyRateAnimation()
            }
        }
    }

    /**
     * 注册内容区与怀孕率区域的曝光统计
     */
    private fun trackExposure(viewHold: ViewHold, day: Int, position: Int) {
        // Registers two once-only exposure trackers that need the whole view visible (ratio 1.0).
        // The content area reports HOME_HEAD_PERIOD_INFO and the fertility area reports
        // HOME_HEAD_PERIOD_FLOWER, each with this page's getStatParams. Both event names embed the
        // day offset, e.g. day 2 gives tvTitle_v2_bi_2. Without a host fragment nothing is
        // registered.
        try {
            val host = hostFragment ?: return
            viewHold.contentLayout?.let { layout ->
                AnalyticsAgent.trackClick(
                    layout,
                    ExposureEntityBuilder.newBuilder()
                        .setFragment(host)
                        .setEventName("tvTitle_v2_bi_$day")
                        .setOnlyOnce(true)
                        .setExposureRatio(1.0f)
                        .setExposureListener(object : ExposureListener {
                            override fun onExposureCompelete(
                                complete: Boolean,
                                s: String,
                                biEntity: BiEntity,
                            ) {
                                PeriodHomeStatisticsController.getInstance().showModuleWithMap(
                                    PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO,
                                    getStatParams(position)
                                )
                            }

                            override fun onInterpectExposure(
                                s: String,
                                biEntity: BiEntity,
                            ): Boolean = false
                        })
                        .build()
                )
            }
            viewHold.fertilityLayout?.let { layout ->
                AnalyticsAgent.trackClick(
                    layout,
                    ExposureEntityBuilder.newBuilder()
                        .setFragment(host)
                        .setEventName("homeheadv2viewmodel_flower_78_$day")
                        .setOnlyOnce(true)
                        .setExposureRatio(1.0f)
                        .setExposureListener(object : ExposureListener {
                            override fun onExposureCompelete(
                                complete: Boolean,
                                s: String,
                                biEntity: BiEntity,
                            ) {
                                PeriodHomeStatisticsController.getInstance().showModuleWithMap(
                                    PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER,
                                    getStatParams(position)
                                )
                            }

                            override fun onInterpectExposure(
                                s: String,
                                biEntity: BiEntity,
                            ): Boolean = false
                        })
                        .build()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 播放怀孕率动画
     */
    fun playPregnancyRateAnimation() {
        // Stops the animation on the page stored in currentPageIndex, then starts the one on the
        // current page. Each lookup finds nothing unless the pager holds a view tagged for that
        // position.
        try {
            viewPager ?: return
            if (!isSyberoEnabled()) return

            // The tag lookups below work only on views that onBindViewHolder tagged in sybero
            // mode. The initial -1 matches no tag, so the first call only starts the current page.
            val prePagView = viewPager.findViewWithTag<View>(pregnancyRatePagTag + currentPageIndex.toString())
            if (prePagView != null) {
                val preViewBgPregnancyRate = prePagView.findViewById<View>(R.id.view_bg_pregnancy_rate)
                val preLLBgPregnancyRate = prePagView.findViewById<View>(R.id.ll_bg_pregnancy_rate)
                if (preViewBgPregnancyRate is QuavolixPagView) {
                    // Made visible again because a non-sybero bind of the same recycled holder
                    // sets it to GONE.
                    preViewBgPregnancyRate.visibility = View.VISIBLE
                    preViewBgPregnancyRate.stop()
                }
                // Clears the flower background that each sybero bind sets, leaving the animation
                // view on its own.
                preLLBgPregnancyRate?.background = null
            }

            // When currentPageIndex equals the current item, as for a replay from refreshHandler,
            // the same view is stopped above and started again here.
            val pagView = viewPager.findViewWithTag<View>(pregnancyRatePagTag + viewPager.currentItem.toString())
            if (pagView != null) {
                val viewBgPregnancyRate = pagView.findViewById<View>(R.id.view_bg_pregnancy_rate)
                val llBgPregnancyRate = pagView.findViewById<View>(R.id.ll_bg_pregnancy_rate)
                if (viewBgPregnancyRate is QuavolixPagView) {
                    viewBgPregnancyRate.visibility = View.VISIBLE
                    viewBgPregnancyRate.setRepeatCount(0)
                    viewBgPregnancyRate.play()
                }
                llBgPregnancyRate?.background = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 在后台重新加载各日期的经期状态并刷新列表 */
    fun reloadPeriodStates() {
        // onExcute clears and refills periodStateModelList in place, so a bind that runs while it
        // is working can see an empty or partial list and take the blank-title path. onFinish then
        // rebinds every page.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any {
                periodStateModelList.clear()
                periodStateModelList.addAll(loadPeriodStates())
                return periodStateModelList
            }

            override fun onFinish(result: Any?) {
                notifyDataSetChanged()
            }
        })
    }

    override fun onBindViewHolder(viewHold: ViewHold, position: Int) {

        try {
            // Titles are looked up by position; an index past the end of periodStateModelList
            // throws, and the catch blanks both titles.
            viewHold.mainTitleTv.text = periodStateModelList[position].mainTxt
            viewHold.subTitleTv.text = periodStateModelList[position].subTxt


        } catch (e: Exception) {
            viewHold.mainTitleTv.text = ""
            viewHold.subTitleTv.text = ""
        }

        // 调整怀孕率布局尺寸：备孕模式下更大
        var flowerSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 100f)
        // The same square size goes to the background layout and the animation view, 100 dp
        // normally and 110 dp in sybero mode.
        if (isSyberoEnabled()) {
            flowerSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 110f)
        }
        viewHold.pregnancyRateBgLayout?.let {
            ViewUtils.setViewSize(it, flowerSize, flowerSize)
        }
        viewHold.pregnancyRatePag?.let {
            ViewUtils.setViewSize(it, flowerSize, flowerSize)
        }
        viewHold.infoParentView?.let { infoParentView ->
            val lp = infoParentView.layoutParams
            // Sybero mode uses a 0 dp top margin and 5 dp otherwise. The layout params are changed
            // in place, so requestLayout is needed for them to apply.
            val topPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), if (isSyberoEnabled()) 0f else 5f).toInt()
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = topPx
            }
            infoParentView.requestLayout()
        }
        if (isSyberoEnabled()) {
            // These tags are what findViewWithTag uses in onPageSelected,
            // playPregnancyRateAnimation and reloadSyberoEfficacy. They are set only in sybero
            // mode.
            viewHold.fertilityClLayout?.tag = pregnancyRatePagTag + position.toString()
            viewHold.syberoLayout?.tag = REPORT_VIEW_TAG + position.toString()

            // Holders are recycled between modes, so each branch sets its own colours, drawables
            // and visibility instead of relying on layout defaults.
            viewHold.fertilityValueTv.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
            viewHold.fertilityTipTv.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
            // -1 removes the right arrow, as in the empty-subtitle case of the other branch.
            viewHold.subTitleTv.setRightDrawableResource(-1)

            Logger2.error(logTag, "onBindViewHolder")
            // For any page that is not current, this only hides the report and its loading view.
            bindSyberoEfficacy(viewHold.syberoLayout, position)
            viewHold.pregnancyRateBgLayout.background = SkinManager2.getInstance().getDrawable(R.drawable.intel_sybero_flower_bg)
            viewHold.pregnancyRatePag.setPath("assets://intel_sybero_flower.pag")
            // Every sybero bind restarts the 1200 ms timer. After a burst of binds, for example
            // while the pager lays out neighbouring pages, the animation plays once, 1200 ms after
            // the last bind.
            scheduleRefresh()
        } else {
            viewHold.fertilityValueTv?.setTextColor(SkinManager2.getInstance().getColor(R.color.flower_yuejing_b))
            viewHold.fertilityTipTv?.setTextColor(SkinManager2.getInstance().getColor(R.color.flower_yuejing_b))
            // Hides the report and the animation that an earlier sybero bind may have shown on
            // this recycled holder.
            viewHold.reportTextView.visibility = View.GONE

            viewHold.pregnancyRateBgLayout.background = SkinManager2.getInstance().getDrawable(R.drawable.flower_yuejing_b)
            viewHold.pregnancyRatePag.visibility = View.GONE
            // 默认模式下，根据是否有文本来决定右箭头
            val subTitleText = viewHold.subTitleTv.text
            // Reads the text set above, so a blank or missing state leaves the subtitle without an
            // arrow.
            if (subTitleText.trim().isNotEmpty()) {

                viewHold.subTitleTv.setRightDrawableResource(R.drawable.today_alb_arrow_zuo2)
            } else {
                viewHold.subTitleTv.setRightDrawableResource(-1)
            }
        }


        /** 怀孕几率点信息 */
        val countryModelList = pointModels
        try {
            // pointModels is indexed by page position as well. The value is written only when the
            // point's date is this page's day; otherwise the text keeps whatever an earlier bind
            // set. An index past the end, as with the empty list after updatePointModels(null),
            // shows --.
            val point = countryModelList[position]
            // 判断点的日期是否与当前页日期为同一天
            val isToday = CalendarHelper.isSameDay(calendarTabs[position], point.getDate())
            if (isToday) {
                if (point.getValue() > 0) {
                    // Example: a value of 23.5 becomes 23.5%, and splitValue breaks that string
                    // into two parts. setBoldPrefixText gives the first part the size-20 span. The
                    // fallbacks 0 and .0% are used when a part is null.
                    val keepTwoArr = ChartUtils2.splitValue(point.getValue().toString() + "%")
                    setBoldPrefixText(
                        AppContextHolder.getContext(),
                        viewHold.fertilityValueTv,
                        keepTwoArr[0] ?: "0",
                        keepTwoArr[1] ?: ".0%", 20, false, false
                    )
                } else {
                    viewHold.fertilityValueTv.text = "--"
                }
            }
        } catch (e: Exception) {
            viewHold.fertilityValueTv.text = "--"
        }

        // The day offset from today to this page's day goes into the exposure event names.
        trackExposure(viewHold, CalendarHelper.daysBetween(Calendar.getInstance(), calendarTabs[position]), position)

        // 前一天
        viewHold.leftItemView.setOnClickListener { v: View? ->
            viewPager?.let {
                // Moving the pager fires onPageSelected and its callbacks; index 0 is the lower
                // bound.
                if (it.currentItem > 0) {
                    it.currentItem = it.currentItem - 1
                }
            }
        }
        // 后一天
        viewHold.rightItemView.setOnClickListener { v: View? ->
            viewPager?.let {

                // itemCount - 1 is the upper bound, so the last page never moves further right.
                if (it.currentItem < itemCount - 1) {
                    it.currentItem = it.currentItem + 1
                }
            }
        }

        // 内容区点击，跳转到今日报告页
        viewHold.contentLayout.setOnClickListener { v: View? ->
            val param = getStatParams(position)
            // Content and sybero clicks report the same module and are told apart only by "index"
            // (1 or 2).
            param["index"] = 1
            PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO, param)
            // openTodayReport sends the pager's current item, not the position this holder was
            // bound for.
            openTodayReport()
        }
        viewHold.syberoLayout.setOnClickListener { v: View? ->
            val param = getStatParams(position)
            param["index"] = 2
            PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO, param)
            openTodayReport()
        }
        // 怀孕率花朵点击
        viewHold.fertilityLayout.setOnClickListener { v: View? ->
            PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER, getStatParams(position))
            openTodayReport()
        }

        // The label depends on mate mode and is resolved through DynamicLangController on every
        // bind.
        viewHold.detailTv.text = DynamicLangController.getPluginString(
            if (AccountMateManager.getInstance().isInMateMode2()) {
                R.string.mode_home_header_detail
            } else {
                R.string.yunyu_home_all_detail
            }
        )
    }

    private fun openTodayReport() {
        // The route receives the current page index and the whole calendarTabs list.
        val map = HashMap<String, Any>()
        viewPager?.let {
            map["position"] = it.currentItem
        }
        map["tabs"] = calendarTabs
        Router.getInstance().navigate("oblatia://", "/intel/today/report_v2", map)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHold {
        // Inflated through the skin ViewFactory, with the parent used for layout params but not
        // attached, as RecyclerView requires.
        val view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.home_head_v3_content_item, parent, false)
        return ViewHold(view)
    }

    fun reloadSyberoEfficacy(otherInfo: HashMap<String, String>?) {
        // When the gate is off, this returns early and leaves the cache untouched. Otherwise the
        // cache is replaced before the rebind so that the rebind reads the new entries.
        if (!isSyberoEnabled()) return
        Logger2.error(logTag, "reloadSyberoEfficacyInfo")
        replaceOtherInfo(otherInfo)

        // 检查当前页面是否需要更新efficiency信息
        try {
            // Only the current page is rebound; other pages read the new cache on their next bind
            // while current.
            viewPager?.let { pager ->
                val currentView = pager.findViewWithTag<View>(REPORT_VIEW_TAG + pager.currentItem.toString())
                if (currentView != null) {
                    val currentPosition = pager.currentItem
                    bindSyberoEfficacy(currentView, currentPosition)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 更新怀孕几率点信息 */
    fun updatePointModels(newPointModels: List<PointModel>?) {
        // A null or empty list is applied at once on the calling thread. A non-empty one goes
        // through PointRefreshTask, which zeroes some values before the adapter sees them.
        if (newPointModels.isNullOrEmpty()) {

            pointModels.clear()
            notifyDataSetChanged()
        } else {

            TaskGroupHelper.addTask(AppContextHolder.getContext(), PointRefreshTask(newPointModels, this))
        }
    }

    override fun getItemCount(): Int {
        return calendarTabs.size
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        try {
            // Drops a pending replay so the delayed animation does not run after the adapter has
            // left the RecyclerView.
            refreshHandler.removeMessages(REFRESH_MESSAGE_WHAT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up each child view once when the holder is created. Every lookup uses !!, so a layout
     * missing any of these ids throws at creation.
     */
    class ViewHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemRootView: View // 条目根布局
        var mainTitleTv: AutoSizeTextView // 标题
        var subTitleTv: AutoSizeTextView // 二级标题

        var fertilityValueTv: TextView // 怀孕率数值
        var fertilityTipTv: TextView //怀孕tips
        var leftItemView: View // 前一天item
        var rightItemView: View // 后一天item
        var contentLayout: RelativeLayout// 内容布局
        var fertilityLayout: RelativeLayout// 怀孕率布局
        var pregnancyRatePag: QuavolixPagView
        var pregnancyRateBgLayout: LinearLayout
        var reportTextView: SignTextView //备孕报告
        var infoParentView: View // 信息区父控件
        var syberoLayout: View // 备孕模式
        var fertilityClLayout: View // 怀孕率内容布局
        var detailTv: TextView // 详解文本


        init {
            itemRootView = itemView
            mainTitleTv = itemView.findViewById<AutoSizeTextView>(R.id.home_head_v3_title_tv)!!
            subTitleTv = itemView.findViewById<AutoSizeTextView>(R.id.home_head_v3_SubTitle_tv)!!

            fertilityValueTv = itemView.findViewById<TextView>(R.id.head_v3_fertility_value_tv)!!
            fertilityTipTv = itemView.findViewById<TextView>(R.id.head_v3_fertility_tip_tv)!!
            leftItemView = itemView.findViewById<View>(R.id.home_head_v3_left_item_v)!!
            rightItemView = itemView.findViewById<View>(R.id.home_head_v3_right_item_v)!!
            contentLayout = itemView.findViewById<RelativeLayout>(R.id.head_v3_content_rl)!!
            fertilityLayout = itemView.findViewById<RelativeLayout>(R.id.head_v3_fertility_rl)!!
            pregnancyRatePag = itemView.findViewById<QuavolixPagView>(R.id.view_bg_pregnancy_rate)!!
            pregnancyRateBgLayout = itemView.findViewById<LinearLayout>(R.id.ll_bg_pregnancy_rate)!!
            reportTextView = itemView.findViewById<SignTextView>(R.id.tv_report)!!
            infoParentView = itemView.findViewById<View>(R.id.view_info_parent)!!
            syberoLayout = itemView.findViewById<View>(R.id.ll_sybero)!!
            fertilityClLayout = itemView.findViewById<View>(R.id.head_v3_fertility_cl_rl)!!
            detailTv = itemView.findViewById<TextView>(R.id.home_head_v3_detail_tv)!!
        }
    }

    /**
     * The report is shown only for the current page: the gate must be on and position must equal
     * viewPager.currentItem, otherwise the report is hidden. otherInfo is keyed by the position as
     * a string. A cached entry is shown at once. A missing one first gets an empty entry, so later
     * binds skip a second request, and then SyberoCardController is asked about that page's day.
     */
    fun bindSyberoEfficacy(rootView: View?, position: Int) {
        rootView ?: return
        // Guards the calendarTabs lookup used by the request below.
        if (position < 0 || position >= calendarTabs.size) return

        val reportTextView = rootView.findViewById<View>(R.id.tv_report) as? SignTextView
        val mShimmerLoadingView = rootView.findViewById<View>(R.id.sybero_loading_view) as? ShimmerLoadingView

        if (!isSyberoEnabled() || viewPager == null || position != viewPager.currentItem) {
            reportTextView?.visibility = View.GONE
            mShimmerLoadingView?.hideLoading()
            return
        }

        var syberoInfo: String? = null
        mShimmerLoadingView?.hideLoading()
        val cachedInfo = otherInfo
        // A key that is present counts as cached even when it holds the empty entry;
        // showSyberoReport then hides the report until the reply fills the entry in.
        if (cachedInfo != null && cachedInfo.containsKey(position.toString())) {
            syberoInfo = otherInfo?.get(position.toString())!!
        }
        if (syberoInfo != null) {
            showSyberoReport(reportTextView, mShimmerLoadingView, syberoInfo)
        } else {
            otherInfo?.put(position.toString(), "")
            Logger2.error(logTag, "loadSyberoEfficacyInfo requestHomeEfficacyData position:$position")
            SyberoCardController.getInstance().requestEfficacyData(
                calendarTabs[position]
            ) { model ->
                runOnMain {
                    if (model != null) {
                        otherInfo?.put(position.toString(), model.efficacy_content)
                        showSyberoReport(reportTextView, mShimmerLoadingView, model.efficacy_content)
                    } else {
                        reportTextView?.visibility = View.GONE
                        otherInfo?.remove(position.toString())
                    }
                }
            }
        }
    }


    private fun isSyberoEnabled(): Boolean = SyberoFeatureGate.isEnabled()

    private fun scheduleRefresh() {
        // 清除所有当前刷新消息
        if (refreshHandler.hasMessages(REFRESH_MESSAGE_WHAT)) {
            refreshHandler.removeMessages(REFRESH_MESSAGE_WHAT)
        }
        // Removing before sending keeps at most one replay message queued.
        val heartbeatMessage = refreshHandler.obtainMessage(REFRESH_MESSAGE_WHAT)
        refreshHandler.sendMessageDelayed(heartbeatMessage, REFRESH_INTERVAL)
    }

    /**
     * Copies the entries instead of keeping the caller's map, so later changes to the argument do
     * not reach the cache. A null argument leaves an empty cache, so each page requests its report
     * again the next time it is bound as the current page. Does nothing when the gate is off.
     */
    fun replaceOtherInfo(otherInfo: HashMap<String, String>?) {
        if (!isSyberoEnabled()) return
        if (this.otherInfo == null) {
            this.otherInfo = HashMap()
        }
        this.otherInfo?.clear()
        if (otherInfo != null) {
            this.otherInfo?.putAll(otherInfo)
        }
    }

    /**
     * Empty info hides the report. Otherwise the localized title, followed by a colon, and the
     * text are set with an arrow that points left in RTL layouts. The loading view is hidden in
     * every case.
     */
    private fun showSyberoReport(reportTextView: SignTextView?, mShimmerLoadingView: ShimmerLoadingView?, info: String) {
        if (StringUtils.isEmpty(info)) {
            reportTextView?.visibility = View.GONE
            mShimmerLoadingView?.hideLoading()
            return
        }
        reportTextView?.visibility = View.VISIBLE
        mShimmerLoadingView?.hideLoading()
        val drawableRes = if (BitmapRtlUtil.isRtlLayout()) R.drawable.intel_home_sybero_icon_arrow_left else R.drawable.intel_home_sybero_icon_arrow
        reportTextView?.setSignedTextWithSignRes(
            getString3(R.string.intl_report_sybero_title) + ":",
            info,
            2,
            drawableRes
        )
    }

    /**
     * 设置前缀文本字号，可选加粗
     */
    private fun setBoldPrefixText(
        context: Context, textView: TextView, boldValue: String, lastTxt: String,
        boldSp: Int, isShowSpace: Boolean, isBold: Boolean,
    ) {
        // Only the prefix gets the size span. For boldValue 23 and lastTxt .5% with no space, the
        // text is 23.5% and the span covers indexes 0 to 2. boldSp is passed through dpToPx, so
        // AbsoluteSizeSpan receives pixels.
        val boldEndIndex = boldValue.length
        val spannableString = SpannableStringBuilder("$boldValue${if (isShowSpace) " " else ""}$lastTxt")

        val sizeSpan = AbsoluteSizeSpan(DeviceUtils2.dpToPx(context, boldSp.toFloat()).toInt())
        spannableString.setSpan(sizeSpan, 0, boldEndIndex, android.text.Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        if (isBold) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            spannableString.setSpan(boldSpan, 0, boldEndIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = spannableString
    }

    /** 怀孕点任务：线程更新怀孕点数据 */
    class PointRefreshTask(
        private val pointModels: List<PointModel>,
        private val adapter: HomeHeadV3ViewAdapter,
    ) : TaskGroupHelper.TaskCallback {

        /**
         * Changes values on the caller's PointModel objects themselves, then puts them in the
         * adapter's list, and onFinish rebinds every page. interval is the daysBetween count from
         * the current cycle's start to today.
         */
        override fun onExcute(): Any {
            val cycle = CalendarProviderController.getInstance().getCurrentCycle()
            val periodDayCount = CalendarController2.getInstance().currentPeriodManager.getPeriodLength()
            val interval = CalendarHelper.daysBetween(cycle.startCalendar, Calendar.getInstance())

            // Example: a period length of 5 and an interval of 9 take this branch. A point whose
            // daysBetween from the cycle start is 12, over 10, is zeroed; one at 8 keeps its
            // value. Points for which daysBetween(point date, today) is negative are zeroed
            // whatever their distance from the start.
            if (interval > periodDayCount) {
                // 距本周期开始已超过经期天数
                for (point in pointModels) {
                    if (CalendarHelper.daysBetween(point.date, Calendar.getInstance()) >= 0) {
                        if (CalendarHelper.daysBetween(cycle.startCalendar, point.date) > periodDayCount * 2) {
                            point.value = 0f
                        }
                    } else {
                        point.value = 0f
                    }
                }
            } else {
                // Within the period length, only points on postpartum days or on days inside a
                // pregnancy are zeroed.
                for (point in pointModels) {
                    if (CalendarController2.getInstance().isPostpartumDay(point.date) ||
                        CalendarController2.getInstance().currentPregnancyManager.isDateInPregnancy(point.date)
                    ) {
                        point.value = 0f
                    }
                }
            }

            // The list is replaced here rather than in onFinish, so any bind that runs before
            // notifyDataSetChanged already reads the new points.
            adapter.pointModels.clear()
            adapter.pointModels.addAll(pointModels)
            return true
        }

        override fun onFinish(result: Any?) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns a new map on each call, so click handlers can add index without affecting others.
     * days is the daysBetween offset from today to the page's day.
     */
    private fun getStatParams(position: Int): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        val days = CalendarHelper.daysBetween(Calendar.getInstance(), calendarTabs[position])
        param["days"] = days
        return param
    }

    /**
     * Synchronized on the adapter, so overlapping reloadPeriodStates tasks do not build lists at
     * the same time. Days whose state is null are skipped, so the result can be shorter than
     * calendarTabs.
     */
    @Synchronized
    private fun loadPeriodStates(): ArrayList<PeriodStateModel> {
        val modelList = ArrayList<PeriodStateModel>()
        for (calendar in calendarTabs) {
            val view = PeriodStateManager.instance.invoke().value.getPeriodState(calendar)
            if (view != null) {
                modelList.add(view)
            }
        }
        return modelList
    }
}
