/*
 * Works out how a newly entered or edited baby birthday should be handled and shows the dialogs
 * for each outcome. refreshBabyStatus loads the stored baby list off the main thread and flags
 * babies whose birthdays lie 1–4 or 5–153 days from the chosen one. It keeps a snapshot of that
 * list and turns the result into a STATUS_ code through calcBabyStatus and its helper rules. The
 * show…Dialog methods then read the fields it fills (selectedBaby, mode, daysSincePregnancy,
 * lastSelectedBaby, the snapshot), so refreshBabyStatus must run first. updateBabyNickname
 * separately saves a nickname and re-reads the list to confirm it, and cancelLoad stops that work.
 */
package com.velmefen.seeyou.ui.activity.baby.controller

import android.app.Activity
import babyevent.BabyChangedEvent
import babylist.BabyListEvent
import callback.ResultCallback
import com.velmefen.seeyou.protocol.CalendarForMineStub
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol
import com.velmefen.seeyou.ui.activity.baby.MyBabyActivity
import com.velmefen.seeyou.ui.activity.baby.dialog.BabyKeepChoiceDialog
import com.velmefen.seeyou.ui.activity.baby.manager.BabyManager
import com.velmefen.seeyou.ui.dialog.SameBabyDialog
import com.velmefen.seeyou.util_seeyou.MineUserPrefs
import com.oblatia.app.common.util.CalendarUtil
import com.quavolix.calendar.model.BabyModel
import com.quavolix.circle.R
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import com.oblatia.sdk.core.StringUtils
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import com.quavolix.calendar.util.DateUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 我的宝宝相关业务
 */
class BabyAddController @JvmOverloads constructor(var inBbj: Boolean = false) {

    //当前正在编辑中的宝宝
    var selectedBaby: BabyModel? = null
    /**
     * Holds only the coroutine started by updateBabyNickname, so cancelLoad can stop it; the
     * coroutine from refreshBabyStatus is not stored here.
     */
    var loadJob: Job? = null
    /**
     * Performs the nickname update and baby-list requests, which are called from IO-dispatcher
     * helpers.
     */
    private val babyManager = BabyManager()
    /**
     * Snapshot of the stored babies, replaced on every refreshBabyStatus; findCurrentBaby and
     * showBabySwitchDialog search it instead of reloading.
     */
    private val babyList = mutableListOf<BabyModel>()

    //模式设置
    var mode = 0

    //模式是否有变更
    var modeChanged: Boolean = false

    //生日相差1到4天的宝宝中最晚出生的
    var lastSelectedBaby: BabyModel? = null

    //是否有生日相差1到4天的宝宝
    var hasNewborn = false

    //怀孕期间是否有宝宝
    var hasBabyWithinRange = false

    //具体相差天数
    var daysSincePregnancy: Int = 0

    //设置温馨提示
    var title: String = ""

    /**
     * Result codes returned through refreshBabyStatus's callback; the caller picks which dialog to
     * show from them.
     */
    companion object {
        const val STATUS_HAS_BABY = 1 //提示选择宝宝
        const val STATUS_NEW_BABY = 2 //新增宝宝
        const val STATUS_CONFLICT = 3 //宝宝冲突 弹框提示
        const val STATUS_PREGNANT = 4
        const val STATUS_OUT_OF_RANGE = 5
        const val STATUS_PREGNANCY_END = 6
        const val STATUS_MODE_SETTING = 7 //模式切换
        const val STATUS_TOO_EARLY = 8 //怀孕14天内
        const val STATUS_BIRTH_MATCH = 9
        const val STATUS_LAST_PREGNANCY = 10
    }

