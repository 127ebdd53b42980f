/*
 * Shows a dialog that lets the user choose which babies to keep when a newly added baby conflicts
 * with saved ones by birthday. initDatas takes the new baby, a mode and a source type. initUI
 * picks the description for the mode and loads the saved babies, which filterBabies narrows to
 * conflicting ones, with the new baby placed first. The adapter reports selection changes so
 * confirm is enabled only while something is selected. On confirm, unselected saved babies are
 * deleted and resultCallback receives the kept list, the unselected list and a flag for whether
 * the new baby went unselected.
 */
package com.velmefen.seeyou.ui.activity.baby.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.callback.Callback2
import com.velmefen.seeyou.ui.activity.baby.adapter.BabyChoiceAdapter
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController
import com.velmefen.seeyou.ui.activity.baby.controller.BabyModeController
import com.quavolix.calendar.model.BabyModel
import com.quavolix.circle.R
import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.wheel.BaseDialog
import com.oblatia.sdk.core.DeviceUtils2
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs
import org.aspectj.lang.JoinPoint

class BabyKeepChoiceDialog(context: Context?, vararg args: Any?) : BaseDialog(context, *args), View.OnClickListener {
    private var descView: TextView? = null
    private var babyList: RecyclerView? = null
    private var confirmButton: TextView? = null
    private var currentBaby: BabyModel? = null
    private var choiceAdapter: BabyChoiceAdapter? = null
    /**
     * Chooses both the description text and whether filtering compares by same day or by day
     * distance.
     */
    private var mode: Int = MODE_OVERLAP
    /**
     * A value of 1 makes confirm remove the pregnancy record before reporting, when the new baby
     * goes unselected.
     */
    private var sourceType: Int = 0
    /**
     * Row order for the adapter: the new baby at index 0, then every saved baby that matched the
     * filter.
     */
    private val overlapBabies: MutableList<BabyModel> = ArrayList()
    private val keptBabies: MutableList<BabyModel> = ArrayList()
    /**
     * Read when the adapter is built after loading, so it must be set before the baby list
     * arrives.
     */
    var extra: String = ""
    var resultCallback: ((List<BabyModel>, List<BabyModel>, Boolean) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_keep_choice_dialog

    override fun getRootView(): View = findViewById(R.id.rootView)

    override fun initDatas(vararg varArg: Any?) {
        val args = varArg
        // With fewer than three arguments the defaults stay and currentBaby stays null, so
        // filterBabies shows no list; arguments of the wrong type make the casts throw.
        if (args.size >= 3) {
            val baby = args[0] as BabyModel?
            mode = args[1] as Int
            sourceType = args[2] as Int
            // A null first argument leaves currentBaby null; otherwise a fresh model is built from
            // its avatar, nickname, gender and birthday.
            baby?.let { model ->
                currentBaby = BabyController.getInstance().buildBabyModel(
                    model.avatar,
                    model.nickname,
                    model.gender,
                    model.birthday
                )
            }
        }
    }

    override fun initUI(vararg varArg: Any?) {
        findViewById<View>(com.oblatia.framework.ui.R.id.linearDialogContainer)?.setOnClickListener(null)
        findViewById<View>(R.id.iv_close)?.setOnClickListener(this)
        // Stays disabled until the adapter reports a selection through updateConfirmState.
        confirmButton = (findViewById<View>(R.id.tv_btn) as TextView).apply {
            setOnClickListener(this@BabyKeepChoiceDialog)
            isEnabled = false
        }
        descView = findViewById<TextView>(R.id.tv_desc)
        babyList = findViewById<RecyclerView>(R.id.rv_baby)

        currentBaby?.let { baby ->
            val birthday = baby.birthday
            // The birthday is shown as yyyy.MM.dd by swapping the dashes for dots.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            if (mode == MODE_OVERLAP) {
                descView?.text =
                    "新添加的宝宝（出生日${dateFormat.format(birthday).replace("-", ".")}）与已有宝宝生日间隔在4-154天内，存在冲突，请选择你要保留的宝宝。\n选择后，未保留的宝宝，其宝宝记录及亲友关系将被删除且不可恢复。"
            } else if (mode == MODE_SAME_BIRTHDAY) {
                descView?.text =
                    "新添加的宝宝（出生日${dateFormat.format(birthday).replace("-", ".")}）与已有宝宝生日相同，请选择你要保留的宝宝。\n选择后，未保留的宝宝，其宝宝记录及亲友关系将被删除且不可恢复。"
            } else if (mode == MODE_SAME_BIRTHDAY_START) {
                descView?.text =
                    "新添加的宝宝（出生日${dateFormat.format(birthday).replace("-", ".")}）与已有宝宝生日相同，请选择你要保留的宝宝。\n选择后，系统将按对应宝宝开始育儿模式，未保留的宝宝，其宝宝记录及亲友关系将被删除且不可恢复。（未保留“新添加的宝宝”，将删除大肚照以外记录）。"
            } else {
                // Any mode not matched above, MODE_OVERLAP_START included, uses this text.
                descView?.text =
                    "新添加的宝宝（出生日${dateFormat.format(birthday).replace("-", ".")}）与已有宝宝生日间隔在4-154天内，存在冲突，请选择你要保留的宝宝。\n选择后，系统将按对应宝宝开始育儿模式，未保留的宝宝，其宝宝记录及亲友关系将被删除且不可恢复。"
            }
        }
        loadBabies(mode)
    }

