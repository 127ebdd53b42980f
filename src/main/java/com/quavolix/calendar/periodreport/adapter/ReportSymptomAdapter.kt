/*
 * Horizontal symptom picker: one row is highlighted as selected, and that row's model is pushed to
 * an external chart view and a name label. A tap updates selectedPosition, rebinds every row so
 * only the new row keeps the selected style, and then scrolls the list so the tapped row sits
 * centred. The list's LinearLayoutManager and its on-screen rectangle are captured in a posted
 * runnable, after the first layout. Scrolling does nothing until that runnable has run.
 */
package com.quavolix.calendar.periodreport.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.model.ReportSymptomModel
import com.quavolix.chartview.util.DensityUtils
import com.quavolix.chartview.view.IntlSymptomHalfYearChartView
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory

class ReportSymptomAdapter(
    symptomChartView: IntlSymptomHalfYearChartView?,
    nameTextView: TextView?,
    recyclerView: RecyclerView?
) :
    BaseSymptomAdapter<ReportSymptomAdapter.ReportSymptomViewHolder>() {

    /**
     * Starts at 0, so the first row is selected and fills the chart on its first bind.
     */
    private var selectedPosition = 0

    private var layoutManager:LinearLayoutManager?=null

    var visibleRect: Rect = Rect()

    /**
     * Sizes are converted from dp once, with the app context: icons are 48dp when selected and
     * 30dp otherwise, and each row is treated as 78dp wide for centring.
     */
    private var selectedSize = DensityUtils.dp2px(AppContextHolder.getContext(), 48.0f)

    private var normalSize = DensityUtils.dp2px(AppContextHolder.getContext(), 30.0f)

    private var itemWidth = DensityUtils.dp2px(AppContextHolder.getContext(), 78.0f)

    private var symptomChartView: IntlSymptomHalfYearChartView?=null

    private var recyclerView:RecyclerView?=null

    private var nameTextView:TextView?=null

    init {
        if (symptomChartView != null) {
            this.symptomChartView = symptomChartView
        }

        if (recyclerView != null) {
            this.recyclerView = recyclerView
            val runnable =  Runnable {
                initLayoutManager(recyclerView)
            }
            // Posting defers the lookup until the RecyclerView has been attached and laid out, so
            // the visible rectangle is no longer empty.
            recyclerView.post(runnable)
        }
        if (nameTextView != null) {
            this.nameTextView = nameTextView
        }
    }
    private fun initLayoutManager(recyclerView: RecyclerView) {
        // The cast throws if the list has no LinearLayoutManager or uses a different type of
        // layout manager.
        layoutManager=recyclerView.layoutManager as LinearLayoutManager
        // The visible rectangle is captured only once, so scroll maths is based on the list's
        // position at that moment.
        recyclerView.getGlobalVisibleRect(visibleRect)
    }

    // Scrolls so that the selected item sits in the middle of the visible list area.
    private fun scrollToSelected() {
        val location = intArrayOf(0, 0)

        // If the row is off screen or not yet laid out, location stays 0,0 and the scroll is by
        // minus itemCenter.
        layoutManager?.findViewByPosition(selectedPosition)?.let {
           it.getLocationInWindow(location)
        }

        // itemRight actually holds the visible width, not a right edge.
        var itemRight = visibleRect.right - visibleRect.left
        var itemLeft = visibleRect.left

        // Worked example: left 0, width 1080, itemWidth 234 px at 3x density gives 540 - 117 + 0 =
        // 423. A row at x 700 then scrolls by 277 px.
        val itemCenter = (itemRight) / 2 - itemWidth / 2 + itemLeft

        recyclerView?.let {
            it.smoothScrollBy(location[0] - itemCenter, 0)
        }
    }

    /**
     * Every unselected row is reset in full because recycled holders may still carry the selected
     * style: transparent background, a 30dp icon at half alpha, and 13sp grey text.
     */
    private fun resetItem(viewHold: ReportSymptomViewHolder) {
        SkinManager2.getInstance().setBackgroundColor(viewHold.itemLayout, R.color.transparent)
        val layoutParams = viewHold.symptomIcon.layoutParams
        layoutParams.width = normalSize
        layoutParams.height = normalSize
        viewHold.symptomIcon.layoutParams = layoutParams
        viewHold.symptomIcon.setImageAlpha(128)

        SkinManager2.getInstance().setTextColor(viewHold.symptomName, R.color.black_b)
        SkinManager2.getInstance().setTextColor(viewHold.symptomTimes, R.color.black_b)
        viewHold.symptomTimes.setTextSize(13.0f)
    }

    /**
     * Besides styling the row with a background, a 48dp fully opaque icon and 16sp text, this
     * pushes the model to the name label and the chart. Any rebind of the selected row refreshes
     * them again.
     */
    private fun applySelectedStyle(viewHold: ReportSymptomViewHolder, reportSymptomModel: ReportSymptomModel) {
        SkinManager2.getInstance().setBackgroundDrawable(viewHold.itemLayout, R.drawable.period_cycle_symptom_item_bg)
        with(viewHold.symptomIcon) {
            val layoutParams = this.layoutParams
            layoutParams.width = selectedSize
            layoutParams.height = selectedSize
            this.layoutParams = layoutParams
            this.setImageAlpha(255)
        }

        SkinManager2.getInstance().setTextColor(viewHold.symptomName, R.color.black_at)
        SkinManager2.getInstance().setTextColor(viewHold.symptomTimes, R.color.black_at)
        viewHold.symptomTimes.setTextSize(16.0f)
        nameTextView?.text = reportSymptomModel.symptomName
        symptomChartView?.let {
            it.data = reportSymptomModel
        }
    }

    override fun onItemClick(
        view: View,
        reportSymptomModel: ReportSymptomModel,
        position: Int
    ) {
        selectedPosition=position
        // A full rebind is used so the previously selected row is reset as well as the new row
        // restyled.
        notifyDataSetChanged()
        // The scroll is posted so it runs after the rebind and layout, when the tapped row's
        // position on screen has been updated.
        recyclerView?.post {
            scrollToSelected()
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportSymptomViewHolder {
        val layoutInflater = ViewFactory.from(parent.context).layoutInflater
        val view = layoutInflater.inflate(R.layout.layout_period_cycle_symptom, parent, false)
        return ReportSymptomViewHolder(view)
    }

    override fun bindItem(
        viewHold: ReportSymptomViewHolder,
        position: Int,
        reportSymptomModel: ReportSymptomModel
    ) {
        bindIcon(viewHold.symptomIcon, reportSymptomModel)
        bindName(viewHold.symptomName, reportSymptomModel)
        // Shows the total count with an x prefix, for example 3 becomes "x3".
        viewHold.symptomTimes.setText("x" + reportSymptomModel.getAllTimes())
        if (position == selectedPosition) applySelectedStyle(
            viewHold,
            reportSymptomModel
        ) else resetItem(viewHold)
    }


    class ReportSymptomViewHolder(view: View) : BaseSymptomViewHold(view) {
        var itemLayout: LinearLayout = getView(R.id.symptom_item_ll)

        var symptomIcon: ImageView = getView(R.id.symptom_icon_iv)

        var symptomName: TextView = getView(R.id.symptom_name_tv)

        var symptomTimes: TextView = getView(R.id.symptom_times_tv)
    }
}
