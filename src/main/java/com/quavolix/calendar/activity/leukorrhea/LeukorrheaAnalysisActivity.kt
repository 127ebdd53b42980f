/*
 * Shows the leukorrhea analysis screen: a list of per-cycle analysis rows, or an empty state whose
 * button lets the user correct a period end date. onCreate wires everything in order: register for
 * dispatcher events, set the title bar, find the views, build the RecyclerView and adapter, obtain
 * the view model and observe its list, then trigger loading. Results from the view model's
 * analysisList reach showModels. showModels either shows the empty state or refills the list it
 * shares with the adapter. A matching dispatcher event reruns the load, and onDestroy unregisters
 * the listener.
 */
package com.quavolix.calendar.activity.leukorrhea

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import calendar.period.LegacyResultCallback
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.leukorrhea.adapter.LeukorrheaAnalysisAdapter
import com.quavolix.calendar.activity.leukorrhea.model.LeukorrheaAnalysisModel
import com.quavolix.calendar.activity.leukorrhea.viewmodel.LeukorrheaAnalysisViewModel
import com.quavolix.calendar.controller.BiStatisticsController
import com.quavolix.calendar.util.PeriodRecordHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.app.common.util.StringUtil
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import java.util.ArrayList
import java.util.Calendar

class LeukorrheaAnalysisActivity : TorneViaActivity(), ExtendOperationListener {

    private val tag = LeukorrheaAnalysisActivity::class.java.simpleName
    private var recyclerView: RecyclerView? = null
    private var adapter: LeukorrheaAnalysisAdapter? = null
    private var viewModel: LeukorrheaAnalysisViewModel? = null
    private var loadingView: LoadingView? = null
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter drawing stale rows.
     */
    private val models = ArrayList<LeukorrheaAnalysisModel>()

