/*
 * Binds one list row that shows an advice card for an ovulation-test report, with wording, icons
 * and colors switched to an intercourse-advice variant when itemType is 72. onCreateViewHolder
 * finds the row's views and attaches a horizontal IntlTimeItemAdapter. convert then fills them
 * from IntlSyberoReportAdviceData: header, day timeline, the bold-prefixed bottom lines, a
 * demo/lock cover, exposure tracking and click reporting. Clicks on the row or on any timeline
 * cell report action 3 unless the item is locked. Locked real (non-demo) data also schedules a
 * premium prompt through the hosting fragment.
 */
package com.quavolix.calendar.todayreport.sybero_report

import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.sybero_report.base.IntlSyberoReportDelegate
import com.quavolix.calendar.todayreport.sybero_report.base.OnItemClickListener2
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportAdviceData
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportCalendarItemData
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV2Fragment
import com.quavolix.intl.IntlManager
import com.quavolix.intl.view.SubscribeLockView
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import analytics.exposure.ExposureListenerAdapter
import app.AppContextHolder
import language.LanguageHelper

/**
 * 排卵试纸报告 文字建议
 * @className IntelSyberoReportAdviceDelegate
 */
open class IntelSyberoReportAdviceDelegate(
    var fragment: Fragment?,
    var activity: Activity?,
    adapter: RecyclerView.Adapter<*>?
) : IntlSyberoReportDelegate(adapter) {
    private var logTag2: String
    /**
     * Created in onCreateViewHolder; until then it is null, and convert's safe calls leave the
     * timeline untouched.
     */
    private var timeAdapter: IntlTimeItemAdapter? = null

    /**
     * These view references belong to the delegate, not to a holder, so convert writes to the
     * views found by the most recent onCreateViewHolder call rather than to the helper it
     * receives.
     */
    var rootView: View? = null
    private var titleView: TextView? = null
    private var topDivider: TextView? = null
    private var recyclerView: RecyclerView? = null

    var bottomLayout: LinearLayout? = null
    /**
     * Overlay shown for demo or locked data; syncDemoCoverHeight stretches it to the root's
     * measured height.
     */
    var demoCoverLayout: RelativeLayout? = null

    private var premiumLockView: SubscribeLockView? = null

    init {
        logTag2 = "IntelSyberoReportAdviceDelegate"
    }

    /**
     * Caches the row's views and wires the timeline; convert relies on these fields being set
     * first.
     */
    override fun onCreateViewHolder(helper: BaseViewHolder?, type: Int) {
        super.onCreateViewHolder(helper, type)
        // Set to true here and reset to false on every convert.
        enabled = true
        rootView = helper?.itemView?.findViewById(R.id.ll_root)
        // When helper is null the lookup yields null and the non-null cast throws, so this needs a
        // holder whose layout contains these ids.
        titleView = helper?.itemView?.findViewById<View>(R.id.title_view) as TextView
        recyclerView = helper?.itemView?.findViewById(R.id.recycler_view)
        topDivider = helper?.itemView?.findViewById<View>(R.id.top_divider) as TextView
        bottomLayout = helper?.itemView?.findViewById<View>(R.id.ll_bottom) as LinearLayout
        demoCoverLayout = helper?.itemView?.findViewById<View>(R.id.rl_demo_cover) as RelativeLayout
        premiumLockView = helper?.itemView?.findViewById(R.id.period_report_premium_sbv)

        recyclerView?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        // The cell adapter receives the same itemType, so cells choose the same icon variant as
        // the card; it starts empty until convert supplies days.
        timeAdapter = IntlTimeItemAdapter(itemType, arrayListOf())
        recyclerView?.adapter = timeAdapter
    }

    override fun getItemType(): Int {
        return 68
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_intl_report_sybero_item
    }

    @Suppress("UNCHECKED_CAST")
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        // The divider shows on the first row only; a null helper hides it.
        if (helper != null && helper.layoutPosition == 0) {
            topDivider?.visibility = View.VISIBLE
        } else {
            topDivider?.visibility = View.GONE
        }
        enabled = false
        if (item is IntlSyberoReportAdviceData) {
            titleView?.setText(getAdviceHeader())
            // 测试多语言翻转
            titleView?.background?.isAutoMirrored = true
            // 设置时间轴数据
            if (item.time != null) {
                // Lock state and row position are stored before replaceData refreshes the cells;
                // helper!! throws if helper is null while time is non-null.
                timeAdapter?.updateLocked(item.isLock)
                timeAdapter?.layoutPosition = helper!!.layoutPosition
                timeAdapter?.replaceData(item.time as Collection<IntlSyberoReportCalendarItemData>)
            }
            // 设置底部建议
            bindAdviceBottom(bottomLayout, item)

            // Falls back to 0 without a holder; this value is the floor in exposure and click
            // reports.
            val position = helper?.layoutPosition ?: 0
            // Demo or locked data shows the cover; the lock view is hidden in both branches.
            if (item.isDemoData() || item.isLock) {
                premiumLockView?.setVisibility(View.GONE)
                demoCoverLayout?.setVisibility(View.VISIBLE)
                // Posted so rootView has been measured before its height is copied to the cover.
                rootView?.post {
                    syncDemoCoverHeight(this@IntelSyberoReportAdviceDelegate)
                }
            } else {
                demoCoverLayout?.setVisibility(View.GONE)
                premiumLockView?.setVisibility(View.GONE)
            }
            trackExposure(
                childView = rootView,
                fragment = fragment,
                activity = activity,
                item = item,
                floor = position,
                entrance = getAdviceTitle()
            )
            // Cell clicks ignore the passed adapter, view and position and report the whole card;
            // exceptions are printed, not propagated.
            timeAdapter?.setOnItemClickListener { _, _, _ ->
                try {
                    if (item.isLock) {
                        return@setOnItemClickListener
                    }
                    reportExposure(
                        action = 3,
                        item = item,
                        floor = position,
                        entrance = getAdviceTitle()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Same rule as cell clicks: a locked item reports nothing.
            rootView?.setOnClickListener {
                if (item.isLock) {
                    return@setOnClickListener
                }
                reportExposure(
                    action = 3,
                    item = item,
                    floor = position,
                    entrance = getAdviceTitle()
                )
            }
            // Demo data never triggers the prompt, even when locked.
            if (item.isLock && item.isDemoData().not()) {
                showPremiumDialog(rootView)
            }
        }
    }

    /**
     * Entrance label for analytics, chosen by itemType, not localized.
     */
    private fun getAdviceTitle(): String {
        return if (itemType == 72) {
            "爱爱建议"
        } else {
            "排卵试纸建议"
        }
    }

    /**
     * If the cover has no layout params the height is left as is, though a layout pass is still
     * requested; rootView!! throws only when params exist and rootView is null.
     */
    private fun syncDemoCoverHeight(delegate: IntelSyberoReportAdviceDelegate) {
        val layoutParams = delegate.demoCoverLayout?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = delegate.rootView!!.height
        }
        delegate.demoCoverLayout?.requestLayout()
    }

    /**
     * Resolves the router stub through the default ProtocolInterpreter and asks it for the code;
     * open so subclasses can replace the source.
     */
    open fun getPremiumMembershipCode3(): String {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .getPremiumMembershipCode()
    }

    /**
     * The event name includes the view's hashCode (0 for null), so each view gets its own
     * once-only event; with ratio 0.5 set, the completion callback asks the fragment to show the
     * dialog.
     */
    private fun showPremiumDialog(v: View?) {
        AnalyticsAgent.trackClick(
            v,
            ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setEventName("showPremiumDialog_" + if (v == null) 0 else (v).hashCode())
                .setOnlyOnce(true)
                .setExposureRatio(0.5f)
                .setExposureListener(object : ExposureListenerAdapter() {
                    // Runs whether or not exposure succeeded; fragments that are not
                    // IntelTodayReportV2Fragment are ignored.
                    override fun onExposureCompleted(
                        isSuccessExposure: Boolean,
                        eventname: String?,
                        entity: BiEntity?
                    ) {
                        (fragment as? IntelTodayReportV2Fragment)?.showPremiumDialogIfNeeded()
                    }

                })
                .build()
        )
    }

    /**
     * Joins the shared first line and a type-specific second line with a newline.
     */
    private fun getLockInfo(): String {
        return if (itemType == 72) {
            DynamicLangController.getString(R.string.intl_report_lock_info_0) + "\n" + DynamicLangController.getString(R.string.intl_report_lock_info_1)
        } else {
            DynamicLangController.getString(R.string.intl_report_lock_info_0) + "\n" + DynamicLangController.getString(R.string.intl_report_lock_info_2)
        }
    }

    /**
     * 设置底部建议布局
     */
    protected fun bindAdviceBottom(llBottom: LinearLayout?, data: IntlSyberoReportAdviceData) {
        // Without a bottom layout nothing is bound and its visibility is not changed.
        if (llBottom == null) return
        llBottom.visibility = View.VISIBLE
        val startTimeView = llBottom.findViewById<View>(R.id.tv_advice_title_start) as TextView
        val endTimeView = llBottom.findViewById<View>(R.id.tv_advice_title_end) as TextView
        val adviceContentView = llBottom.findViewById<View>(R.id.tv_advice_title_advice) as TextView
        val adviceTagView = llBottom.findViewById<View>(R.id.tv_advice_title) as TextView // 建议影响标签
        val adviceIcon = llBottom.findViewById<View>(R.id.icon_advice_title) as ImageView
        // These default to the intercourse-advice strings; the else branch overwrites all three
        // with the ovulation-test strings.
        var advicePerHeader = getAppName(R.string.intel_sybero_report_sex_advice_tip_start)
        var advicePerHeader2 = getAppName(R.string.intel_sybero_report_sex_advice_tip_end)
        var advicePerHeader3 = getAppName(R.string.intel_sybero_report_sex_advice_tip_advice)
        if (itemType == 72) {
            adviceTagView.text =
                getAppName(R.string.intel_sybero_report_sex_advice_tip)
            SkinManager2.getInstance()
                .setTextColor(adviceTagView, R.color.intl_sybero_report_advice_title_red)
            adviceIcon.setImageResource(R.drawable.detail_icon_sex)
        } else {
            advicePerHeader =
                getAppName(R.string.intel_sybero_report_lh_advice_tip_start)
            advicePerHeader2 = getAppName(R.string.intel_sybero_report_lh_advice_tip_end)
            advicePerHeader3 = getAppName(R.string.intel_sybero_report_lh_advice_tip_advice)
            adviceTagView.text = getAppName(R.string.intel_sybero_report_lh_advice_tip)
            SkinManager2.getInstance()
                .setTextColor(adviceTagView, R.color.intl_sybero_report_advice_title_yellow)
            adviceIcon.setImageResource(R.drawable.detail_icon_pailuan)
        }
        // Each line gets its header in bold followed by the matching data field.
        setBoldHeader(startTimeView, advicePerHeader, data.startTime)
        setBoldHeader(endTimeView, advicePerHeader2, data.endTime)
        setBoldHeader(adviceContentView, advicePerHeader3, data.advice)
    }

    /**
     * Card title chosen by itemType, shown in titleView by convert.
     */
    private fun getAdviceHeader(): String {
        return if (itemType == 72) {
            getAppName(R.string.intel_sybero_report_sex_advice)
        } else {
            getAppName(R.string.intel_sybero_report_lh_advice)
        }
    }

    /**
     * Only the header is bolded: with header "Start:" (6 chars) and info "Mon" the text is "Start:
     * Mon" and the span covers 0..6. Empty info shows the header alone, fully bold.
     */
    protected fun setBoldHeader(tvView: TextView?, headerStr: String, info: String) {
        tvView?.apply {
            val builder: SpannableString = if (!TextUtils.isEmpty(info)) {
                SpannableString("$headerStr $info")
            } else {
                SpannableString(headerStr)
            }
            // setSpan方法 : 各个参数分别为 SpannableString(字符串), Span对象(操作样式),开始位置,结束位置，标识符
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, headerStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(builder)
        }
    }

    /**
     * 生成与标题等长的空格字符串
     */
    open fun getBlankString(titleStr: String): String? {
        // One space per character: "Tip" gives three spaces. Empty input gives an empty string, so
        // null is never returned.
        val builder = StringBuilder()
        if (!StringUtils.isEmpty(titleStr)) {
            for (i in 0 until titleStr.length) {
                builder.append(" ")
            }
        }
        return builder.toString()
    }

    /**
     * 适配阿拉伯语左右镜像操作
     */
    open fun isArabicLanguage(): Boolean {
        // Compares only the language part of the current locale with "ar", ignoring region.
        return LanguageHelper.toLocale(IntlManager.getInstance().getCurrentLanguage()).language == "ar"
    }

    /**
     * 设置首行缩进
     * @param textView 文字控件
     * @param str 文字
     * @param leadingMargin 首行缩进（单位是px）
     */
    open fun setTextWithLeadingMargin(textView: TextView, str: String?, leadingMargin: Int) {
        // Indents the first line by leadingMargin px and later lines by 0; the span covers the
        // whole text.
        val spannableString = SpannableString(str)
        spannableString.setSpan(
            LeadingMarginSpan.Standard(leadingMargin, 0),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        textView.setText(spannableString)
    }

    /**
     * 当前时间轴适配器
     * @property itemType Int
     * @property tag String
     */
    class IntlTimeItemAdapter(itemType: Int, dataList: MutableList<IntlSyberoReportCalendarItemData>) :
        BaseQuickAdapter<IntlSyberoReportCalendarItemData, BaseViewHolder>(
            R.layout.layout_home_intl_report_sybero_calendar_item,
            dataList
        ) {
        var itemType = itemType
        var locked: Boolean = false
        var layoutPosition: Int = 0

        var clickListener: OnItemClickListener2? = null

        private val tag: String = "IntlTimeItemAdapter"
        private var spacingDp: Int = 8 // 设置间距大小，单位为dp

        private var itemOffset: Float = 0f
        /**
         * Computed once when the adapter is built: e.g. a 1080 px screen minus 144 px for 48dp
         * gives 936, about 133 px per cell.
         */
        private var contentWidth =
            DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 48f)
        private val paddingPx = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
        private val cellWidth = contentWidth / 7 // 7个日期

        fun updateLocked(value: Boolean) {
            locked = value
        }

        /**
         * Stores the listener that handleItemClick invokes; replaced on each convert of the card.
         */
        fun setOnItemClickListener(value: OnItemClickListener2) {
            clickListener = value
        }

        override fun convert(
            helper: BaseViewHolder?,
            item: IntlSyberoReportCalendarItemData?
        ) {
            // A missing holder or item skips binding, leaving the recycled view as it was.
            val pos = helper?.layoutPosition ?: return
            item ?: return

            val llRoot = helper.getView<View>(R.id.ll_item)

            val params =
                llRoot.layoutParams as RecyclerView.LayoutParams
            // Forces the computed width so cells line up regardless of the item layout's own
            // width.
            params.width = cellWidth.toInt()
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT
            llRoot.layoutParams = params

            val dayIconTop = helper.getView<ImageView>(R.id.icon_top)
            val dayIcon = helper.getView<ImageView>(R.id.icon_bottom)
            val dayTitle = helper.getView<TextView>(R.id.title)
            val dayTips = helper.getView<TextView>(R.id.tips)

            if (itemType == 72) {
                dayIcon.setImageResource(R.drawable.detail_icon_sex)
            } else {
                dayIcon.setImageResource(R.drawable.detail_icon_pailuan)
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows of icons stay aligned
            // across cells.
            if (item.isShowTop) {
                dayIconTop.visibility = View.VISIBLE
            } else {
                dayIconTop.visibility = View.INVISIBLE
            }
            if (item.isShowBottom) {
                dayIcon.visibility = View.VISIBLE
            } else {
                dayIcon.visibility = View.INVISIBLE
            }
            if (item.isToday) {
                dayTips.visibility = View.VISIBLE
            } else {
                dayTips.visibility = View.INVISIBLE
            }
            helper.setText(R.id.title, item.day)

            // The position is captured at bind time and passed to the listener.
            llRoot.setOnClickListener {
                handleItemClick(this, pos, it)
            }
        }

        private fun handleItemClick(adapter: IntlTimeItemAdapter, position: Int, view: View) {
            // Does nothing when no listener has been set.
            adapter.clickListener?.onItemClick(adapter, view, position)
        }

    }
}
