/*
 * Shows weight records as a list split by each record's isHuaiyun flag into a first section and a
 * pre-pregnancy section, with a table header row for each section and a header view pinned at the
 * top that follows scrolling. reload fetches the records off the main thread, builds one mixed
 * list of records, TableTitle headers and a section label string, and passes it to showRecords or
 * showEmptyState. Both of those give the same list to CeilScrollListener, so its header indices
 * match the adapter's positions. Tapping a record opens a one-item bottom dialog whose choice goes
 * to onDeleteChoice, and any FlagPair event rebuilds the list.
 */
package com.oblatia.tools.dratevioWeight

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.event2.FlagPair
import com.quavolix.calendar.recordflow.manager.RecordFlowController
import com.quavolix.calendar.model.WeightRecordModel
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.dratevio.base.utils.LifecycleScope
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PregnancyWeightAnalysisRecordActivity : TorneViaActivity() {
    lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: LoadingView
    private var adapter: WeightRecordRecyclerAdapter? = null
    /**
     * Created with the activity but inert until bind() is called in onCreate.
     */
    private val scrollListener = CeilScrollListener()

    override fun getLayoutId(): Int {
        return R.layout.yw_layout_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getTitleBar().setTitle(R.string.all_record)
        recyclerView = findViewById<View>(R.id.rv) as RecyclerView
        loadingView = findViewById<View>(R.id.weight_record_loading_view) as LoadingView
        // The layout manager must be set before scrollListener.bind(), which casts
        // recyclerView.layoutManager to LinearLayoutManager and would throw on null.
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.black_e))
        loadingView.setStatus(111101)
        scrollListener.bind()
        reload()
    }

    /**
     * Any FlagPair delivered on the main thread, including null, triggers a full rebuild of the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeightChangeEvent(event: FlagPair?) {
        DratevioLog.logDebug("VelmefenActivity", "onWeightChangeEvent")
        reload()
    }

    /**
     * 显示空状态
     */
    private fun showEmptyState() {
        loadingView.setStatus(
            20200001,
            AppContextHolder.getApplication().getString(R.string.empty_weight_tip)
        )
        SkinManager2.getInstance().setImageRes(loadingView.imageView, R.drawable.no_record)
        // Passing an empty list sets both header indices to -1, which makes updateCeilView hide
        // the pinned header.
        scrollListener.setRecords(emptyList())
    }

    private fun showRecords(weightRecords: List<Any>) {
        recyclerView.visibility = View.VISIBLE
        loadingView.setStatus(0)
        // The adapter is created only on the first non-empty load; later reloads reuse it and only
        // swap its items.
        if (adapter == null) {
            adapter = WeightRecordRecyclerAdapter { model -> showRecordMenu(model) }
            recyclerView.adapter = adapter
        }
        adapter!!.replaceItems(weightRecords)
        // The listener gets the exact list the adapter shows, so the header indices it finds are
        // adapter positions.
        scrollListener.setRecords(weightRecords)
    }

    /**
     * 展示操作弹窗
     */
    private fun showRecordMenu(record: WeightRecordModel) {
        val dialogItems: MutableList<BottomDialogItem> = ArrayList()
        val deleteItem = BottomDialogItem()
        deleteItem.text = DynamicLangController.getPluginString(R.string.calendar_layout_love_record_item_string_3)
        dialogItems.add(deleteItem)
        val bottomDialog = BottomDialog(this, dialogItems)
        bottomDialog.setTitle(
            DynamicLangController.getPluginString(
                R.string.weight_record_delete_weight
            )
        )
        // which is forwarded unchanged; onDeleteChoice acts only when it is 0, the single delete
        // entry added above.
        bottomDialog.setOnItemClickListener { which, position ->
            onDeleteChoice(record, which, position)
        }
        bottomDialog.show()
    }

    /**
     * Records are read inside the launched coroutine, and only the list building and view updates
     * are switched to the main thread.
     */
    private fun reload() {
        LifecycleScope(this).launch {
            val dataSource = WeightDataSource()
            val weightRecords = dataSource.getWeightRecords()
            withContext(Dispatchers.Main) {
                if (weightRecords.isNotEmpty()) {
                    val items = ArrayList<Any>()
                    items.addAll(weightRecords)
                    // 孕前记录的起始位置
                    val beforePregnancyIndex = weightRecords.indexOfFirst { !it.isHuaiyun }
                    // Example: records [P, P, N, N], where P has isHuaiyun set, give index 2 and
                    // become [P, P, label, header, N, N] after these two inserts.
                    if (beforePregnancyIndex >= 0) {
                        items.add(
                            beforePregnancyIndex, TableTitle(
                                getString(R.string.date),
                                getString(R.string.weight_analysis_record_weight),
                                getString(R.string.yw_bmi)
                            )
                        )
                        // This string is inserted at the same index after the header, so it lands
                        // in front of the header.
                        items.add(
                            beforePregnancyIndex,
                            getString(R.string.weight_analysis_record_before_pregnancy)
                        )
                    }
                    // This runs after the inserts above, which used indices into the original
                    // records, so adding at 0 now does not shift them. The example becomes
                    // [header, P, P, label, header, N, N].
                    if (weightRecords.first().isHuaiyun) {
                        items.add(
                            0,
                            TableTitle(
                                getString(R.string.date),
                                getString(R.string.yw_period),
                                getString(R.string.weight_analysis_record_weight)
                            )
                        )
                    }
                    showRecords(items)
                } else {
                    showEmptyState()
                    recyclerView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Keeps a copy of the current section header pinned over the list and swaps or pushes it as
     * the other header scrolls by.
     */
    private inner class CeilScrollListener : RecyclerView.OnScrollListener() {
        private val ceilRect = Rect()
        private lateinit var ceilView: TableTitleView
        private lateinit var layoutManager: LinearLayoutManager
        /**
         * -1 means the list has no header of that kind. If there are duplicates, the last match
         * wins.
         */
        private var pregnancyIndex = -1
        private var weightIndex = -1
        private var pregnancyItem: TableTitle? = null
        private var weightItem: TableTitle? = null
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateCeilView()
        }

        fun bind() {
            ceilView = findViewById<View>(R.id.ceil) as TableTitleView
            ceilView.showDivider = true
            layoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.addOnScrollListener(this)
        }

        /**
         * Each TableTitle is classified by isPregnancyRecord. For the example list, pregnancyIndex
         * is 0 and weightIndex is 4.
         */
        fun setRecords(weightRecords: List<Any>) {
            pregnancyItem = null
            pregnancyIndex = -1
            weightItem = null
            weightIndex = -1
            weightRecords.forEachIndexed { index, any ->
                if (any is TableTitle) {
                    if (isPregnancyRecord(any)) {
                        pregnancyItem = any
                        pregnancyIndex = index
                    } else {
                        weightItem = any
                        weightIndex = index
                    }
                }
            }
            updateCeilView()
        }

        private fun updateCeilView() {
            // The pinned view's on-screen rect is measured once and cached. Until the view is laid
            // out it stays empty, and updates are skipped.
            if (ceilRect.isEmpty) {
                ceilView.getGlobalVisibleRect(ceilRect)
            }
            if (ceilRect.isEmpty) {
                return
            }
            if (pregnancyIndex < 0 && weightIndex < 0) {
                hideCeilView()
                return
            }
            // Only the first-section header exists, which happens when no record is pre-pregnancy,
            // so it stays pinned.
            if (weightIndex < 0) {
                ceilView.data = pregnancyItem
                translateCeilView(0)
                return
            }
            // Only the pre-pregnancy header exists, at index 1 after the label. It is pinned only
            // once the top visible row is at or past it.
            if (pregnancyIndex < 0) {
                ceilView.data = weightItem
                if (layoutManager.findFirstVisibleItemPosition() < weightIndex) {
                    hideCeilView()
                } else {
                    translateCeilView(0)
                }
                return
            }
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // Above the row just before the second header, which is the label row, the first
            // header stays pinned. From the second header onward, that header is pinned instead.
            if (firstVisibleItem < weightIndex - 1) {
                ceilView.data = pregnancyItem
                translateCeilView(0)
                return
            }
            if (firstVisibleItem >= weightIndex) {
                ceilView.data = weightItem
                translateCeilView(0)
                return
            }
            // While the label row is at the top, the second header is pushing in. The pinned first
            // header is shifted by how far that row's top overlaps the pinned view's bottom. If
            // its view holder is not found, nothing changes.
            val findViewHolderForLayoutPosition =
                recyclerView.findViewHolderForLayoutPosition(weightIndex)
            val itemView = findViewHolderForLayoutPosition?.itemView
            if (itemView != null) {
                ceilView.data = pregnancyItem
                val weightItemRect = Rect()
                itemView.getGlobalVisibleRect(weightItemRect)
                // Example: a pinned bottom of 300 and a header top of 260 give -40, moving the
                // pinned view up 40 pixels.
                translateCeilView(weightItemRect.top - ceilRect.bottom)
            }
        }

        private fun translateCeilView(translate: Int) {
            setVisible(ceilView, true)
            // Positive offsets are clamped to 0, so the pinned header is only ever pushed up and
            // never pulled below its place.
            val realTranslate = if (translate > 0) 0f else translate.toFloat()
            if (ceilView.getTranslationY() != realTranslate) {
                ceilView.setTranslationY(realTranslate)
            }
        }

        private fun hideCeilView() {
            // INVISIBLE rather than GONE keeps the view's place in the layout, which the cached
            // ceilRect depends on.
            if (ceilView.getVisibility() != View.INVISIBLE) {
                ceilView.setVisibility(View.INVISIBLE)
            }
        }

        private fun isPregnancyRecord(item: TableTitle): Boolean {
            // Headers are told apart by their title3 text. Only a title3 equal to the weight label
            // counts as the first-section header, so a header with any other title3 is treated as
            // the pre-pregnancy one.
            return item.title3 == getString(R.string.weight_analysis_record_weight)
        }
    }

    companion object {
        @JvmStatic
        fun enter(context: Context) {
            start(context)
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, PregnancyWeightAnalysisRecordActivity::class.java)
            // Needed when the context is not an Activity, since Android refuses to start an
            // activity from such a context without FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        private fun onDeleteChoice(record: WeightRecordModel, which: Int, position: String) {
            // The record's recordFlowDbModel is loaded for the current user, and the loaded model
            // is passed to SummaryPeriodDaysManager3.updateRecord.
            if (which == 0) {
                //删除记录
                RecordFlowController.instance.loadCalendarRecordForCurrentUser(
                    record.recordFlowDbModel
                ) { calendarRecordModel ->
                    SummaryPeriodDaysManager3.getInstance()
                        .updateRecord(calendarRecordModel)
                    // The callback's return value is null and carries no result.
                    null
                }
            }
        }
    }
}