    /**
     * 根据宝宝生日计算处理状态
     */
    private fun calcBabyStatus(babyModel: BabyModel, modeSetting: Boolean, babyModels: List<BabyModel>): Int {
        //获取怀孕时间
        val startPregnancy = ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).pregnancyStartTime
                ?: Calendar.getInstance()
        //当前选择时间
        val birthDay = Calendar.getInstance().clone() as Calendar
        // Only the millisecond value of the chosen birthday is used, so the day gap below counts
        // calendar days between the two instants.
        birthDay.timeInMillis = babyModel.birthday
        //当前选择时间与当前怀孕时间相差
        daysSincePregnancy = abs(DateUtil.daysBetween(startPregnancy, birthDay))
        // Stored in the field as well, because the dialogs later read mode to choose their type
        // and to decide whether modeChanged is set.
        mode = ProtocolInterpreter.getDefault().create(CalendarMineProtocol::class.java).currentMode
        // Only mode 1 uses the pregnancy-window rules; any other mode uses the plain same-birthday
        // check.
        val status = if (mode == 1) {
            if (modeSetting) {
                //模式设置
                getModeSettingStatus(daysSincePregnancy, babyModel, babyModels)
            } else {
                //edit模式
                getPregnancyStatus(birthDay, daysSincePregnancy, babyModel, babyModels)
            }
        } else {
            getNormalStatus(babyModel, babyModels)
        }
        return status
    }

    /**
     * 怀孕结束后处理
     */
    private fun getPregnancyStatus(birthDay: Calendar, dayGap: Int, babyModel: BabyModel, babyModels: List<BabyModel>): Int {
        // Outer branch: does the birthday fall in the last pregnancy as reported by the protocol?
        // Inner branch: the day gap.
        var status = 0
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol::class.java).isInLastPregnancy(birthDay)) {
            // Window of 140 to 294 days inclusive from the pregnancy start. For example, a gap of
            // 200 goes on to the same-birthday check, while 100 or 300 gives STATUS_OUT_OF_RANGE.
            status = if (dayGap in 140..294) {
                //如果日期在怀孕之内
                if (hasSameBirthdayBaby(babyModels, babyModel)) {
                    //中间处理
                    STATUS_BIRTH_MATCH
                } else {
                    //怀孕时间内日期添加的规则
                    val tempStatus = getDefaultStatus()
                    // Flags that the mode must change when the birthday becomes a new or
                    // overlapping baby. Example: gap 200, no same-day baby, hasNewborn true and
                    // hasBabyWithinRange false gives STATUS_LAST_PREGNANCY and sets modeChanged.
                    if (tempStatus == STATUS_NEW_BABY || tempStatus == STATUS_CONFLICT || tempStatus == STATUS_LAST_PREGNANCY) {
                        modeChanged = true
                    }
                    tempStatus
                }
            } else {
                STATUS_OUT_OF_RANGE
            }
        } else {
            // Outside the last pregnancy, a birthday under 14 days from the pregnancy start
            // returns STATUS_TOO_EARLY. Gaps of 14 or more fall back to the rules used when not
            // pregnant.
            status = if (dayGap < 14) {
                //备孕模式
                STATUS_TOO_EARLY

            } else {
                //非备孕期
                getNormalStatus(babyModel, babyModels)
            }
        }
        return status
    }

    /**
     * 模式设置
     */
    private fun getModeSettingStatus(dayGap: Int, babyModel: BabyModel, babyModels: List<BabyModel>): Int {
        var status = 0
        // Uses the same 140–294 window as getPregnancyStatus but without the isInLastPregnancy
        // check. Anything outside it asks for a mode switch.
        if (dayGap in 140..294) {
            //如果日期在怀孕之内
            status = if (hasSameBirthdayBaby(babyModels, babyModel)) {
                //中间处理
                STATUS_BIRTH_MATCH
            } else {
                getDefaultStatus()
            }
        } else {
            status = STATUS_MODE_SETTING
        }
        return status
    }

    /**
     * 非怀孕，普通处理方式
     */
    private fun getNormalStatus(babyModel: BabyModel, babyModels: List<BabyModel>): Int {
        var status = 0
        // A baby already born on the same calendar day takes priority over the range flags.
        status = if (hasSameBirthdayBaby(babyModels, babyModel)) {
            //中间处理
            STATUS_HAS_BABY
        } else {
            getDefaultStatus()
        }
        return status
    }

    /**
     * 获取默认处理方式
     */
    private fun getDefaultStatus(): Int {
        var status = 0
        // Priority order uses the flags set in refreshBabyStatus. If both flags are true,
        // STATUS_PREGNANT wins over STATUS_LAST_PREGNANCY; with neither set the birthday counts as
        // a new baby.
        status = if (hasBabyWithinRange) {
            STATUS_PREGNANT
        } else if (hasNewborn) {
            STATUS_LAST_PREGNANCY
        } else {
            STATUS_NEW_BABY
        }
        return status
    }

    /**
     * 提示宝宝冲突
     */
    fun showBabyAddHint(activity: Activity) {
        // Each dialog method returns at once for a finishing activity and prints, rather than
        // rethrows, any exception from building or showing the dialog.
        if (activity.isFinishing) {
            return
        }
        try {
            ConfirmDialog(activity,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_5),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_3))
                    .apply {
                        setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_6))
                        showOneButton()
                    }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 选择保留宝宝
     */
    fun showBabySelectDialog(activity: Activity, callback: ResultCallback) {
        if (activity.isFinishing) {
            return
        }
        try {
            // Type 0 with the current mode; the dialog shows title as extra text.
            val dialog = BabyKeepChoiceDialog(activity, selectedBaby, 0, mode)
            dialog.extra = title
            // Declining while in mode 1 marks modeChanged. Confirming leaves it as it is, and the
            // answer is passed on unchanged.
            dialog.resultCallback = { _, _, confirm ->
                if (!confirm && this.mode == 1) {
                    this.modeChanged = true
                }
                callback.onResult(confirm)
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 模式切换弹框
     */
    fun showBabyModeDialog(activity: Activity, callback: ResultCallback) {
        if (activity.isFinishing) {
            return
        }
        try {
            // Mode 1 opens the dialog as type 2, and every other mode as type 1.
            val type = if (mode == 1)
                2
            else
                1
            val dialog = BabyKeepChoiceDialog(activity, selectedBaby, type, mode)
            dialog.extra = title
            // Unlike the select dialog, any answer while in mode 1 sets modeChanged. The mode
            // value is read when the user answers, not when the dialog opens.
            dialog.resultCallback = { _, _, confirm ->
                if (mode == 1) {
                    this.modeChanged = true
                }
                callback.onResult(confirm)
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 提示宝宝日期错误
     */
    fun showPregnancyDaysDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        try {
            val defaultContent = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_3)
            // The message depends on daysSincePregnancy from the last calcBabyStatus: 100 days
            // shows string_4, while 140 or more shows the default string_3.
            ConfirmDialog(activity,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_5),
                    if (daysSincePregnancy < 140)
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_4)
                    else
                        defaultContent)
                    .apply {
                        setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_6))
                        showOneButton()
                    }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 日期不正确
     */
    fun showBabyErrorDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        try {
            ConfirmDialog(activity,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_5),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_7))
                    .apply {
                        setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_6))
                        showOneButton()
                    }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 提示进入怀孕期内
     */
    fun showEnterBabyDialog(activity: Activity, forPeriod: Boolean) {
        if (activity.isFinishing) {
            return
        }
        try {
            ConfirmDialog(activity,
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_8),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_9))
                    .apply {
                        setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_10))
                        setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
                            override fun onCancle() {}

                            override fun onOk() {
                                // Opens MyBabyActivity only on OK, passing forPeriod for both of
                                // its arguments; cancel does nothing.
                                MyBabyActivity.enterActivity(forPeriod, forPeriod)
                            }
                        })
                    }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查找有没有跟当前日期重复的宝宝
     */
    private fun hasSameBirthdayBaby(babyModels: List<BabyModel>, babyModel: BabyModel): Boolean {
        // With no stored babies there can be no clash, so the loop and Calendar setup are skipped.
        if (babyModels.isEmpty()) {
            return false
        }
        val selectCal = Calendar.getInstance()
        selectCal.timeInMillis = babyModel.birthday
        val tempDay = Calendar.getInstance()
        var sameModel: BabyModel? = null
        for (key in babyModels) {
            tempDay.timeInMillis = key.birthday
            // Compares by calendar day through CalendarUtil.isSameDay rather than exact
            // milliseconds, so two birthdays on the same date at different times still match.
            if (CalendarUtil.isSameDay(selectCal, tempDay)) {
                sameModel = key
            }
        }
        // True when at least one stored baby shares the day; which one matched is not returned.
        return sameModel != null
    }

    /**
     * 查找保留的宝宝
     */
    private fun findCurrentBaby(delBabyList: List<BabyModel>): BabyModel? {
        // Virtual id of the baby last remembered in user prefs; the deleted list is checked
        // against it below.
        val nativeVirtualId = MineUserPrefs.getInstance().getLastVirtualBaby()
        var currentBaby: BabyModel? = null
        var needId = false
        // needId becomes true when the remembered baby is among those removed in the dialog, so a
        // replacement must be chosen from the snapshot.
        if (delBabyList.isNotEmpty()) {
            delBabyList.forEach {
                if (it.babyVirtualId == nativeVirtualId) {
                    needId = true
                }
            }
        }
        var birthday = 0L
        babyList.forEach {
            // When a replacement is needed, this scans for the earliest birthday. The first entry
            // seeds the minimum because birthday starts at 0. Example: birthdays of 2019 and 2021
            // pick the 2019 baby.
            if (needId) {
                if (birthday <= 0) {
                    birthday = it.birthday
                    currentBaby = it
                }
                if (birthday > it.birthday) {
                    birthday = it.birthday
                    currentBaby = it
                }
            } else {
                // When the remembered baby was not deleted, the baby with the matching virtual id
                // is kept; return@forEach only moves on to the next element.
                if (it.babyVirtualId == nativeVirtualId) {
                    currentBaby = it
                    return@forEach
                }
            }
        }
        //未找到相应的宝宝 则返回最早出生的
        if (currentBaby == null) {
            // Fallback when neither path chose a baby, such as when no id matches. It repeats the
            // earliest-birthday scan and returns null only if the snapshot is empty.
            birthday = 0L
            babyList.forEach {
                if (birthday <= 0) {
                    birthday = it.birthday
                    currentBaby = it
                }
                if (birthday > it.birthday) {
                    birthday = it.birthday
                    currentBaby = it
                }
            }
        }
        return currentBaby
    }

    /**
     * 显示宝宝消息删除提示
     */
    fun showDeleteBabyDialog(activity: Activity, callBack: (BabyModel?, Boolean) -> Unit) {
        if (activity.isFinishing) {
            return
        }
        try {
            // Type 3 dialog. Its result is converted into the baby to keep via findCurrentBaby,
            // computed from the snapshot taken by refreshBabyStatus.
            val dialog = BabyKeepChoiceDialog(activity, selectedBaby, 3, mode)
            dialog.resultCallback = { _, delBabyList, confirm ->
                callBack(findCurrentBaby(delBabyList), confirm)
            }
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保留宝宝
     */
    fun showBabyChooseDialog(activity: Activity, callBack: (BabyModel?, Boolean) -> Unit) {
        if (activity.isFinishing) {
            return
        }
        // Same flow as showDeleteBabyDialog but with dialog type 2, and with no try/catch around
        // showing it.
        val dialog = BabyKeepChoiceDialog(activity, selectedBaby, 2, mode)
        dialog.resultCallback = { _, delBabyList, confirm ->
            callBack(findCurrentBaby(delBabyList), confirm)
        }
        dialog.show()
    }

    /**
     * Edit页面新增加宝宝
     */
    fun showBabyInfo(activity: Activity) {
        // Adding a baby from the edit page only shows the same hint dialog as showBabyAddHint.
        showBabyAddHint(activity)

    }

    /**
     * 修改宝宝昵称
     */
    fun updateBabyNickname(nickname: String, babyId: Long, callback: (Boolean, String) -> Unit) {
        // Runs on the main dispatcher so every callback reaches the UI thread; the network calls
        // switch to IO inside the fetch helpers.
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            //修改
            val result = fetchBabyInfo(nickname)
            // A null result means no response. This and every other failure report the fixed
            // string_11 text unless the server gives its own message.
            if (result == null) {
                callback(false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_11))
                return@launch
            }
            // Wrapping the raw result in BaseNetEvent gives the isSuccess and errorMsg checks; a
            // blank server message falls back to string_11.
            val rsp = BaseNetEvent(result, 0)
            if (!rsp.isSuccess) {
                callback(false, if (StringUtils.isEmpty(rsp.errorMsg)) DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_11) else rsp.errorMsg)
                return@launch
            }
            //列表
            val result1 = fetchBabyList() //去更新宝宝信息
            // After saving, the list is fetched again, and success is reported only if that reload
            // succeeds and still contains babyId. babyId is used only for this check, not in the
            // update request.
            if (result1 == null) {
                callback(false, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_11))
            } else {
                val filterRsp = BabyListEvent(result1, 0)
                if (filterRsp.isSuccess && filterRsp.containsBaby(babyId)) {
                    callback(true, "")
                } else {
                    callback(false, if (StringUtils.isEmpty(filterRsp.errorMsg)) DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_12) else filterRsp.errorMsg)
                }
                // Posted whenever the reload returned a result, whether or not the check passed,
                // so listeners refresh even on a failed confirmation.
                EventBus.getDefault().post(BabyChangedEvent())
            }
        }
    }

    fun cancelLoad() {
        // Cancels only the nickname coroutine; a refreshBabyStatus in flight keeps running and
        // still calls back.
        loadJob?.cancel()
    }

    private suspend fun fetchBabyInfo(nickName: String): HttpResult<*>? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the nickname is the only argument passed to the update.
        babyManager.updateNickname(nickName)
    }

    /**
     * 新增保存宝宝
     */
    fun refreshBabyStatus(babyModel: BabyModel, modeSetting: Boolean, callback: (Int) -> Unit) {
        // Stored before the coroutine starts, so dialogs opened meanwhile already see the new
        // baby.
        this.selectedBaby = babyModel
        CoroutineScope(Dispatchers.Main).launch {
            // Reset on every refresh; later status rules and dialog answers set it again.
            modeChanged = false
            val status = withContext(Dispatchers.IO) {
                val babyList = ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).babyList
                // The range flags and lastSelectedBaby are recomputed only when the list has
                // entries.
                if (babyList.isNotEmpty()) {
                    val matchPeriodBabys = ArrayList<BabyModel>()
                    val matchNewBabys = ArrayList<BabyModel>()
                    val birthDay = Calendar.getInstance().clone() as Calendar
                    birthDay.timeInMillis = babyModel.birthday
                    val todayDay = Calendar.getInstance().clone() as Calendar
                    for (key in babyList) {
                        todayDay.timeInMillis = key.birthday
                        // Example: chosen birthday 10 March against a stored 7 March gives 3 (a
                        // newborn), 1 January gives 68 (in range), and 10 March itself gives 0,
                        // which neither list takes.
                        val div = abs(DateUtil.daysBetween(todayDay, birthDay))
                        // 怀孕期内有宝宝 (5-153天)
                        if (5 <= div && div < 154) {
                            matchPeriodBabys.add(key)
                        }
                        if (1 <= div && div < 5) {
                            matchNewBabys.add(key)
                        }
                    }
                    hasBabyWithinRange = matchPeriodBabys.isNotEmpty()
                    hasNewborn = matchNewBabys.isNotEmpty()
                    if (hasNewborn) {
                        // Keeps the latest-born of the babies 1–4 days away; showBabyInfoDialog
                        // displays it.
                        lastSelectedBaby = matchNewBabys.maxByOrNull { it.birthday }
                    }
                }
                // Qualified with this@ because the local babyList shadows the field. The snapshot
                // is refreshed before the status rules run so that later dialogs see the same
                // list.
                this@BabyAddController.babyList.clear()
                this@BabyAddController.babyList.addAll(babyList)
                calcBabyStatus(babyModel, modeSetting, babyList)
            }
            // Delivered on the main dispatcher once the IO block returns the status code.
            callback(status)
        }
    }

    /**
     * 获取宝宝列表
     */
    private suspend fun fetchBabyList(): HttpResult<*>? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher and hands back the raw result; updateBabyNickname wraps it in
        // BabyListEvent.
        return@withContext babyManager.requestBabyConfig()
    }

    /**
     * 宝宝信息操作符
     */
    fun showBabyInfoDialog(activity: Activity, runnable: Runnable?) {
        if (activity.isFinishing) {
            return
        }
        // Needs lastSelectedBaby from refreshBabyStatus; with no nearby newborn recorded, nothing
        // is shown.
        val selectedBaby = lastSelectedBaby ?: return
        try {
            val title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_1)
            // Built from the baby's fields: gender 1 chooses the first label and any other value
            // the second, and the birthday is formatted with the given date pattern.
            val extra = "昵称：${selectedBaby.nickname}\n" +
                    "性别：${if (selectedBaby.gender == 1) "小王子" else "小公主"}\n" +
                    "生日：${SimpleDateFormat("yyyy年MM月dd日").format(Date(selectedBaby.birthday))}"
            ConfirmDialog(activity, title, extra)
                    .apply {
                        setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_BabyAddController_string_2))
                        setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
                            override fun onCancle() {}

                            override fun onOk() {
                                // The runnable runs only on OK and may be null; cancel does
                                // nothing.
                                runnable?.run()
                            }
                        })
                    }.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 切换时候安装切换逻辑
     */
    fun showBabySwitchDialog(activity: Activity, listener: SameBabyDialog.SameBabyListener) {
        if (activity.isFinishing) {
            return
        }
        try {
            // Does nothing when no baby has been selected yet.
            selectedBaby?.apply {
                val birthDay = Calendar.getInstance()
                birthDay.timeInMillis = this.birthday
                //查找匹配的宝宝
                val tempDay = Calendar.getInstance()
                var sameBabyModel: BabyModel? = null
                // Searches the refreshBabyStatus snapshot by calendar day. If several babies share
                // the day, the last one in the list is used.
                for (key in this@BabyAddController.babyList) {
                    tempDay.timeInMillis = key.birthday
                    if (CalendarUtil.isSameDay(birthDay, tempDay)) {
                        sameBabyModel = key
                    }
                }
                // The same-baby dialog opens only on a match, and the caller's listener receives
                // the user's choice.
                if (sameBabyModel != null) {
                    val sameDialog = SameBabyDialog(activity)
                    sameDialog.bindBaby(sameBabyModel)
                    sameDialog.setListener(listener)
                    sameDialog.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
