/*
 * Shows a list of per-cycle mood analyses and switches to a no-data state when there is nothing to
 * show. onCreate registers the activity with ExtendOperationDispatcher, then builds the title bar
 * and the RecyclerView, observes the view model, and finally asks it to load. Results arrive
 * through analysisLiveData. A non-empty result replaces the contents of the models list that the
 * adapter shares, while an empty one turns the loading view into a prompt whose button opens an
 * end-date picker. Two dispatcher operation keys trigger a reload, and the listener is removed in
 * onDestroy.
 */
package com.quavolix.calendar.activity.mood

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.period.LegacyResultCallback
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.mood.adapter.MoodAnalysisAdapter
import com.quavolix.calendar.activity.mood.model.MoodAnalysisModel
import com.quavolix.calendar.activity.mood.viewmodel.MoodAnalysisViewModel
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
import java.util.Calendar

class MoodAnalysisOneActivity : TorneViaActivity(), ExtendOperationListener {
    private val tag = "MoodAnalysisOneActivity"

    private var recyclerView: RecyclerView? = null
    private var adapter: MoodAnalysisAdapter? = null
    private var viewModel: MoodAnalysisViewModel? = null
    private var loadingView: LoadingView? = null

    /**
     * This is the same ArrayList instance handed to MoodAnalysisAdapter, so refreshes must change
     * it in place rather than reassign it, or the adapter would keep showing the old list.
     */
    private var models = ArrayList<MoodAnalysisModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: setListener uses loadingView found in initUI, and initLogic uses the
        // viewModel created in setListener, so reordering would make the null-safe calls silently
        // do nothing. Any exception here is only printed, which can leave the screen partly set
        // up.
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

        // Unregistering stops the process-wide dispatcher from calling excuteExtendOperation on a
        // destroyed activity.
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    override fun getLayoutId() = R.layout.activity_analysis_mood_layout

    /**
     * 初始化页面导航栏UI
     */
    private fun initTitle() {
        titleBarCommon.title = DynamicLangController.getPluginString(R.string.calendar_layout_analy_mood_record_string_2)
        titleBarCommon.viewBottomLine.visibility = View.GONE

        titleBarCommon.setRightText(DynamicLangController.getPluginString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7))

        // The right-hand title text opens the record screen using the application context rather
        // than this activity.
        titleBarCommon.rightTextView.setOnClickListener { _: View? -> MoodAnalysisRecordActivity.enter(applicationContext) }
    }

    /**
     * 初始化控制页面UI
     */
    private fun initUI() {
        recyclerView = findViewById(R.id.recycle_view)
        loadingView = findViewById(R.id.lv_loading_view)

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // If the layout has no recycle_view, no adapter is created, and later notifyDataSetChanged
        // calls are skipped through the null-safe call.
        val recyclerView = recyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = MoodAnalysisAdapter(this, models)
        adapter?.setHasStableIds(true)
        recyclerView.addItemDecoration(MoodAnalysisItemDecoration())
        recyclerView.adapter = adapter
    }

    /**
     * 初始化控制页面Listener
     */
    private fun setListener() {
        viewModel = ViewModelProviders.of(this).get(MoodAnalysisViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so it only delivers while the
        // activity is active and is dropped after destroy.
        viewModel?.analysisLiveData?.observe(this, object : Observer<ArrayList<MoodAnalysisModel>> {
            private fun refreshModels(moodAnalysisModels: ArrayList<MoodAnalysisModel>?) {
                // A null result is ignored, so the current rows and loading state stay as they
                // were.
                if (moodAnalysisModels == null) return

                try {
                    // An empty result leaves models untouched and only restyles the loading view
                    // into the no-data prompt, with its image, button text, colours and an
                    // analytics record.
                    if (moodAnalysisModels.isEmpty()) {
                        loadingView?.setStatus(80400011, getString(R.string.calendar_loading_view_mood_no_data))
                        SkinManager2.getInstance().setImageDrawable(loadingView?.imageView, R.drawable.no_record)
                        loadingView?.button?.text = getString(R.string.report_export_edit_period)
                        SkinManager2.getInstance().setBackground(loadingView?.button, R.drawable.btn_red_stroke_selector)
                        SkinManager2.getInstance().setTextColor(loadingView?.button, R.color.btn_red_stroke_color_selector)
                        BiStatisticsController.getInstance().recordBi(applicationContext, 1, 7, 1)

                    } else {
                        loadingView?.hide()

                        // Clearing and refilling keeps the shared list instance, so the full
                        // refresh below rebinds every row from the new data.
                        models.clear()
                        models.addAll(moodAnalysisModels)
                        adapter?.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onChanged(moodAnalysisModels: ArrayList<MoodAnalysisModel>) {
                refreshModels(moodAnalysisModels)
            }
        })

        // The no-data button records one analytics event on click and a second when a day is
        // picked. That second event carries the chosen day formatted as yyyyMMdd and turned into
        // an eight-digit integer.
        loadingView?.button?.setOnClickListener { _: View? ->
            PeriodRecordHelper.getInstance().showEndDatePicker(this) { selectDay ->
                BiStatisticsController.getInstance().recordItemWithDate(1, 7, 3, StringUtil.toInt(DateFormatUtil.getFormatter().format("yyyyMMdd", selectDay as Calendar)))
            }
            BiStatisticsController.getInstance().recordBi(applicationContext, 1, 7, 2)
        }
    }

    /**
     * 初始化页面模型
     */
    private fun initLogic() {
        try {
            // The loading state is shown before the request, and it is replaced only when the
            // analysisLiveData observer receives a result.
            loadingView?.setStatus(111101, getString(R.string.report_export_loading))
            viewModel?.loadAnalysis()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // Only these two operation keys cause a reload; any other key is ignored. A reload goes
        // back through initLogic, so the loading state shows again until new data arrives.
        if (operationKey == -40801 || operationKey == -1243) {
            initLogic()
        }
    }

    companion object {

        /**
         * Held in the companion object, so the value set by start outlives any single activity
         * instance.
         */
        private var notificationListener: LegacyResultCallback? = null

        /**
         * 跳转到页面
         */
        @SuppressLint("StartActivityUseError")
        fun start(context: Context, mNotifationListener: LegacyResultCallback?) {

            notificationListener = mNotifationListener

            val intent = Intent()
            intent.setClass(context, MoodAnalysisOneActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an Activity,
            // such as the application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
