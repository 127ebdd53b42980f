/*
 * Decides which mode-change dialog to offer when moving to the mother mode, based on how long the
 * current pregnancy has run and whether any babies are recorded. It then sends the user's choice
 * to an end-date picker, a delete confirmation, the welcome route or ModeSettingActivity.
 * checkToMotherMode is the entry point: it reads the model value, due date, baby list and
 * pregnancy start on the IO dispatcher and stores them in fields. Every later dialog and callback
 * reads those fields, so the private steps depend on that call having run first. Picked dates and
 * deletions end either in ModeMotherController.changeMode through applyModeChange or in a
 * mode-setting screen that receives a prepared ModeIntentParam.
 */
package com.velmefen.seeyou.ui.activity.baby.controller

import android.app.Activity
import common.callback.Callback2
import com.velmefen.seeyou.protocol.CalendarForMineStub
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol
import com.velmefen.seeyou.ui.activity.my.mode.ModeMotherController
import com.velmefen.seeyou.ui.activity.my.mode.ModeSettingActivity
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam
import com.quavolix.calendar.model.BabyModel
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.circle.R
import com.oblatia.dilutions.Router
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.Dynamic
import com.oblatia.framework.ui.utils.ToastUtils
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem
import com.oblatia.sdk.core.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

/**
 * Most methods here return early when mActivity is null, so no dialog or screen appears. mFrom is
 * passed on to every ModeIntentParam and to changeMode.
 */
class BabyModeController(private val mActivity: Activity?, private val mFrom: Int) {

	/**
	 * Carries the outcome of the no-baby date flow. HomeDialogListener calls onDateSelected or
	 * onCancel, and callDeleteListener calls onDelete.
	 */
	interface DateSelectCallback {

		fun onCancel()
		fun onDateSelected(calendar: Calendar)
		fun onDelete()

	}

	/**
	 * These fields are filled by checkToMotherMode. Until then yuchanTime is empty, dueDate is
	 * null (so the titles fall back to today's date), pregnancyStart holds the construction time
	 * and both counts are zero.
	 */
	private var yuchanTime: String = ""
	private var dueDate: Calendar? = null
	private var pregnancyStart = Calendar.getInstance()

	/**
	 * applyModeChange passes this as the current mode, so it reflects the value from the last
	 * check, not a fresh read.
	 */
	private var modelCurrent: Int = 0
	/**
	 * A value above zero sends the dialogs to selectEndDate and showDeleteAlertDialog instead of
	 * the listener path, and makes applyModeChange target 3 instead of 0.
	 */
	private var babyCount: Int = 0

