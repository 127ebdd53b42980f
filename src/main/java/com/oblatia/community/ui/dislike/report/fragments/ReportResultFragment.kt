/*
 * Shows the result screen after a report is sent, with the content title, the current time, the
 * report type, the reason and the description. initView finds the views, hides the shared title
 * bar and wires the OK button and a touch listener on the scroll view. bindResult fills the views,
 * so it has to run after initView. Until then every view field is null and each null-safe
 * assignment is skipped. The touch listener switches the host's bottom sheet between draggable and
 * fixed so that the inner scroll view scrolls first.
 */
package com.oblatia.community.ui.dislike.report.fragments

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.quavolix.intl.DateFormatUtil
import com.oblatia.community.R
import com.oblatia.community.model.CommunityReportConfig
import com.oblatia.community.model.CommunityReportReason
import app.helpers.AppHelper
import java.util.Calendar

/**
 * 举报结果
 */
class ReportResultFragment : ReportFragment() {

    /**
     * These views stay null until initView runs, and bindResult only reaches them through
     * null-safe calls.
     */
    private var scrollView: NestedScrollView? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var typeView: TextView? = null
    private var reasonTitleView: TextView? = null
    private var reasonView: TextView? = null
    private var desView: TextView? = null
    private var okButton: TextView? = null

    /**
     * Holds the raw Y of the last touch event in the current gesture and is reset to 0 when the
     * gesture ends.
     */
    private var lastTouchY: Float = 0f

    override fun getLayout(): Int {
        return R.layout.community_reportdetail_fragment_result
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)
        scrollView = rootView?.findViewById(R.id.nestedScrollView)
        // Hides the title bar that comes from ReportFragment, together with its bottom divider
        // line.
        titleBarCommon?.visibility = View.GONE
        titleBarCommon?.viewBottomLine?.visibility = View.GONE

        titleView = rootView?.findViewById(R.id.tv_title)
        timeView = rootView?.findViewById(R.id.tv_time)
        typeView = rootView?.findViewById(R.id.tv_type)
        reasonTitleView = rootView?.findViewById(R.id.ed_reason_title)
        reasonView = rootView?.findViewById(R.id.tv_reason)
        desView = rootView?.findViewById(R.id.tv_des)

        // When the flag is on, the title and description take their text alignment from the parent
        // view.
        if (AppHelper.isFlagEnabled()) {
            titleView?.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
            desView?.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
        }

        okButton = rootView?.findViewById(R.id.tv_ok)
        okButton?.setOnClickListener { onOkClick(it) }

        // The listener returns false, so the scroll view still scrolls on its own events.
        scrollView?.setOnTouchListener { _, event -> onContentTouch(event) }
    }

    fun bindResult(config: CommunityReportConfig?, reason: CommunityReportReason?, des: String, visibleReportReason: Boolean) {
        titleView?.apply {
            // The title falls back to the content body and then to an empty string. For example,
            // an empty title with the body "abc" shows "abc".
            val title = getReportHost()?.getExtra()?.contentTitle
            text = if (title != null && title.isNotEmpty()) {
                title
            } else {
                val contentBody = getReportHost()?.getExtra()?.contentBody
                if (contentBody != null && contentBody.isNotEmpty()) contentBody else ""
            }
        }
        timeView?.apply {
            // The time shown is when bindResult runs, formatted as a medium date.
            val now = Calendar.getInstance()
            text = DateFormatUtil.formatDateMedium(now)
        }
        typeView?.text = config?.type_name
        reasonView?.text = reason?.reason
        // The reason label and the reason text are always shown or hidden together.
        if(visibleReportReason){
            reasonTitleView?.visibility = View.VISIBLE
            reasonView?.visibility = View.VISIBLE
        } else {
            reasonTitleView?.visibility = View.GONE
            reasonView?.visibility = View.GONE
        }
        desView?.text = des
        // An empty description is replaced with the "none" placeholder string.
        if(des.isEmpty()){
            desView?.text  = AppHelper.getString(R.string.community_report_result_state_none)
        }
    }

    private fun onOkClick(view: View) {
        getReportHost()?.finishActivityWithAnim()
    }

    private fun onContentTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, a press at rawY 500 that moves to 520 gives deltaY 20, a downward
                // drag. While the scroll view can still scroll up, the sheet is locked. At the
                // top, the sheet becomes draggable. A deltaY of 0 leaves it as it was.
                val deltaY = event.rawY - lastTouchY
                if (deltaY > 0) {
                    val canScroll = scrollView?.canScrollVertically(-1) ?: false
                    getReportHost()?.getBottomSheetBehavior()?.isDraggable = !canScroll
                } else if (deltaY < 0) {
                    val canScroll = scrollView?.canScrollVertically(1) ?: false
                    getReportHost()?.getBottomSheetBehavior()?.isDraggable = !canScroll
                }
                // Moving the reference point on each event makes deltaY the step since the
                // previous move, not since the press.
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastTouchY = 0f
            }
        }
        // The event is never consumed, so the scroll view's own scrolling is unchanged.
        return false
    }
}