    protected override fun getLayoutId(): Int {
        return R.layout.activity_analysis_mood_layout
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: initLogic needs the view model from setListener and the loading view
        // from initUI. Because all the steps share one try, an exception in an early step silently
        // skips every later one.
        try {
            ExtendOperationDispatcher.getInstance().addListener(this)
            initTitle()
            initUI()
            setListener()
            initLogic()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addListener call in onCreate, so the dispatcher stops calling back into a
        // destroyed activity.
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    /**
     * Puts the loading view into its loading state first, then asks the view model to load. The
     * result comes back asynchronously through the analysisList observer set in setListener, not
     * as a return value.
     */
    private fun initLogic() {
        try {
            if (loadingView != null) {
                loadingView!!.setStatus(
                    111101,
                    DynamicLangController.getPluginString(R.string.report_export_loading)
                )
            }
            if (viewModel != null) {
                viewModel!!.loadAnalysis()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun initTitle() {
        titleBarCommon.setTitle(
            DynamicLangController.getPluginString(
                R.string.calendar_module_sybero_baidai
            )
        )
        titleBarCommon.viewBottomLine.visibility = View.GONE
        titleBarCommon.setRightText(
            DynamicLangController.getPluginString(
                R.string.calendar_SymptomsAnalysisRecordActivity_string_7
            )
        )
        // The application context is passed, so the record screen is started from a non-activity
        // context.
        titleBarCommon.rightTextView.setOnClickListener {
            LeukorrheaAnalysisRecordActivity.enter(applicationContext)
        }
    }

    private fun initUI() {
        recyclerView = findViewById<View>(R.id.recycle_view) as RecyclerView
        loadingView = findViewById<View>(R.id.lv_loading_view) as LoadingView
        setRecycleViewAttribute()
    }

    private fun setListener() {
        // The view model is scoped to this activity, and observation is bound to its lifecycle, so
        // updates stop after the activity is destroyed.
        viewModel =
            ViewModelProviders.of(this).get(LeukorrheaAnalysisViewModel::class.java)
        if (viewModel != null && viewModel!!.analysisList != null) {
            viewModel!!.analysisList.observe(this, Observer { models ->
                showModels(models)
            })
        }
        if (loadingView != null && loadingView!!.button != null) {
            // The empty-state button opens an end-date picker. The chosen date is recorded, and
            // the click itself is recorded separately.
            loadingView!!.button.setOnClickListener(View.OnClickListener {
                // 点击布局底部引导页”修正月经期”按钮
                PeriodRecordHelper.getInstance().showEndDatePicker(
                    this@LeukorrheaAnalysisActivity
                ) { date ->
                    val endDate =
                        StringUtil.toInt(
                            DateFormatUtil.getFormatter().format(
                                "yyyyMMdd",
                                date as Calendar
                            )
                        )
                    BiStatisticsController.getInstance().recordItemWithDate(
                        1,
                        7,
                        3,
                        endDate
                    )
                }
                // This runs as soon as the button is clicked, before the picker returns a date;
                // the date callback above fires later.
                BiStatisticsController.getInstance().recordBi(
                    applicationContext,
                    1,
                    7,
                    2
                )
            })
        }
    }

    /**
     * A null list is ignored and leaves the current screen unchanged. An empty list switches the
     * loading view to its no-data style, with skinned image, button text and colors, and records
     * that event. A non-empty list hides the loading view and replaces the shared list contents.
     */
    private fun showModels(models: ArrayList<LeukorrheaAnalysisModel>?) {
        if (models == null) {
            return
        }
        try {
            if (models.isEmpty()) {
                if (loadingView != null) {
                    loadingView!!.setStatus(
                        80400011,
                        DynamicLangController.getPluginString(R.string.calendar_loading_view_leukorrhea_no_data)
                    )
                }
                SkinManager2.getInstance()
                    .setImageSkin(loadingView?.imageView, R.drawable.no_record)
                if (loadingView?.button != null) loadingView?.button?.text =
                    DynamicLangController.getPluginString(R.string.report_export_edit_period)
                SkinManager2.getInstance()
                    .setBackgroundSkin(loadingView?.button, R.drawable.btn_red_stroke_selector)
                SkinManager2.getInstance().setTextColorSkin(
                    loadingView?.button,
                    R.color.btn_red_stroke_color_selector
                )
                BiStatisticsController.getInstance().recordBi(
                    applicationContext,
                    1,
                    7,
                    1
                )
            } else {
                // 先隐藏loadingView, 再刷新数据
                if (loadingView != null) loadingView!!.hide()
                // The list is cleared and refilled in place, and notifyDataSetChanged then rebinds
                // every row, because the adapter references this exact list.
                this.models.clear()
                this.models.addAll(models)
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setRecycleViewAttribute() {
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this@LeukorrheaAnalysisActivity)
            adapter = LeukorrheaAnalysisAdapter(this, models).apply {
                setHasStableIds(true)
            }
            it.addItemDecoration(object : RecyclerView.ItemDecoration() {
                // Computed once, when the decoration is created: 8 dp converted to pixels.
                val spacing =
                    DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Every item gets the spacing on top. Only the last item also gets three times
                    // the spacing at the bottom, so with 5 items, position 4 gets 8 dp above and
                    // 24 dp below.
                    val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                    position?.let {
                        outRect.top = spacing
                        if (it == state.itemCount - 1) {
                            outRect.bottom = spacing * 3
                        }
                    }
                }
            })
            it.adapter = adapter
        }
    }

    /**
     * Either of these two operation keys triggers a full reload through initLogic; every other key
     * is ignored.
     */
    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        if (operationKey == -40801 || operationKey == -1243) {
            initLogic()
        }
    }

    companion object {
        /**
         * This static field holds the callback passed to start and outlives any single activity
         * instance.
         */
        private var notificationListener: LegacyResultCallback? = null

        @SuppressLint("StartActivityUseError")
        fun start(context: Context, listener: LegacyResultCallback?) {
            notificationListener = listener
            val intent = Intent().also {
                it.setClass(context, LeukorrheaAnalysisActivity::class.java)
                // NEW_TASK allows start to be called with a non-activity context, such as an
                // application context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
