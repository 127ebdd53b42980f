/*
 * Shows a horizontal strip of calendar days for one chart type, with an advice header above it.
 * Each call to setChartData replaces the RecyclerView adapter with a new GuidanceChartAdapter. It
 * also sets the header icon, color and localized text for the chart type, and the same type code
 * picks each day cell's bottom icon. The adapter sizes each cell to one seventh of the screen
 * width minus 48dp, marks today's cell with smaller bold text, and passes cell clicks with their
 * position to the OnItemClickListener2 set on it.
 */
package com.quavolix.calendar.todayreport.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.model.DailyReportCalendarItemData
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 图表明细建议日历列表view
 */
open class GuidanceChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var recyclerView: RecyclerView? = null

    // 建议标题
    private var adviceIconView: ImageView? = null
    private var adviceTitleView: TextView? = null

    /**
     * 列表中是否包含今天的数据
     */
    private var hasTodayData: Boolean = false

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Existing children are cleared first, so running initView again does not stack a second
        // copy of the layout; the inflated layout attaches directly to this FrameLayout.
        removeAllViews()
        ViewFactory.from(context).getLayoutInflater()
            .inflate(R.layout.layout_delegate_full_circle_chart_guidance_advice, this, true)
        recyclerView = findViewById(R.id.recycler_view)
        adviceIconView = findViewById(R.id.icon_advice_title)
        adviceTitleView = findViewById(R.id.tv_advice_title)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    /**
     * 设置图表数据
     * @param chartType 图表类型
     * @param dataList 列表集合
     */
    open fun setChartData(chartType: Int, dataList: MutableList<DailyReportCalendarItemData>?) {
        // A null list becomes an empty one, so the adapter always gets a list; because each call
        // builds a fresh adapter, a listener set on the previous adapter no longer applies.
        val itemData = dataList ?: mutableListOf()
        val adapter = GuidanceChartAdapter(chartType, itemData)
        recyclerView?.setAdapter(adapter)
        // This is true only when at least one item is today; a null or empty list yields 0 > 0,
        // which is false.
        hasTodayData = dataList?.filter { it.isToday }?.size ?: 0 > 0
        // 图表的建议语
        when (chartType) {
            TYPE_LH -> {
                adviceIconView?.setImageResource(R.drawable.icon_detail_cepailuan)
                adviceTitleView?.setTextColor(SkinManager2.getInstance().getColor(R.color.color_FFAA33))
                adviceTitleView?.setText(DynamicLangController.getPluginString(R.string.intel_sybero_report_lh_advice_tip))
            }
            TYPE_SEX -> {
                adviceIconView?.setImageResource(R.drawable.icon_detail_jianyiaiai)
                adviceTitleView?.setTextColor(SkinManager2.getInstance().getColor(R.color.color_FF4D88))
                adviceTitleView?.setText(DynamicLangController.getPluginString(R.string.intel_sybero_report_sex_advice_tip))
            }
            TYPE_PREGNANCY -> {
                adviceIconView?.setImageResource(R.drawable.icon_detail_cezaoyun)
                adviceTitleView?.setTextColor(SkinManager2.getInstance().getColor(R.color.color_4DC3FF))
                adviceTitleView?.setText(DynamicLangController.getPluginString(R.string.intel_sybero_report_zy_advice_tip))
            }
        }
    }

    /**
     * These type codes are shared by setChartData and the adapter to choose the icons and advice
     * text.
     */
    companion object {
        // 测排卵
        const val TYPE_LH = 1

        // 建议爱爱
        const val TYPE_SEX = 2

        // 测早孕
        const val TYPE_PREGNANCY = 3
    }

    /**
     * 日历列表adapter
     */
    open class GuidanceChartAdapter(
        /**图表类型*/
        var chartType: Int,
        dataList: MutableList<DailyReportCalendarItemData>
    ) : BaseQuickAdapter<DailyReportCalendarItemData, BaseViewHolder>(
        R.layout.item_delegate_love_advice_calendar,
        dataList
    ) {

        private var maxDays = 8

        /**
         * 内容宽度
         * 总宽度-左右间距
         */
        private var contentWidth = 0f

        /**
         * item 间距
         */
        private var itemSpacing = 0f

        /**
         * item宽度
         */
        private var itemWidth = 0f

        /**
         * 启用标记
         */
        open var enabledFlag = false

        /**
         * item当前选中的item位置
         */
        open var selectedPosition = 0

        /**
         * 点击事件监听器
         */
        var itemClickListener: OnItemClickListener2? = null
        override fun convert(helper: BaseViewHolder?, item: DailyReportCalendarItemData?) {

            if (helper == null) return
            if (item == null) return
            // The position is captured at bind time and used by the click listener at the end of
            // convert.
            val pos = helper.layoutPosition

            val itemView = helper.getView<View>(R.id.ll_item)
            val layBack = itemView.layoutParams as RecyclerView.LayoutParams
            // The width is reapplied on every bind because a recycled view may carry other params;
            // for example, a 1080px screen at density 3 gives (1080 − 144) / 7 ≈ 133.7, which is
            // set as 133px.
            val scaledItemNewWidth = itemWidth
            layBack.width = scaledItemNewWidth.toInt()
            layBack.height = RecyclerView.LayoutParams.WRAP_CONTENT
            itemView.layoutParams = layBack

            val topIcon = helper.getView<ImageView>(R.id.icon_top)
            val bottomIcon = helper.getView<ImageView>(R.id.icon_bottom)

            // Each type uses the same icon as the header; an unknown type keeps whatever image the
            // recycled view already had.
            when (chartType) {
                TYPE_LH -> {
                    bottomIcon.setImageResource(R.drawable.icon_detail_cepailuan)
                }

                TYPE_SEX -> {
                    bottomIcon.setImageResource(R.drawable.icon_detail_jianyiaiai)
                }

                TYPE_PREGNANCY -> {
                    bottomIcon.setImageResource(R.drawable.icon_detail_cezaoyun)
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space, so cells keep the same layout
            // whether or not an icon shows.
            if (item.isShowTop) {
                topIcon.visibility = View.VISIBLE
            } else {
                topIcon.visibility = View.INVISIBLE
            }

            if (item.isShowBottom) {
                bottomIcon.visibility = View.VISIBLE
            } else {
                bottomIcon.visibility = View.INVISIBLE
            }

            helper.setText(R.id.tips, item.month)

            val tvTitle = helper.getView<TextView>(R.id.title)
            if (tvTitle != null) {
                tvTitle.text = item.day
                // Today's cell uses 11sp bold text; other cells reset the size, fake bold and
                // typeface because a recycled holder may have shown today before.
                if (item.isToday) {
                    tvTitle.textSize = 11f
                    tvTitle.setTypeface(null, Typeface.BOLD)
                } else {
                    tvTitle.textSize = 14f
                    tvTitle.paint.isFakeBoldText = false
                    tvTitle.setTypeface(null, Typeface.NORMAL)
                }
            }

            // The listener receives this adapter, the clicked ll_item view and the position
            // captured at bind time; if no listener is set, nothing happens.
            itemView.setOnClickListener { itemClickListener?.onItemClick(this, it, pos) }
        }

        init {
            maxDays = 8
            contentWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
                .toFloat() - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 48f)
            itemSpacing =
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f).toFloat()
            // contentWidth is the display width minus 48dp, and seven cells share it with no
            // spacing between them.
            itemWidth = (contentWidth) / 7f
        }

        open fun setEnabled(v: Boolean) {
            this.enabledFlag = v
        }

        open fun setClickListener(listener: OnItemClickListener2) {
            this.itemClickListener = listener
        }

    }

    /**
     * The adapter invokes this callback when a day cell is tapped.
     */
    interface OnItemClickListener2 {
        /**
         * @param adapter adapter
         * @param e V  点击的view
         * @param pos Int  点击的view的position
         */
        fun onItemClick(adapter: BaseQuickAdapter<*, *>?, e: View?, pos: Int)
    }

}