    private fun loadBabies(type: Int) {
        // Filtering and list setup run inside the load callback, not right after initUI.
        BabyController.getInstance().loadBabyList { list ->
            filterBabies(type, list)
        }
    }

    private fun filterBabies(type: Int, list: List<BabyModel>) {
        val base = currentBaby ?: return
        val baseCal = Calendar.getInstance().clone() as Calendar
        baseCal.timeInMillis = base.birthday
        val compareCal = Calendar.getInstance().clone() as Calendar
        list.forEach { baby ->
            compareCal.timeInMillis = baby.birthday
            // Same-birthday modes compare calendar days; the other modes use the absolute day
            // difference.
            val overlap = if (type == MODE_SAME_BIRTHDAY || type == MODE_SAME_BIRTHDAY_START) {
                CalendarUtil.isSameDay(compareCal, baseCal)
            } else {
                val diff = abs(BabyController.daysBetween(compareCal, baseCal))
                // Differences of 5 to 153 days count as conflicts, so 5 matches and 154 does not.
                diff >= 5 && diff < 154
            }
            if (overlap) {
                overlapBabies.add(baby)
            }
        }

        // Writes the fallback name into currentBaby itself, so its row has a label.
        if (TextUtils.isEmpty(base.nickname)) {
            base.nickname = DynamicLangController.getPluginString(
                R.string.Seeyou_Mine_BabyKeepChoiceDialog_string_5
            )
        }
        // The new baby is always inserted at index 0, even when no saved baby matched.
        overlapBabies.add(0, base)

        if (overlapBabies.isNotEmpty()) {
            babyList?.let { recycler ->
                if (overlapBabies.size <= 2) {
                    recycler.layoutParams.height = DeviceUtils2.dpToPx(recycler.context, 184f)
                } else if (overlapBabies.size <= 3) {
                    recycler.layoutParams.height = DeviceUtils2.dpToPx(recycler.context, 276f)
                } else {
                    recycler.layoutParams.height = DeviceUtils2.dpToPx(recycler.context, 328f)
                }
                recycler.layoutManager = LinearLayoutManager(recycler.context)
                choiceAdapter = BabyChoiceAdapter(overlapBabies, extra) { updateConfirmState() }
                recycler.adapter = choiceAdapter
            }
        }
    }

    private fun updateConfirmState() {
        confirmButton?.let { button ->
            val adapter = choiceAdapter
            // Enabled only when an adapter exists and at least one baby is selected.
            button.isEnabled = adapter != null && adapter.selectedBabies.size > 0
        }
    }

    override fun onClick(v: View?) {
        // Any other click, including the close icon or a disabled confirm, only dismisses.
        if (v?.id == R.id.tv_btn && confirmButton?.isEnabled == true) {
            choiceAdapter?.let { adapter ->
                val deleteBabies = mutableListOf<BabyModel>()
                for (i in overlapBabies.indices) {
                    val baby = overlapBabies[i]
                    // Selection is keyed by babyVirtualId as a string; a missing entry means the
                    // baby is unselected and goes to the delete list.
                    if (adapter.selectedBabies[baby.babyVirtualId.toString()] == null) {
                        deleteBabies.add(baby)
                    } else {
                        keptBabies.add(baby)
                    }
                }

                var currentKept = false
                for (baby in deleteBabies) {
                    // The new baby is never passed to deleteBabyWithEvent; finding it unselected
                    // only sets the flag.
                    if (currentBaby != null && baby.babyVirtualId == currentBaby?.babyVirtualId) {
                        currentKept = true
                        continue
                    }
                    BabyController.getInstance().deleteBabyWithEvent(baby)
                }

                // With source type 1 and the flag set, the callback waits for
                // removePregnancyRecord and fires only when it reports true; otherwise it fires at
                // once.
                if (currentKept && sourceType == 1) {
                    BabyModeController.removePregnancyRecord(object : Callback2<Boolean> {
                        override fun call(t: Boolean?) {
                            if (t == true) {
                                resultCallback?.invoke(keptBabies, deleteBabies, currentKept)
                            }
                        }
                    })
                } else {
                    resultCallback?.invoke(keptBabies, deleteBabies, currentKept)
                }
            }
        }
        // Runs right after the deletes are started, so an asynchronous callback may arrive after
        // the dialog is gone.
        dismiss()
    }

    companion object {
        /**
         * Modes 0 and 3 filter by day distance, while 1 and 2 filter by same birthday; the two
         * higher values also select the longer texts.
         */
        const val MODE_OVERLAP: Int = 0
        const val MODE_SAME_BIRTHDAY: Int = 1
        const val MODE_SAME_BIRTHDAY_START: Int = 2
        const val MODE_OVERLAP_START: Int = 3

        /** The click body as DialogClickClosure runs it. */
        @JvmStatic
        fun handleClick(dialog: BabyKeepChoiceDialog, v: View?, joinPoint: JoinPoint?) {
            dialog.onClick(v)
        }
    }
}
