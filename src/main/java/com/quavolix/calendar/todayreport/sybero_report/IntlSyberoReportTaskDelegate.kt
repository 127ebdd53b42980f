/*
 * Renders one home-feed card that lists daily advice tasks from an IntlReportTaskData item and
 * lets the user tick each task as done. onCreateViewHolder looks up the card's views and caches
 * them in fields, so convert and the click handlers work on whichever views were cached last.
 * convert picks one of three states: a shimmer or no-network state, a demo state with a cover
 * sized to the card, or a normal state that feeds the task list to the nested AdviceItemAdapter. A
 * row click goes through onAdviceItemClick to toggleTaskFinish. That method flips the task
 * locally, calls SyberoReportController, and settles the result on the UI thread, where a returned
 * string is shown in an animated tips view.
 */
package com.quavolix.calendar.todayreport.sybero_report

import android.animation.ValueAnimator
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.PregnancySyncController
import com.quavolix.calendar.todayreport.sybero_report.base.IntlSyberoReportDelegate
import com.quavolix.calendar.todayreport.sybero_report.base.OnItemClickListener2
import com.quavolix.calendar.todayreport.sybero_report.model.IntlSyberoReportTaskItemDataModel
import com.quavolix.calendar.todayreport.sybero_report.model.IntlReportTaskData
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import com.third.shimmerlayout.ShimmerLoadingView
import java.util.ArrayList
import java.util.Calendar

class IntlSyberoReportTaskDelegate : IntlSyberoReportDelegate {
    private var rootView: View? = null
    private var demoCoverLayout: RelativeLayout? = null
    /**
     * Inner list adapter, created with an empty list on each onCreateViewHolder and refilled
     * through replaceData in convert.
     */
    private var adviceAdapter: AdviceItemAdapter? = null
    /**
     * The tips view and its text come from the activity's own view hierarchy, not from the card,
     * and showFeedbackMessage uses them.
     */
    private var feedbackTipsView: View? = null
    private var feedbackTipsText: TextView? = null
    private var loadingView: ShimmerLoadingView? = null
    private var noNetView: View? = null
    private var titleView: TextView? = null
    private var topDivider: TextView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Passes the host adapter to the base delegate and keeps the fragment and activity; the toggle
     * callbacks need the activity for runOnUiThread.
     */
    constructor(
        fragment: Fragment?,
        activity: Activity?,
        adapter: RecyclerView.Adapter<*>?
    ) : super(adapter) {
        this.fragment = fragment
        this.activity = activity
        tag = "IntlSyberoReportTaskDelegate"
    }

    override fun getItemType(): Int {
        return 74
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_intl_report_sybero_task_item
    }

    /**
     * The casts to non-null TextView, RelativeLayout and ShimmerLoadingView throw if the holder or
     * that view is absent, while the View? and RecyclerView? casts let a missing view become null.
     */
    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        enabled = true
        rootView = holder?.itemView?.findViewById(R.id.ll_root) as View?
        titleView = holder?.itemView?.findViewById(R.id.title_view) as TextView
        recyclerView = holder?.itemView?.findViewById(R.id.recycler_view) as RecyclerView?
        topDivider = holder?.itemView?.findViewById(R.id.top_divider) as TextView
        demoCoverLayout = holder?.itemView?.findViewById(R.id.rl_demo_cover) as RelativeLayout
        loadingView = holder?.itemView?.findViewById(R.id.sybero_loading_view) as ShimmerLoadingView
        // Rows stack vertically from top to bottom, not reversed.
        recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        noNetView = holder?.itemView?.findViewById(R.id.ll_no_net_view) as View?
        adviceAdapter = AdviceItemAdapter(ArrayList())
        recyclerView?.adapter = adviceAdapter
        // These are found through activity.findViewById, so they stay null when no activity was
        // given or its layout lacks these ids.
        if (activity != null) {
            feedbackTipsView = (activity!!.findViewById(R.id.rl_fankui_tips)) as View?
            if (activity != null) {
                feedbackTipsText = (activity!!.findViewById(R.id.tv_fankui)) as TextView
            }
        }
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Only the card in the first layout position shows the top divider.
        if (holder?.layoutPosition == 0) {
            topDivider?.visibility = View.VISIBLE
        } else {
            topDivider?.visibility = View.GONE
        }
        enabled = false
        noNetView?.setOnClickListener { v -> onNoNetViewClick(v) }
        // Items of any other type leave the card as it was last bound, apart from the divider
        // visibility and the no-network click handler.
        if (item is IntlReportTaskData) {
            val reportTaskData = item as IntlReportTaskData

            //非demo数据，而且处于加载中，需要展示loading view
            if (!reportTaskData.isDemoData && reportTaskData.isLoadingView) {
                // The early return skips title, list and click binding, so a loading card keeps
                // whatever rows it showed before. Offline, the shimmer stops and the no-network
                // view appears; online, the no-network view hides and the shimmer runs.
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    loadingView?.stopLoading()
                    noNetView?.visibility = View.VISIBLE
                } else {
                    noNetView?.visibility = View.GONE
                    loadingView?.startLoading()
                    loadingView?.visibility = View.VISIBLE
                }
                return
            }