	fun checkToMotherMode() {
		// The reads run on Dispatchers.IO and the dialog is shown on the main thread only after
		// withContext returns, so every field is set before any dialog reads it.
		CoroutineScope(Dispatchers.Main).launch {
			val type = withContext(Dispatchers.IO) {
				modelCurrent = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue()
				yuchanTime = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getPregnancyYuchanTimeString()
				dueDate = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getDueDate()
				val babyList: List<BabyModel> = ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).getBabyList()
				pregnancyStart = ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).getPregnancyStartTime()
				val today = Calendar.getInstance()
				val bufferDays = BabyController.daysBetween(pregnancyStart, today)
				babyCount = babyList.size
				val babyM = babyCount > 0
				var type: Int
				// Classification: 14 days or fewer gives 1, or 2 with babies; 15 to 139 days gives
				// 3, or 4 with babies; anything else gives 5. For example, 30 days with no babies
				// gives 3 and opens showModeDialog, and 200 days gives 5 and opens
				// showYuchanToMotherDialog.
				if (bufferDays <= 14) {
					type = if (babyM) 2 else 1
				} else {
					// The 1 or 0 set here only chooses between the 3/4 pair and 5, and is
					// overwritten before the block returns.
					type = if (15 <= bufferDays && bufferDays < 140) 1 else 0
					if (type != 0) {
						type = if (babyM) 4 else 3
					} else {
						type = 5
					}
				}
				type
			}
			LogUtils.info("Corvanel", "============= checkToMotherMode type = $type")
			// Types 1 to 4 all open the same two-item dialog. Only 5 gets the three-item dialog
			// with the welcome option, and any other value shows nothing.
			when (type) {
				TYPE_LESS_14_DAYS -> showModeDialog()
				TYPE_LESS_14_DAYS_HAS_BABY -> showModeDialog()
				TYPE_14_TO_140_DAYS -> showModeDialog()
				TYPE_14_TO_140_DAYS_HAS_BABY -> showModeDialog()
				TYPE_MORE_140_DAYS -> showYuchanToMotherDialog()
			}
		}
	}

	/**
	 * Builds a ModeIntentParam that targets mode 3 and navigates to the welcome route. nextType
	 * and params tell the following screen what to do after the change.
	 */
	private fun startModeWelcome(
		isAddBaby: Boolean,
		isSmall140: Boolean,
		nextType: Int = 0,
		params: HashMap<String, Any>? = null
	) {
		if (mActivity == null) {
			return
		}
		val identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue()
		val isPregnancyAndBabyWhenIntoSetting: Boolean
		val isPregnancyAndBabyM2PWhenIntoSetting: Boolean
		// Both flags are false unless MOTHIER returns 3, or PREGNANCY_BABY returns 3 while the
		// current value differs from it. In those cases the second flag is true, and the first is
		// true only when MOTHIER is 3 and the current value equals PREGNANCY_BABY.
		if (identifyModelValue == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
			&& (identifyModelValue != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
					|| 3 != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_MOTHIER())
			|| 3 != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_MOTHIER()
			&& 3 != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
		) {
			isPregnancyAndBabyWhenIntoSetting = false
			isPregnancyAndBabyM2PWhenIntoSetting = false
		} else {
			isPregnancyAndBabyWhenIntoSetting = identifyModelValue == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
					&& 3 == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_MOTHIER()
			isPregnancyAndBabyM2PWhenIntoSetting = true
		}
		val modeIntentParam = ModeIntentParam(true, isPregnancyAndBabyWhenIntoSetting, isPregnancyAndBabyM2PWhenIntoSetting, 3, mFrom)
		modeIntentParam.isModeChange = true
		modeIntentParam.isAddForPeriodWhenPregnancy = isAddBaby
		modeIntentParam.isFromPregnancyWhenDaySmall140 = isSmall140
		modeIntentParam.nextType = nextType
		modeIntentParam.fromType = mFrom
		// params are merged before gestation_id, so a gestation_id key from params is overwritten
		// whenever getPregnancy_end() is 1.
		params?.let {
			modeIntentParam.nextTypeParams.putAll(it)
		}
		val currentPregnancyModel = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getCurrentPregnancyModel()
		if (currentPregnancyModel != null && currentPregnancyModel.getPregnancy_end() == 1) {
			modeIntentParam.nextTypeParams["gestation_id"] = currentPregnancyModel.getGestation_id()
		}
		// The route always receives changeMode 3 and from 1; the caller's mFrom travels only
		// inside the ModeIntentParam under extraParams.
		val map = HashMap<String, Any>()
		map["changeMode"] = 3
		map["from"] = 1
		map["extraParams"] = modeIntentParam
		Router.getInstance().navigate("oblatia:///mode/welcome", map)
	}

	/**
	 * 怀孕转育儿
	 */
	private fun showPregnancyToMotherDialog(in14to140Days: Boolean) {
		if (mActivity == null) {
			return
		}
		// Click index follows list order: 0 picks an end date through selectEndDate and 1 goes to
		// the delete confirmation.
		val items = ArrayList<BottomDialogItem>()
		val item1 = BottomDialogItem()
		item1.text = Dynamic.getString(R.string.Seeyou_Mine_PregnancyToMotherController_string_3)
		items.add(item1)
		val item2 = BottomDialogItem()
		item2.text = Dynamic.getString(R.string.Seeyou_Mine_PregnancyToMotherController_string_4)
		item2.textColor = R.color.red_d
		items.add(item2)

		val dialog = BottomDialog(mActivity, items)
		// The title is set only when in14to140Days is true, and it embeds yuchanTime with every
		// '-' turned into '.'.
		if (in14to140Days) {
			dialog.setTitleText(
				"\u8bf7\u7ba1\u7406\u5f53\u524d\u5b55\u671f\u8bb0\u5f55\uff08\u9884\u4ea7\u671f" + yuchanTime.replace("-", ".") +
						"\uff09\uff0c\n\u64cd\u4f5c\u540e\u5c06\u5f00\u59cb\u80b2\u513f\u6a21\u5f0f\u3002"
			)
		}
		dialog.setOnItemClickListener { which, _ ->
			when (which) {
				0 -> selectEndDate()
				1 -> showDeleteAlertDialog()
			}
		}
		dialog.show()
	}

	private fun showDeletePregnancyRecordDialog() {
		if (mActivity == null) {
			return
		}
		// Confirming here leads to showDeleteAlertDialog, a second confirmation, before anything
		// is deleted.
		val info = "\u5f00\u59cb\u80b2\u513f\u6a21\u5f0f\uff0c\u5c06\u5220\u9664\u5c0f\u4e8e14\u5929\u7684\u5b55\u671f\u8bb0\u5f55\uff08\u9884\u4ea7\u671f" +
				yuchanTime.replace("-", ".") + "\uff09"
		ConfirmDialog(
			mActivity,
			Dynamic.getString(R.string.Seeyou_Mine_PregnancyToMotherController_string_8), info
		).setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
			override fun onCancle() {}

			override fun onOk() {
				showDeleteAlertDialog()
			}
		}).show()
	}

	private fun showYuchanToMotherDialog() {
		if (mActivity == null) {
			return
		}
		// Click index follows list order: 0 opens the welcome route with isAddBaby true, 1 picks
		// an end date and 2 deletes. Options 1 and 2 use the no-baby listener path only when
		// babyCount is 0.
		val items = ArrayList<BottomDialogItem>()
		val item1 = BottomDialogItem()
		item1.text = Dynamic.getString(R.string.Seeyou_Mine_PregnancyToMotherController_string_1)
		item1.textColor = R.color.red_b
		items.add(item1)
		val item2 = BottomDialogItem()
		item2.text = Dynamic.getString(R.string.Seeyou_Mine_ModeYuchanqiController_string_18)
		items.add(item2)
		val item3 = BottomDialogItem()
		item3.text = Dynamic.getString(R.string.Seeyou_Mine_PregnancyToMotherController_string_4)
		items.add(item3)
		// The due date is formatted as yyyy/M/d, with today's date used when dueDate is null.
		val info = Dynamic.getFormattedString(
			R.string.Seeyou_Mine_ModeYuchanqiController_string_22_all,
			DateFormatUtil.getFormatter().formatCalendar("yyyy/M/d", dueDate
				?: Calendar.getInstance()), Dynamic.getString(R.string.identify_record_mother)
		)
		// With no babies, a picked date opens ModeSettingActivity with nextType 1 and the date
		// under calendarEnd, and delete opens it with nextType 2. Cancel does nothing.
		val listener = object : DateSelectCallback {
			override fun onDateSelected(calendar: Calendar) {
				startModeSettingActivity(false, true, 1, hashMapOf<String, Any>("calendarEnd" to calendar))
			}

			override fun onCancel() {}

			override fun onDelete() {
				startModeSettingActivity(false, true, 2)
			}
		}
		val dialog = BottomDialog(mActivity, items)
		dialog.setTitleText(info)
		dialog.setOnItemClickListener { which, _ ->
			when (which) {
				0 -> startModeWelcome(true, false)
				// 没有宝宝时先选择日期，否则直接进入后续流程
				1 -> if (babyCount == 0) showNextDayHomeDialog(mActivity, listener) else selectEndDate()
				2 -> if (babyCount == 0) callDeleteListener(mActivity, listener) else showDeleteAlertDialog()
			}
		}
		dialog.show()
	}

	/**
	 * Same flow as showYuchanToMotherDialog without the welcome item, so every index shifts down
	 * by one. Its date callback passes isAddBaby true where that dialog passes false.
	 */
	private fun showModeDialog() {
		if (mActivity == null) {
			return
		}

		val pregnancyToMotherItems = ArrayList<BottomDialogItem>()
		val pregnancyToMotherItem1 = BottomDialogItem()
		pregnancyToMotherItem1.text = Dynamic.getString(R.string.Seeyou_Mine_ModeYuchanqiController_string_18)
		pregnancyToMotherItems.add(pregnancyToMotherItem1)

		val pregnancyToMotherItem2 = BottomDialogItem()
		pregnancyToMotherItem2.text = Dynamic.getString(R.string.Seeyou_Mine_PregnancyToMotherController_string_4)
		pregnancyToMotherItems.add(pregnancyToMotherItem2)
		val info = Dynamic.getFormattedString(
			R.string.Seeyou_Mine_ModeYuchanqiController_string_22_all,
			DateFormatUtil.getFormatter()
				.formatCalendar("yyyy/M/d", dueDate ?: Calendar.getInstance()),
			Dynamic.getString(R.string.identify_record_mother)
		)
		val dialogP2M = BottomDialog(mActivity, pregnancyToMotherItems)
		dialogP2M.setTitleText(info)
		val currentCallback = object : DateSelectCallback {
			override fun onDelete() {
				startModeSettingActivity(false, true, 2)
			}

			override fun onCancel() {
			}

			override fun onDateSelected(calendar: Calendar) {
				startModeSettingActivity(true, true, 1, hashMapOf<String, Any>("calendarEnd" to calendar))
			}

		}
		dialogP2M.setOnItemClickListener { which, _ ->
			when (which) {
				0 -> if (babyCount == 0) showNextDayHomeDialog(mActivity, currentCallback) else selectEndDate()
				1 -> if (babyCount == 0) callDeleteListener(mActivity, currentCallback) else showDeleteAlertDialog()
			}

		}
		dialogP2M.show()
	}

	/**
	 * Runs after a pregnancy is ended or deleted. The target mode is 3 when babies exist and 0
	 * otherwise.
	 */
	private fun applyModeChange() {
		if (babyCount > 0) {
			ModeMotherController.newInstance().changeMode(modelCurrent, 3, 0L, mFrom, null)
		} else {
			ModeMotherController.newInstance().changeMode(
				modelCurrent,
				0,
				0L,
				mFrom,
				null
			)
		}
	}

	private fun selectEndDate() {
		val activity = mActivity ?: return
		// Both completion and deletion apply the mode change, while an error leaves the mode
		// unchanged.
		ModeYuchanqiController.selectEndDateAndClose(
			activity, pregnancyStart,
			object : ModeYuchanqiController.OperationCallback {
				override fun onError(cancelType: Int) {}

				override fun onComplete(completeType: Int) {
					applyModeChange()
				}

				override fun onDelete() {
					applyModeChange()
				}
			})

	}

	private fun showDeleteAlertDialog() {
		if (mActivity == null) {
			return
		}
		val confirmDialog = ConfirmDialog(mActivity, Dynamic.getString(R.string.dialog_delete_pregnancy_alert_title), Dynamic.getString(R.string.dialog_delete_pregnancy_alert_content))
		confirmDialog.setOnClickListener(object : ConfirmDialog.ConfirmDialogListener {
			override fun onCancle() {}

			// Deletion starts only after the user confirms. As in selectEndDate, success of either
			// kind applies the mode change.
			override fun onOk() {
				ModeYuchanqiController.deletePregnancyByStart(
					mActivity,
					pregnancyStart,
					object : ModeYuchanqiController.OperationCallback {
						override fun onError(cancelType: Int) {}

						override fun onComplete(completeType: Int) {
							applyModeChange()
						}

						override fun onDelete() {
							applyModeChange()
						}
					})
			}
		})
		confirmDialog.show()
	}

	/**
	 * 孕期转育儿时选择日期，日期从孕期开始的次日起
	 */
	private fun showNextDayHomeDialog(activity: Activity?, listener: DateSelectCallback?) {
		// This start comes from CalendarMineProtocol, not from the pregnancyStart field. A null
		// result shows a retry toast and reports onCancel, so the caller's flow ends cleanly.
		val pregnancyStartTime = ProtocolInterpreter.getDefault().create(CalendarMineProtocol::class.java).getPregnancyStartTime()
		if (pregnancyStartTime == null) {
			ToastUtils.showToast(activity, Dynamic.getString(R.string.failed_to_retry))
			listener?.onCancel()
			return
		}
		// add changes the returned Calendar itself before it is passed to showHomeDialog, and
		// HomeDialogListener turns the picker's result into listener calls.
		pregnancyStartTime.add(Calendar.DAY_OF_YEAR, 1)
		ProtocolInterpreter.getDefault().create(MineControllerProtocol::class.java).showHomeDialog(activity, pregnancyStartTime, HomeDialogListener(activity, listener))
	}

	private fun callDeleteListener(activity: Activity?, listener: DateSelectCallback?) {
		// Does nothing when listener is null.
		if (listener != null) {
			listener.onDelete()
		}
	}

	/**
	 * Computes the same flags as startModeWelcome but opens ModeSettingActivity directly. It
	 * neither sets fromType nor adds gestation_id.
	 */
	private fun startModeSettingActivity(
		isAddBaby: Boolean,
		isSmall140: Boolean,
		nextType: Int = 0,
		params: HashMap<String, Any>? = null
	) {

		if (mActivity == null) {
			return
		}

		val identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue()
		val isPregnancyAndBabyWhenIntoSetting: Boolean
		val isPregnancyAndBabyM2PWhenIntoSetting: Boolean
		if (identifyModelValue == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
			&& (identifyModelValue != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
					|| 3 != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_MOTHIER())
			|| 3 != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_MOTHIER()
			&& 3 != ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
		) {
			isPregnancyAndBabyWhenIntoSetting = false
			isPregnancyAndBabyM2PWhenIntoSetting = false
		} else {
			isPregnancyAndBabyWhenIntoSetting = identifyModelValue == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_PREGNANCY_BABY()
					&& 3 == ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).getIdentifyModelValue_MOTHIER()
			isPregnancyAndBabyM2PWhenIntoSetting = true
		}
		val modeIntentParam = ModeIntentParam(true, isPregnancyAndBabyWhenIntoSetting, isPregnancyAndBabyM2PWhenIntoSetting, 3, mFrom)
		modeIntentParam.isModeChange = true
		modeIntentParam.isAddForPeriodWhenPregnancy = isAddBaby
		modeIntentParam.isFromPregnancyWhenDaySmall140 = isSmall140
		modeIntentParam.nextType = nextType
		params?.let {
			modeIntentParam.nextTypeParams.putAll(it)
		}
		ModeSettingActivity.enterActivity(mActivity, modeIntentParam)
	}

	fun getFromType(): Int {
		return mFrom
	}

	/**
	 * The TYPE constants are the values produced by the classification in checkToMotherMode.
	 */
	companion object {
		/** 孕期开始至今不超过14天，且没有宝宝 */
		const val TYPE_LESS_14_DAYS = 1
		/** 孕期开始至今不超过14天，且有宝宝 */
		const val TYPE_LESS_14_DAYS_HAS_BABY = 2
		/** 孕期开始至今15~139天，且没有宝宝 */
		const val TYPE_14_TO_140_DAYS = 3
		/** 孕期开始至今15~139天，且有宝宝 */
		const val TYPE_14_TO_140_DAYS_HAS_BABY = 4
		/** 孕期开始至今140天及以上 */
		const val TYPE_MORE_140_DAYS = 5

		@JvmStatic
		fun removePregnancyRecord(callBack: Callback2<Boolean>) {
			// The start is looked up on the IO dispatcher and that pregnancy is removed. When no
			// start exists, callBack is never invoked.
			CoroutineScope(Dispatchers.IO).launch {
				val pregnancyStartTime =
					ProtocolInterpreter.getDefault().create(CalendarForMineStub::class.java).getPregnancyStartTime()
				if (pregnancyStartTime != null) {
					ProtocolInterpreter.getDefault().create(CalendarMineProtocol::class.java).removePregnancyByStart(pregnancyStartTime, callBack)
				}
			}
		}

		@JvmStatic
		fun create2(activity: Activity?, fromType: Int): BabyModeController {
			return BabyModeController(activity, fromType)
		}
	}
}