            noNetView?.visibility = View.GONE
            // Falls back to 0 without a holder; this captured value is what the row click and
            // exposure tracking later report.
            val layoutPosition = holder?.layoutPosition ?: 0
            titleView?.text = todayAdviceTitle
            val background = titleView?.background
            // Lets the title background mirror in right-to-left layouts.
            background?.isAutoMirrored = true
            // A null list leaves the previous rows, lock flag and selected position untouched.
            if (reportTaskData.list != null) {
                adviceAdapter?.applyLocked(reportTaskData.isLock)
                adviceAdapter?.setSelectedPosition(holder?.layoutPosition!!)
                adviceAdapter?.replaceData(reportTaskData.list as Collection<IntlSyberoReportTaskItemDataModel>)
            }
            // The listener is rebound on every convert so it captures the current item and
            // layoutPosition, not those from an earlier bind.
            adviceAdapter?.bindClickListener(
                OnItemClickListener2(
                    fun(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        onAdviceItemClick(
                            item,
                            this@IntlSyberoReportTaskDelegate,
                            layoutPosition,
                            adapter,
                            view,
                            position
                        )
                    }
                )
            )

            trackExposure(rootView, fragment, activity, item, layoutPosition, moduleName)

            rootView?.setOnClickListener { v -> onRootClick(v) }
            // Demo data keeps the list bound but covers it, and the shimmer view is shown without
            // animating.
            if (reportTaskData.isDemoData) {
                demoCoverLayout?.visibility = View.VISIBLE
                loadingView?.visibility = View.VISIBLE
                loadingView?.stopLoading()
                // Posted so the cover is sized after layout, once rootView has a measured height.
                rootView?.post { refreshDemoCoverHeight(this@IntlSyberoReportTaskDelegate) }
            } else {
                loadingView?.visibility = View.GONE
                loadingView?.stopLoading()
                demoCoverLayout?.visibility = View.GONE
            }
        }
    }

    private fun onRootClick(view: View) {}
    private fun onNoNetViewClick(view: View) {}
    private val todayAdviceTitle: String
        get() = getAppName(R.string.intel_sybero_report_today_advice)
    private val moduleName: String
        get() =
            "备孕指导"

    /**
     * Copies the card's measured height onto the demo cover and asks for a new layout; rootView
     * must be set by then.
     */
    private fun refreshDemoCoverHeight(
        taskDelegate: IntlSyberoReportTaskDelegate
    ) {
        val layoutParams = taskDelegate.demoCoverLayout?.layoutParams
        layoutParams?.let {
            it.height = taskDelegate.rootView?.height!!
        }
        demoCoverLayout?.requestLayout()
    }

    /**
     * Ignores negative positions, a null item, a missing list and out-of-range rows. Any
     * exception, including a failed cast of item or of the icon view, is printed and swallowed, so
     * a bad click changes nothing.
     */
    private fun onAdviceItemClick(
        item: MultiItemEntity?,
        delegate: IntlSyberoReportTaskDelegate,
        layoutPosition: Int,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        try {
            if (position < 0 || item == null) {
                return
            }
            val reportTaskData = item as IntlReportTaskData
            if (reportTaskData.list == null || position >= reportTaskData.list.size) {
                return
            }
            val taskItemDataModel = reportTaskData.list[position] as IntlSyberoReportTaskItemDataModel
            val iconView = view.findViewById(R.id.icon) as ImageView
            toggleTaskFinish(reportTaskData, position, taskItemDataModel, iconView)

            // Exposure is reported as soon as toggleTaskFinish returns, whatever that call did; 3
            // is passed through unchanged as the first argument.
            delegate.reportExposure(
                3,
                item,
                layoutPosition,
                delegate.moduleName
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These setters and the getters below expose the cached views and host references, so callers
     * can read or replace what onCreateViewHolder found.
     */
    fun setRootView(root: View?) {
        rootView = root
    }

    fun setDemoCoverLayout(demoCoverLayout: RelativeLayout?) {
        this.demoCoverLayout = demoCoverLayout
    }

    fun setFeedbackTipsView(feedbackTipsView: View?) {
        this.feedbackTipsView = feedbackTipsView
    }

    fun setLoadingView(loadingView: ShimmerLoadingView?) {
        this.loadingView = loadingView
    }

    fun setFeedbackTipsText(feedbackTipsText: TextView?) {
        this.feedbackTipsText = feedbackTipsText
    }

    fun getActivity(): Activity? {
        return activity
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    fun getNoNetView(): View? {
        return noNetView
    }

    fun getRootView(): View? {
        return rootView
    }

    fun getDemoCoverLayout(): RelativeLayout? {
        return demoCoverLayout
    }

    fun getFeedbackTipsView(): View? {
        return feedbackTipsView
    }

    fun getLoadingView(): ShimmerLoadingView? {
        return loadingView
    }

    fun getFeedbackTipsText(): TextView? {
        return feedbackTipsText
    }

    /**
     * Flips a task between finished and unfinished optimistically: the flag and icon change first,
     * then the server callback keeps or reverts them. Nothing changes if iconView is null, if the
     * network is down (a toast is shown), or if the day span cannot be computed.
     */
    fun toggleTaskFinish(
        taskData: IntlReportTaskData,
        position: Int,
        taskItemDataModel: IntlSyberoReportTaskItemDataModel,
        iconView: ImageView?
    ) {
        if (iconView == null) {
            return
        }
        val calendarTime = taskData.calendar
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            ToastUtils2.showToastSafe(AppContextHolder.getContext(), "网络不见了，请检查网络")
            return
        }
        val dateStr = PregnancySyncController.getInstance().formatDate(calendarTime)
        // A failing day calculation aborts the toggle without any message.
        val dateSpan: Int = try {
            CalendarHelper.getDaysBetween(Calendar.getInstance(), calendarTime)
        } catch (e: Exception) {
            return
        }
        // Both positive branches show the same record alert, so only a span of 0 or below reaches
        // the toggle; a span of 1 or of 5 is refused alike.
        if (dateSpan > 1) {
            ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                CalendarDataManager.getPluginString(R.string.panel_record_alert)
            )
            return
        }
        if (dateSpan > 0) {
            ToastUtils2.showToastSafe(
                AppContextHolder.getContext(),
                CalendarDataManager.getPluginString(R.string.panel_record_alert)
            )
            return
        }
        val id = taskItemDataModel.id
        // is_finish acts as a 0/1 flag: 1 turns into 0, and any other value counts as unfinished
        // and becomes 1.
        if (taskItemDataModel.is_finish == 1) {
            taskItemDataModel.is_finish = 0
            setCheckIcon(iconView, taskItemDataModel.is_finish)
            // The Boolean passed to this callback decides whether the unfinish sticks.
            SyberoReportController.getInstance()
                .deleteDailyReport(id, dateStr) { b ->
                    postUnfinishResult(
                        this@IntlSyberoReportTaskDelegate,
                        taskItemDataModel,
                        iconView,
                        b
                    )
                }
        } else {
            taskItemDataModel.is_finish = 1
            setCheckIcon(iconView, taskItemDataModel.is_finish)
            // The String passed to this callback decides whether the finish sticks.
            SyberoReportController.getInstance()
                .postDailyReport(
                    id,
                    taskItemDataModel.name,
                    dateStr
                ) { s ->
                    postFinishResult(
                        this@IntlSyberoReportTaskDelegate,
                        taskItemDataModel,
                        iconView,
                        s
                    )
                }
        }
    }

    /**
     * Any nonzero status shows the checked icon; 0 shows the empty ring.
     */
    private fun setCheckIcon(iconView: ImageView?, status: Int) {
        iconView?.setImageResource(if (status != 0) R.drawable.oblatia_detail_xuanzhong_icon else R.drawable.shape_ring_10_b2b2b2)
    }

    /**
     * On the UI thread, true keeps the task unfinished, and false reverts it to finished and
     * restores the checked icon. With no activity the runnable is never posted, so the optimistic
     * state stays.
     */
    private fun postUnfinishResult(
        taskDelegate: IntlSyberoReportTaskDelegate,
        taskItemDataModel: IntlSyberoReportTaskItemDataModel,
        iconView: ImageView?,
        s: Boolean
    ) {
        taskDelegate.activity?.runOnUiThread(Runnable {
            taskItemDataModel.is_finish = if (!s) 1 else 0
            setCheckIcon(iconView, taskItemDataModel.is_finish)
        })
    }

    /**
     * A non-empty string counts as success: the task stays finished and the string appears as
     * feedback. A null or empty string reverts the task to unfinished. As with postUnfinishResult,
     * nothing runs without an activity.
     */
    private fun postFinishResult(
        taskDelegate: IntlSyberoReportTaskDelegate,
        taskItemDataModel: IntlSyberoReportTaskItemDataModel,
        iconView: ImageView?,
        s: String?
    ) {
        taskDelegate.activity?.runOnUiThread(Runnable {
            if (!StringUtils.isEmpty(s)) {
                taskDelegate.showFeedbackMessage(s)
            } else {
                taskItemDataModel.is_finish = 0
                setCheckIcon(iconView, taskItemDataModel.is_finish)
            }
        })
    }

    /**
     * Rows for single advice tasks, each with a title, a check icon and a divider; row clicks go
     * to the OnItemClickListener2 stored here.
     */
    class AdviceItemAdapter(adviceList: MutableList<IntlSyberoReportTaskItemDataModel>) :
        BaseQuickAdapter<IntlSyberoReportTaskItemDataModel, BaseViewHolder>(
            R.layout.layout_home_intl_report_task_item,
            adviceList
        ) {
        private var clickListener: OnItemClickListener2? = null
        private var locked = false
        private var selectedPosition = 0
        fun bindClickListener(clickListener: OnItemClickListener2) {
            this.clickListener = clickListener
        }

        fun setClickListener(clickListener: OnItemClickListener2?) {
            this.clickListener = clickListener
        }

        fun applyLocked(locked: Boolean) {
            setLocked(locked)
        }

        fun setLocked(locked: Boolean) {
            this.locked = locked
        }

        fun setSelectedPosition(selectedPosition: Int) {
            this.selectedPosition = selectedPosition
        }

        /**
         * A null helper or item leaves the row unbound.
         */
        override fun convert(helper: BaseViewHolder?, item: IntlSyberoReportTaskItemDataModel?) {
            if (helper == null) {
                return
            }
            if (item == null) {
                return
            }
            val position = helper.layoutPosition
            val itemView = helper.getView(R.id.album_item) as View?
            helper.setText(R.id.title, item.name)
            val iconView = helper.getView(R.id.icon) as ImageView?
            iconView?.setImageResource(if (item.is_finish != 0) R.drawable.oblatia_detail_xuanzhong_icon else R.drawable.shape_ring_10_b2b2b2)

            // Every row but the last shows a divider; with 3 rows, positions 0 and 1 show it and
            // position 2 hides it.
            if (position < itemCount - 1) {
                helper.getView<View?>(R.id.divider)?.visibility = View.VISIBLE
            } else {
                helper.getView<View?>(R.id.divider)?.visibility = View.GONE
            }

            // The position is captured at bind time, so a click reports the row index from the
            // last bind; with no listener set, the click does nothing.
            itemView?.setOnClickListener { v ->
                if (this@AdviceItemAdapter.clickListener != null) {
                    this@AdviceItemAdapter.clickListener!!.onItemClick(this@AdviceItemAdapter, v, position)
                }
            }
        }

        fun getClickListener(): OnItemClickListener2? {
            return clickListener
        }

        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun isLocked(): Boolean {
            return locked
        }
    }

    /**
     * tag has no initializer; the constructor assigns it.
     */
    private var tag: String

    private var fragment: Fragment? = null
    private var activity: Activity? = null

    /**
     * Fades and scales a tips view in, holds it, then fades it out. It returns without showing
     * anything when either view is null or the message is empty.
     */
    fun showTipsView(rootTipsView: View?, tvTipsView: TextView? = null, msgStr: String?) {
        if (rootTipsView == null || tvTipsView == null || TextUtils.isEmpty(msgStr)) {
            return
        }
        tvTipsView.text = msgStr
        // Fifteen evenly spaced keyframes over 2300 ms give 14 steps of roughly 164 ms each,
        // before the interpolator reshapes the timing: one step fades in, twelve hold full alpha,
        // and one fades out.
        val animator = ValueAnimator.ofFloat(
            0f, 1f,
            1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f
        )
        animator.duration = 2300L
        // A one-element array lets the update lambda keep a flag across frames.
        val scaleed = booleanArrayOf(false)
        animator.addUpdateListener { animation ->
            updateTipsAnimation(rootTipsView, scaleed, animation)
        }
        animator.start()
    }

    private fun updateTipsAnimation(
        rootTipsView: View?,
        scaleed: BooleanArray,
        animation: ValueAnimator
    ) {
        // The flag locks once alpha first reaches 1. The view therefore grows from 0 to full size
        // while fading in, but keeps full scale while fading out.
        val newAlpha = animation.animatedValue as Float
        rootTipsView?.let {
            it.alpha = newAlpha
            if (newAlpha >= 1) {
                scaleed[0] = true
            }
            if (!scaleed[0]) { //缩放
                it.scaleX = newAlpha
                it.scaleY = newAlpha
            }
            // At alpha 0, which happens at the very start and end, the view is removed from
            // layout; any other value makes it visible.
            if (newAlpha <= 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the tips views found in the activity; if they are missing, nothing is shown.
     */
    fun showFeedbackMessage(msgStr: String?) {
        showTipsView(feedbackTipsView, feedbackTipsText, msgStr)
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    fun setNoNetView(noNetViewNull: View?) {
        noNetView = noNetViewNull

    }
}
