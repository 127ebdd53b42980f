/*
 * Drives the pregnancy-mode flows: picking a due date, ending, deleting or cancelling a pregnancy,
 * and adding a baby from it. Most work goes through CalendarMineProtocol, CalendarRouterProtocol
 * and MineControllerProtocol services obtained from ProtocolInterpreter. Results come back
 * asynchronously through Callback2, ResultCallback or HomeDateListener and are usually moved onto
 * an activity's UI thread before the caller's OperationCallback, CancelSuccessCallback or
 * SelectionCallback is told. The due-date picker loops: a DateRangeCallback either reopens it with
 * a corrected range or reports the final end date, after which refreshPregnancyState stores the
 * dates and broadcasts the change. One shared instance holds the last selected date, the computed
 * operation type and a list of pending period start dates.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.baby.BabyAddActivity;
import com.velmefen.seeyou.ui.activity.my.mode.event.ModeIntentParam;
import com.velmefen.seeyou.util_seeyou.SwitchModeEventUtil;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.app.common.support.CommonSupport;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.common.apm.util.NetworkUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import app.AppContextHolder;
import app.callback2.HomeDateListener;
import common.callback.Callback2;
import callback.ResultCallback;
import mineevent.BackClickClosure;
import org.greenrobot.eventbus.EventBus;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ModeYuchanqiController {

	public static final int PREGNANCY_MAX_DAYS = 252;
    public static final int OPERATION_CREATE = 1;
    public static final int OPERATION_CHANGE = 2;
    public static final int OPERATION_DELETE = 3;
    /**
     * Four outcomes of getOperationType, stored in operationType.
     */
    private int TYPE_NORMAL = 1;
    private int TYPE_AFTER_PREGNANCY = 2;
    private int TYPE_NO_PERIOD = 3;
    private int TYPE_PERIOD_OVERDUE = 4;
    /**
     * Starts as OPERATION_CREATE. loadOperationType's background step replaces it with one of the
     * TYPE_* values before selectPregnancyDate receives it.
     */
    private int operationType = OPERATION_CREATE;
	private static final String LOG_TAG = "ModeYuchanqiController";
	/**
	 * Period start dates collected by addPendingCalendar. removePendingPeriods deletes them in one
	 * call. clearPendingCalendars drops them, and it also runs whenever the flow jumps to the
	 * pregnancy period list.
	 */
	private ArrayList<Calendar> pendingCalendars = new ArrayList<>();

	/**
	 * Links the picker to its owner. onDateRangeSelected asks for the picker to be shown again
	 * with a new range, onDateSelected carries the accepted end date, and onBack and onCancle end
	 * the flow without a date.
	 */
	public interface DateRangeCallback {
		void onDateRangeSelected(Calendar startCalendar, Calendar endCalendar);

		void onBack();

        void onDateSelected(Calendar endCalendar);

		void onCancle();
	}

	/**
	 * Outward result of loadOperationType: the chosen end date, no change, or cancellation.
	 */
	public interface SelectionCallback {
		void onDateChanged(Calendar endCalendar);

		void onNoChange();

		void onCancle();
	}

	/**
	 * Each onDateRangeSelected call re-enters this method with the new range and the same limit,
	 * callback and open flag. Corrections therefore loop back into the picker until the user
	 * accepts, backs out or cancels.
	 */
	private void selectPregnancyDate(final Activity activity, final int operationType, final Calendar startCalendar, Calendar endCalendar, final Calendar limitCalendar,final SelectionCallback selectionCallback,final boolean open) {

		showPregnancyDatePicker(activity, operationType, startCalendar, endCalendar, limitCalendar, new DateRangeCallback() {
			@Override
			public void onDateRangeSelected(Calendar newStartCalendar, Calendar newEndCalendar) {
				selectPregnancyDate(activity, operationType, newStartCalendar, newEndCalendar, limitCalendar, selectionCallback, open);
			}

			@Override
			public void onBack() {
				if (selectionCallback != null) {
					selectionCallback.onNoChange();
				}
			}

            @Override
            public void onDateSelected(Calendar selectEndCalendar) {
                if (selectionCallback != null) {
                    selectionCallback.onDateChanged(selectEndCalendar);
                }

                // Runs after the caller is told, so the stored pregnancy dates and the broadcast
                // events follow the accepted selection.
                refreshPregnancyState(activity);
            }

			@Override
			public void onCancle() {
				if (selectionCallback != null) {
					selectionCallback.onCancle();
				}
			}
		},open);
	}

	/**
	 * Reached only from refreshPregnancyState, which runs it on the main thread either directly or
	 * through runOnUiThread. The mode event carries the router's current identify model value.
	 */
	private void notifyCalendarChanged() {
		ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).doNotificationCalendarChange(true);

        ExtendOperationDispatcher.getInstance().dispatch(-1001, "");
        int identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();

        EventBus.getDefault().post(new ModeChangeEvent(identifyModelValue));

		EventBus.getDefault().post(new BackClickClosure(136));
	}

	/**
	 * Initial picker position. loadOperationType sets it, possibly to null, and
	 * showPregnancyDatePicker fills in today when it is null.
	 */
	private Calendar selectedDate;

	private static ModeYuchanqiController instance;

	/**
	 * The result comes back through OpenPregnancyResultListener, which reports endCalendar through
	 * onDateSelected only when the result is true.
	 */
	private void openPregnancy2(final Calendar startCalendar, final Calendar endCalendar, final DateRangeCallback dateRangeCallback) {
		ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).openPregnancy(startCalendar, endCalendar, new OpenPregnancyResultListener(this,dateRangeCallback,endCalendar));
	}

	/**
	 * Creates one shared instance on the first call. Its fields selectedDate, operationType and
	 * pendingCalendars are therefore shared by every caller.
	 */
	public static ModeYuchanqiController getInstance() {
		if (null == instance) {
			instance = new ModeYuchanqiController();
		}
		return instance;
	}

	/**
	 * Skips references that are already cleared and activities that are finishing. Returns the
	 * first activity whose simple class name matches ModeSettingPregnancyActivity, ignoring case,
	 * or null when none is open.
	 */
	private Activity findPregnancySettingActivity(){
		Activity activity = null;
		for (SoftReference<Activity> act : WatcherManager2.getInstance().getActivityWatcher().getActivityList()){
			if (act.get() == null){
				continue;
			}
			if (act.get().isFinishing()){
				continue;
			}

			if (ModeSettingPregnancyActivity.class.getSimpleName().equalsIgnoreCase(act.get().getClass().getSimpleName())){
				activity = act.get();
				break;
			}
		}
		return activity;
	}

	/**
	 * With a past pregnancy, the result is NORMAL when a period follows its end (checked against
	 * startCalendar, which may be null) and AFTER_PREGNANCY otherwise. Without one, it is
	 * NO_PERIOD when no period is recorded. Otherwise it is OVERDUE when the day count from the
	 * latest period start plus the pregnancy length to today is positive, and NORMAL if not. The
	 * result is also stored in operationType.
	 */
	private int getOperationType(Calendar startCalendar) {
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPregnancyBefore()) {//有过往的妊娠期
            if (ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).hasPeriodAfterPregnancyEnd(startCalendar)) {//有预产期后的经期
                operationType = TYPE_NORMAL;
            }else{//没有有预产期后的经期
                operationType = TYPE_AFTER_PREGNANCY;
            }
        }else{//没有过往的妊娠期
            if(!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod()){//没有经期记录
                operationType = TYPE_NO_PERIOD;
            }else{//有经期记录
                Calendar calendarLatest = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLatestPeriodStartCalendar();
                calendarLatest.add(Calendar.DAY_OF_YEAR,ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPREGNANCY_LEN());
                if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(calendarLatest, Calendar.getInstance()) > 0) {//逾期
                    operationType = TYPE_PERIOD_OVERDUE;
                }else{
					operationType = TYPE_NORMAL;
				}
            }
        }
        Logger2.info(LOG_TAG, "--->getOperationType  nTypePregnancy:" + operationType);
        return operationType;
    }

	/**
	 * Opens the due-date picker at selectedDate. Exceptions thrown while building the dialog are
	 * printed and swallowed, so the callback is left uncalled.
	 */
	private void showPregnancyDatePicker(Activity activity, int operationType, final Calendar calendarStart, final Calendar calendarEnd, final Calendar latestCalendar, final DateRangeCallback dateRangeCallback,final boolean open) {
		try {
			final Calendar calendarMin = Calendar.getInstance();
			// The picker runs from 13 days before today to 279 days after it. For example, on 20
			// June it runs from 7 June to 26 March of the next year.
			calendarMin.add(Calendar.DAY_OF_YEAR, -13);
			Calendar calendarMax = Calendar.getInstance();
			calendarMax.add(Calendar.DAY_OF_YEAR, 279);
			if (null == selectedDate) {
				selectedDate = Calendar.getInstance();
			}

			ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).showYuceHomeDialog(activity, calendarMin, calendarMax, selectedDate,new HomeDateListener() {
						@Override
						public void onScrollFinish(Calendar calendar) {

						}

						@Override
						public void onSelectedResult(boolean sucess, final Calendar calendar) {
							if (sucess) {
								// The pregnancy start is derived from the chosen due date. A start
								// that checkPregnancyGap places in the gap stops the flow here,
								// after showPregnancyDirtyDialogIfNeed has run if the settings
								// screen is open, and no callback is called.
								Calendar calStart = ModeChangeController.getPregnancyStartCalendar(calendar);

								Logger2.debug(LOG_TAG, "dirty#用户选择预产期=" + calendar.getTime().toLocaleString() + ",倒推开始日=" + calStart.getTime().toLocaleString());

								boolean inPregnancyGaping = isInPregnancyGap(calStart);
								if (inPregnancyGaping){
									return;
								}

								// The confirmation goes out before the asynchronous period check
								// below. If a period is found, the jump to the period list happens
								// on top of a date that was already accepted.
								handleDateConfirm(dateRangeCallback,calStart,calendar,open);

    							ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isHavePeriodBetweenCalendars(calStart, calendar, new Callback2<Boolean>() {
                                    @Override
                                    public void call(Boolean isBetween) {
                                        if (isBetween) {
                            				// Clearing first means removePendingPeriods will not
                            				// later delete dates collected before this jump.
                            				clearPendingCalendars();
											/*
                                                跳我的月经列表
                                                 */
                                            HashMap<String, Object> params = new HashMap<>();
                                            params.put("pregnancyEndTime", calendar.getTimeInMillis());
                                            Router.getInstance().open("oblatia:///calendar/pregnancy_period_list",params);
                                        }
                                    }
                                });
							}else{
								// A dismissed picker ends the flow through onCancle.
								if (dateRangeCallback != null){
									dateRangeCallback.onCancle();
								}
							}
						}
					}
			);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * A start after today (a positive day count from today to the start) is replaced with a range
	 * that begins today and ends at calcPregnancyEnd(today), sent back through
	 * onDateRangeSelected. Otherwise the pregnancy is opened as given.
	 */
	private void validateAndOpenPregnancy(Activity activity, Calendar calendarStart, Calendar calendarEnd, DateRangeCallback dateRangeCallback) {
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(Calendar.getInstance(), calendarStart) > 0) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_11));
			if (dateRangeCallback != null) {
				dateRangeCallback.onDateRangeSelected((Calendar) Calendar.getInstance().clone(), calcPregnancyEnd(Calendar.getInstance()));
			}
		} else {
			openPregnancy2(calendarStart, calendarEnd, dateRangeCallback);
		}
	}

	/**
	 * Applies the same future-start check as validateAndOpenPregnancy. In addition, when a
	 * previous pregnancy end latestCalendar is known and the day count from calendarStart to it is
	 * zero or more, the pregnancy is not opened. Instead a one-button dialog that cannot be
	 * dismissed resets the range to today on OK.
	 */
	private void validateAndOpenPregnancyWithDialog(final Activity activity, final Calendar calendarStart, final Calendar calendarEnd, final Calendar latestCalendar,final DateRangeCallback dataRangeCalalback) {
		if ( ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(Calendar.getInstance(), calendarStart) > 0) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_11));
            if (dataRangeCalalback != null){
                dataRangeCalalback.onDateRangeSelected((Calendar) Calendar.getInstance().clone(), calcPregnancyEnd(Calendar.getInstance()));
            }
			return;
		} else if (latestCalendar != null) {
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(calendarStart, latestCalendar) >= 0) {
				ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_1),
						DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_12));

				confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onCancle() {
						if (dataRangeCalalback != null) {
							dataRangeCalalback.onCancle();
						}
					}

					@Override
					public void onOk() {
                        if (dataRangeCalalback != null){
                            dataRangeCalalback.onDateRangeSelected((Calendar) Calendar.getInstance().clone(), calcPregnancyEnd(Calendar.getInstance()));
                        }
					}
				});
				confirmDialog.setCancelable(false);
				confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_13));
				confirmDialog.showOneButton();
			}else{
				openPregnancy2(calendarStart,calendarEnd,dataRangeCalalback);
			}
		} else {
			openPregnancy2(calendarStart,calendarEnd,dataRangeCalalback);
		}
	}

	/**
	 * Without a recorded period, this goes straight to handleDateConfirm. With one, checks run in
	 * order and the first failure returns: a missing latest period start, an end less than 259
	 * days after that start, a start after today, and a start before the latest period start,
	 * which asks for confirmation.
	 */
	private void checkPeriodAndOpenPregnancy(final Activity activity, final Calendar calendarStart, final Calendar calendarEnd, final Calendar cancelStartCalendar, final Calendar cancelEndCalendar, final DateRangeCallback dateRangeCallback, final boolean open) {
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod()) {
			Calendar latestPeriodStart = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLatestPeriodStartCalendar();
			if (latestPeriodStart == null) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_14));
				if (dateRangeCallback != null) {
					dateRangeCallback.onCancle();
				}
				return;
			}
			// 预产期距最近一次经期开始不足259天时，改为最早可选的日期
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(latestPeriodStart, calendarEnd) < 259) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_15));
				if (dateRangeCallback != null) {
					// Example: a latest period start of 1 January becomes 17 September in a
					// non-leap year. It is sent as both start and end, so the picker reopens
					// there.
					latestPeriodStart.add(Calendar.DAY_OF_YEAR, 259);
					dateRangeCallback.onDateRangeSelected(latestPeriodStart, latestPeriodStart);
				}
				return;
			}
			Calendar startCopy = (Calendar) calendarStart.clone();
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(Calendar.getInstance(), startCopy) > 0) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_11));
				if (dateRangeCallback != null) {
					dateRangeCallback.onDateRangeSelected((Calendar) Calendar.getInstance().clone(), calcPregnancyEnd(Calendar.getInstance()));
				}
				return;
			}
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(startCopy, latestPeriodStart) > 0) {
				ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_1),
						DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_16));
				confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onOk() {
						// OK continues with the chosen range. Cancel sends the cancelStartCalendar
						// and cancelEndCalendar range back through onDateRangeSelected.
						handleDateConfirm(dateRangeCallback, calendarStart, calendarEnd, open);
					}

					@Override
					public void onCancle() {
						if (dateRangeCallback != null) {
							dateRangeCallback.onDateRangeSelected(cancelStartCalendar, cancelEndCalendar);
						}
					}
				});
				confirmDialog.setCancelable(false);
				confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_5));
				confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_6));
				confirmDialog.show();
				return;
			}
		}
		handleDateConfirm(dateRangeCallback, calendarStart, calendarEnd, open);
	}

	/**
	 * With open set, the pregnancy is written first, and onDateSelected arrives later from
	 * OpenPregnancyResultListener only on success. Without it, the end date is reported at once
	 * and nothing is written here.
	 */
	private void handleDateConfirm(DateRangeCallback dateRangeCallback, Calendar startCalendar, Calendar endCalendar, boolean open) {
		if (open) {
			openPregnancy2(startCalendar, endCalendar, dateRangeCallback);
			return;
		}
		if (dateRangeCallback != null) {
			dateRangeCallback.onDateSelected(endCalendar);
		}
	}

	/**
	 * Returns false, after a toast, when the end lies after today (a positive day count from today
	 * to the end) or before the start (a negative day count from start to end). An end on the
	 * start day, or on today, passes.
	 */
	public static boolean isValidPregnancyRange(Activity activity, Calendar calendarStart, Calendar calendarEnd) {

		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(Calendar.getInstance(), calendarEnd) > 0) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_23));
			return false;
		}


		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).get2CalendarDaysBetween(calendarStart, calendarEnd) < 0) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_24));
			return false;
		}

		return true;
	}

	/**
	 * Reads the stored start and derives its due date. When a due date exists, it saves both into
	 * CommonSupport, posts the due-date change event and then notifies calendar listeners. A null
	 * due date returns before anything is stored. Off the main thread, the notification is sent
	 * only when context is an Activity, and exceptions are printed and swallowed.
	 */
	public void refreshPregnancyState(final Context context) {
		try {
            Calendar pregnancyStartTime = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
			Calendar pregnancyYuchanTime = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyYuchanByStart(pregnancyStartTime);
			if(pregnancyYuchanTime == null){
				return;
			}
			CommonSupport.getInstance().setPregnancyYuchanTimeCalendar(context, pregnancyYuchanTime);
            CommonSupport.getInstance().setPregnancyStartTime(context, pregnancyStartTime);
			ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).postYuChanQiChangeEvent(pregnancyYuchanTime);
			java.lang.Thread currentThread = Thread.currentThread();
			if (currentThread == Looper.getMainLooper().getThread()) {
				notifyCalendarChanged();
			} else if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyCalendarChanged();
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the pregnancy between the two dates. The result is dropped when activity is null or
	 * finishing, and callback is then never called. Otherwise, on the UI thread, success reports
	 * onComplete(-1) before removeAfterPregnancyMoc runs for endCalendar, and failure reports
	 * onError(-1).
	 */
	public static void closePregnancy3(final Activity activity,final Calendar startCalendar, final Calendar endCalendar, final OperationCallback callback) {
        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).closePregnancy(startCalendar,endCalendar, new Callback2<Boolean>() {
            @Override
            public void call(Boolean sucess) {
                if (activity == null || activity.isFinishing()) return;

                final boolean s = sucess;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (s) {
							if (callback != null) {
								callback.onComplete(-1);
							}
							ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).removeAfterPregnancyMoc(endCalendar);
                        }else{
							if (callback != null) {
								callback.onError(-1);
							}
                        }
                    }
                });
            }
        });
	}

	/**
	 * Results of the menu flows. The action is -1 on most paths, 1 when selectEndDateAndClose
	 * rejects a range, and 2 from the menu's add-baby path. onDelete is called only after a
	 * successful removal.
	 */
	public interface OperationCallback{
		void onError(int action);
		void onComplete(int action);
		void onDelete();
	}

	/**
	 * Result of showCancelPregnancyDialog: onSuccess when nothing needed removing or the removal
	 * succeeded, and onCancel otherwise.
	 */
	public interface CancelSuccessCallback{
		void onSuccess();
		void onCancel();
	}



	/**
	 * Fails early with onError(-1) when no pregnancy start is stored. Otherwise the picker opens
	 * one day after the start, and the chosen end is checked by isValidPregnancyRange before
	 * closePregnancy3 closes the pregnancy.
	 */
	private void selectPregnancyEndDate(final Activity activity,final OperationCallback callback) {

		final Calendar startCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();

		if (startCalendar == null) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.failed_to_retry));
			if (null != callback){
				callback.onError(-1);
			}
			return;
		}

		// This shifts the fetched start only to set the picker's default. The selection handler
		// reads the start again, so the range check uses the stored value.
		startCalendar.add(Calendar.DAY_OF_YEAR, 1);
		ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).showHomeDialog(activity, startCalendar, new HomeDateListener() {
					@Override
					public void onScrollFinish(Calendar calendar) {

					}

					public void onSelectedResult(boolean success, Calendar selectedCalendar) {
						if (success) {
							Logger2.info("ModeYuchanqiController", "请选择妊娠终止日为：" + selectedCalendar.getTime().toLocaleString());
							Calendar startCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();

							boolean valid = isValidPregnancyRange(activity, startCalendar, selectedCalendar);
							if (!valid) {
								if (null != callback){
									callback.onError(-1);
								}
								return;
							}

							closePregnancy3(activity,startCalendar, selectedCalendar,callback);

						}else{
							if (null != callback){
								callback.onError(-1);
							}
						}
					}
				}
		);
	}

	/**
	 * Position 0 picks an end date and closes the pregnancy. Position 1 removes the stored
	 * pregnancy at once, without a confirmation dialog.
	 */
	public void showOperationMenu(final Activity activity,final OperationCallback callback) {
		List<BottomDialogItem> modeList = new ArrayList<>();
		BottomDialogItem item = new BottomDialogItem();
		item.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_18);
		modeList.add(item);

		BottomDialogItem item2 = new BottomDialogItem();
		item2.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PregnancyToMotherController_string_4);
		modeList.add(item2);

		BottomDialog bottomDialog = new BottomDialog(activity, modeList);
		bottomDialog.setOnItemClickListener(new BottomDialog.BottomDialogItemListener() {

			@Override
			public void onItemClick(final int position, String item) {
				switch (position) {
					case 0:
						selectPregnancyEndDate(activity,callback);
						break;
					case 1:
						removePregnancy(activity,callback);
						break;
				}

			}
		});
		bottomDialog.show();
	}

	/**
	 * Items carry types 1 to 3, and OperationItemClickListener dispatches on the type rather than
	 * the position. This stays correct when the optional baby item is absent and later positions
	 * shift. The title is formatted from the due-date and start strings.
	 */
	public void showPregnancyOperationMenu(Activity activity, Calendar startCalendar, int gestationLength, String pregnancyYuchanTime, int mode, String startTime, final OperationCallback callback) {
		List<BottomDialogItem> modeList = new ArrayList<>();

        BottomDialogItem item = new BottomDialogItem();
        item.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_18);
        item.type = 1;
        modeList.add(item);

		//超过20周才能添加宝宝
		if (gestationLength >= 140) {
			BottomDialogItem babyinItem = new BottomDialogItem();
			babyinItem.title = DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_item_babyout_string_1);
			babyinItem.type = 2;
			modeList.add(babyinItem);
		}

		BottomDialogItem item2 = new BottomDialogItem();
		item2.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PregnancyToMotherController_string_4);
		item2.type = 3;
		modeList.add(item2);

		BottomDialog bottomDialog = new BottomDialog(activity, modeList);
		String title = DynamicLangController.getPluginFormattedString(R.string.Seeyou_Mine_ModeYuchanqiController_string_22_all,pregnancyYuchanTime,startTime);
		bottomDialog.setTitleText(title);
		bottomDialog.setOnItemClickListener(new OperationItemClickListener(this,modeList,callback,activity,startCalendar,mode));
		bottomDialog.show();
	}

	/**
	 * The dialog cannot be dismissed by touch or back. OK goes through DialogListener to
	 * deletePregnancyByStart, and Cancel or a cancel event reports onError(-1).
	 */
	public void showDeleteConfirm(Activity activity, String message, String confirm, Calendar calendarStart, OperationCallback callback) {
		ConfirmDialog confirmDialog = new ConfirmDialog(activity, message,
				confirm);
		confirmDialog.setOnClickListener(
				new DialogListener(activity,calendarStart,callback));
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null){
					callback.onError(-1);
				}
			}
		});
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setCancelable(false);
		confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_5));
		confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_6));
		confirmDialog.show();
	}

	/**
	 * Requires NetworkUtil.isWifiConnectedSafe to return true and a non-null start; otherwise it
	 * shows a toast and reports onError(-1). The removal result is dropped if activity is null or
	 * finishing. Otherwise, on the UI thread, success calls onDelete and failure shows a toast and
	 * calls onError(-1).
	 */
	public static void deletePregnancyByStart( final Activity activity, Calendar calendarStart, final OperationCallback callback) {
		if (!NetworkUtil.isWifiConnectedSafe(activity)) {
			ToastUtils2.showToastResSafe(activity, R.string.not_network);
			if (null != callback){
				callback.onError(-1);
			}
			return;
		}

		if (calendarStart == null) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_17));
			if (null != callback){
				callback.onError(-1);
			}
			return;
		}
		ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).removePregnancyByStart(calendarStart, new Callback2<Boolean>() {
			@Override
			public void call(Boolean sucess) {

				if (activity == null || activity.isFinishing()) return;

				final boolean s = sucess;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (s) {
							if (callback != null) {
								callback.onDelete();
							}
						}else{
							ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_17));
							if (callback != null) {
								callback.onError(-1);
							}
						}
					}
				});
			}
		});

	}

	/**
	 * Opens the add-baby screen with a default birth date 140 days (20 weeks) after the start. A
	 * null start does nothing and the callback is not called. A Boolean result becomes either
	 * onComplete(-1), after a tracking event, or onError(-1); other results are ignored.
	 */
	private void openBabyAdd(final Activity activity, Calendar calendarStart,final OperationCallback callback) {
		if (calendarStart != null) {
			Calendar calendarBirth = (Calendar) calendarStart.clone();
			final int defaultGestationLenth = 20 * 7;
			calendarBirth.add(Calendar.DAY_OF_YEAR, defaultGestationLenth);
			BabyAddActivity.enterActivityForResult(activity, calendarBirth.getTimeInMillis(), true , new ResultCallback() {

                @Override
                public void onResult(Object object) {
                    if (object instanceof Boolean) {
                        boolean sucess = (boolean) object;
                        if (null != callback){
                            if (sucess){
                                SwitchModeEventUtil.trackBbcslEvent(activity);
                                callback.onComplete(-1);
                            }else{
                                callback.onError(-1);
                            }
                        }
                    }
                }

            });
		}
	}

	/**
	 * Checks the network and the start, opens a date picker, validates the chosen end against
	 * startCalendar, and then closes the pregnancy through closePregnancy3.
	 */
	public static void selectEndDateAndClose( final Activity activity, final Calendar startCalendar,final OperationCallback callback) {
		if (!NetworkUtil.isWifiConnectedSafe(activity)) {
			ToastUtils2.showToastResSafe(activity, R.string.not_network);
			if (null != callback){
				callback.onError(-1);
			}
			return;
		}

		if (startCalendar == null) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.failed_to_retry));
			if (null != callback){
				callback.onError(-1);
			}
			return;
		}

		Calendar defaultCalendar = (Calendar) startCalendar.clone();
		// Example: a start 3 days ago gives a default 12 days in the future, which the check below
		// replaces with today.
		defaultCalendar.add(Calendar.DAY_OF_YEAR, 15);
		// 默认日期不超过今天
		if (DateUtils.daysBetween(Calendar.getInstance(), defaultCalendar) > 0) {
			defaultCalendar = Calendar.getInstance();
		}

		ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).showHomeDialog(activity, defaultCalendar,
				new HomeDateListener() {
					@Override
					public void onScrollFinish(Calendar calendar) {

					}

					public void onSelectedResult(boolean success, Calendar selectedCalendar) {
						if (success) {
							Logger2.info("ModeYuchanqiController", "请选择妊娠终止日为：" + selectedCalendar.getTime().toLocaleString());
							boolean valid = isValidPregnancyRange(activity, startCalendar, selectedCalendar);
							if (!valid) {
								if (null != callback){
									// Action 1 here, unlike the -1 of the other failure paths,
									// marks a rejected range. isValidPregnancyRange has already
									// shown the toast.
									callback.onError(1);
								}
								return;
							}

                            SwitchModeEventUtil.trackRszzEvent(activity);
							closePregnancy3(activity,startCalendar,selectedCalendar,callback);

						} else {
							if (null != callback){
								callback.onError(-1);
							}
						}
					}
				}
		);
	}

	/**
	 * When the end derived from the stored start is not today, onSuccess is reported immediately
	 * and nothing is removed. Otherwise OK in a confirm dialog removes the pregnancy. The result
	 * is delivered on the current top activity's UI thread, and is dropped if there is no top
	 * activity or it is finishing.
	 */
	public void showCancelPregnancyDialog(final Activity activity,final CancelSuccessCallback callback){

		final Calendar calendarStart = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
		final Calendar calendarEnd = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyEndByCalendarStart(calendarStart);

		boolean sameday = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isYearMonthDaySame(calendarEnd,Calendar.getInstance());
		if (!sameday){
			if (callback != null){
				callback.onSuccess();
			}
			return;
		}

		ConfirmDialog confirmDialog = new ConfirmDialog(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_1),
				DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_2));
		confirmDialog.setOnClickListener(
				new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onOk() {

						// Reads the start at confirm time rather than using the calendarStart
						// captured above.
						final Calendar startCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
						if (startCalendar == null) {
							ToastUtils2.showToastSafe(activity,DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_3));
							if (callback != null){
								callback.onCancel();
							}
							return;
						}

						ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).removePregnancyByStart(startCalendar, new Callback2<Boolean>() {
							@Override
							public void call(Boolean sucess) {
								final boolean s = sucess;
								final Activity topActivity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
								if (topActivity == null || topActivity.isFinishing()) return;
								topActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (!s) {
											// Toasts use the activity passed in, even though the
											// thread switch goes through the top activity.
											ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_3));
											if (callback != null) {
												callback.onCancel();
											}
										} else {
											ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_4));
											if (callback != null) {
												callback.onSuccess();
											}
										}
									}
								});
							}
						});

					}

					@Override
					public void onCancle() {
						if (callback != null){
							callback.onCancel();
						}
					}
				});

		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null){
					callback.onCancel();
				}
			}
		});

		confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_5));
		confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_6));
		confirmDialog.show();
	}

	/**
	 * Holds showDeleteConfirm's button actions. OK records a tracking event and then deletes by
	 * start; Cancel reports onError(-1).
	 */
	private static class DialogListener implements ConfirmDialog.ConfirmDialogListener{
		Activity activity;
		Calendar calendarStart;
		OperationCallback callback;

		DialogListener(Activity activity, Calendar calendarStart, OperationCallback callback) {
			this.activity = activity;
			this.calendarStart = calendarStart;
			this.callback = callback;
		}

		@Override
		public void onOk() {
            SwitchModeEventUtil.trackYtgxEvent(activity);
			deletePregnancyByStart(activity,calendarStart,callback);
		}

		@Override
		public void onCancle() {
			if (callback != null){
				callback.onError(-1);
			}
		}
	}

	/**
	 * Removes the currently stored pregnancy with no network check or confirmation. A missing
	 * start or a failed removal shows a toast and reports onError(-1), and success reports
	 * onDelete. A null or finishing activity drops the result.
	 */
	private void removePregnancy( final Activity activity,final OperationCallback callback){
        final Calendar calendarStart = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
		if (calendarStart == null) {
			ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_17));
			if (null != callback){
				callback.onError(-1);
			}
			return;
		}

        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).removePregnancyByStart(calendarStart, new Callback2<Boolean>() {
            @Override
            public void call(Boolean sucess) {
                if (activity == null || activity.isFinishing()) return;

                final boolean s = sucess;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (s) {
                        	if (callback != null) {
								callback.onDelete();
							}
                        }else  {
                            ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeYuchanqiController_string_17));
                            if (callback != null) {
                            	callback.onError(-1);
							}
                        }
                    }
                });
            }
        });
	}

	/**
	 * Returns a copy moved forward by PREGNANCY_LEN days and leaves the argument unchanged. For
	 * example, if the length were 280, 1 January of a non-leap year would give 8 October.
	 */
	public Calendar calcPregnancyEnd(Calendar startCalendar) {
		Calendar calendarEnd = (Calendar) startCalendar.clone();
		int pregLen = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPREGNANCY_LEN();
		calendarEnd.add(Calendar.DAY_OF_YEAR, pregLen);
		return calendarEnd;
	}

	/**
	 * Same gap check as checkPregnancyGap, but it also calls showPregnancyDirtyDialogIfNeed when
	 * the settings screen is open.
	 */
	public boolean isInPregnancyGap(Calendar calendar){
		return checkPregnancyGap(calendar,true);
	}

	/**
	 * Returns true when DateUtils.daysBetween from the last pregnancy end to calendar is 14 or
	 * less, negative counts included; for example, an end on 1 March and a date of 10 March give
	 * 9. A null calendar or no recorded pregnancy end gives false. With needPoping, the settings
	 * activity, if found, receives the date and its calcPregnancyEnd result, and true is returned
	 * whether or not it was found.
	 */
	public boolean checkPregnancyGap(Calendar calendar,boolean needPoping){
		if (null!=calendar) {
			Calendar lastPregnancyEnd = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getLastPregnancyEnd();
			if (lastPregnancyEnd != null) {
				int days = DateUtils.daysBetween(lastPregnancyEnd, calendar);
				if (days <= 14) {
					if (needPoping) {
						Activity activity = findPregnancySettingActivity();
						if (activity instanceof ModeSettingPregnancyActivity) {
							Calendar end = ModeYuchanqiController.getInstance().calcPregnancyEnd(calendar);
							((ModeSettingPregnancyActivity) activity).showPregnancyDirtyDialogIfNeed(calendar, end);
						}
					}
					return true;
				}
			}
		}
        return false;
	}

	/**
	 * Returns the latest non-null calendar by after(). Null entries are skipped, an array with no
	 * non-null entry gives null, and ties keep the earlier element.
	 */
	public Calendar getLatestCalendar(Calendar[] calendars){
		Calendar latest = null;
		for (Calendar calendar : calendars){
			if (calendar != null){
				if (latest == null){
					latest = calendar;
				}else if (calendar.after(latest)){
					latest = calendar;
				}
			}
		}
		return latest;
	}

	/**
	 * Does nothing unless both dates are given. On a true result, SetPregnancyResultListener
	 * refreshes the stored pregnancy state on the UI thread.
	 */
	public void openPregnancyAndRefresh(final Context context, final Calendar startCalendar,final Calendar endCalendar){
		if (startCalendar != null && endCalendar != null){
			ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).openPregnancy(startCalendar,endCalendar,new SetPregnancyResultListener(this,context,startCalendar,endCalendar));
		}
	}

	public void addPendingCalendar(Calendar calendar){
		if (calendar != null){
			pendingCalendars.add(calendar);
		}
	}

	/**
	 * 判断选中的日期是否在妊娠间期
	 * 在妊娠间期-|-->返回1
	 * 期间有经期---->返回2
	 * 正常------->返回0
	 * @return
	 */
	public int resolveCalendarState(Calendar selectedCalend,boolean needDirtyDialog,boolean isShowDeleteDialog){
		// checkPregnancyGap runs first and short-circuits, so a date in the gap never triggers the
		// period query or the jump to the period list.
		Calendar start = ModeChangeController.getPregnancyStartCalendar(selectedCalend);
		boolean gaping = checkPregnancyGap(start,needDirtyDialog);
		if (gaping){
			return 1;
		}else {
			boolean isHavePeriod = hasPeriodBetween(start, selectedCalend);
			if (isHavePeriod && isShowDeleteDialog){
				clearPendingCalendars();
				/*
                    跳我的月经列表
                 */
				HashMap<String, Object> params = new HashMap<>();
				params.put("pregnancyEndTime", selectedCalend.getTimeInMillis());
				Router.getInstance().open("oblatia:///calendar/pregnancy_period_list",params);
			}
			return isHavePeriod?2:0;
		}
	}

	/**
	 * Called before every jump to the period list, and available to callers after
	 * removePendingPeriods.
	 */
	public void clearPendingCalendars(){
		pendingCalendars.clear();
	}

	/**
	 * Uses the form of isHavePeriodBetweenCalendars that returns the answer directly, unlike the
	 * Callback2 form used in showPregnancyDatePicker.
	 */
	private boolean hasPeriodBetween(Calendar startCalendar,Calendar endCalendar){
		return  ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isHavePeriodBetweenCalendars(startCalendar, endCalendar);
	}

    /**
     * Sends the calendar change notification and two dispatch codes, without the EventBus posts
     * that notifyCalendarChanged makes.
     */
    private void notifyModeChange(){
        //月经数据更新
        ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).doNotificationCalendarChange(true);
        Logger2.debug(LOG_TAG, "-->notifyUI MODE_CHANGE");
        ExtendOperationDispatcher.getInstance().dispatch(-1001, "");
        ExtendOperationDispatcher.getInstance().dispatch(-1239, "");
    }

	/**
	 * Computes the operation type in a background task, passing calendar only when needUpgrade is
	 * set and null otherwise, then opens the due-date picker for calendar in onFinish. A null
	 * calendar still overwrites selectedDate, but opens nothing and calls no callback.
	 * needpericheck becomes the picker's open flag, so when it is set a confirmed date is written
	 * through openPregnancy2 before it is reported.
	 */
	public void loadOperationType(final Activity activity, final Calendar calendar, final boolean needpericheck, final boolean needUpgrade, final SelectionCallback callback){
		TaskGroupHelper.run(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				try {
					Calendar checksDate = null;
					if (needUpgrade) {
						checksDate = calendar;
					}
					getOperationType(checksDate);
				}catch (Exception e){
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object callBack) {
				try {
					selectedDate = calendar;
					if (calendar != null) {
						Calendar calendarEnd = (Calendar) calendar.clone();
						Calendar calendarLimitStart = (Calendar) calendarEnd.clone();
						// Example: an end of 8 October in a non-leap year gives a limit start of 1
						// January. The previous pregnancy end before that date becomes the
						// picker's limit calendar.
						calendarLimitStart.add(Calendar.DAY_OF_YEAR, -280);//最长
						Calendar pregnancyTimeCalendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyEndTimeBeforeCalendar(calendarLimitStart);
						selectPregnancyDate(activity, operationType, calendarLimitStart, calendarEnd, pregnancyTimeCalendar, callback, needpericheck);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Deletes all pending period starts in one protocol call. The list itself is not emptied here,
	 * so a later call sends the same dates again until clearPendingCalendars runs.
	 */
	public void removePendingPeriods(){
		if (pendingCalendars != null && !pendingCalendars.isEmpty()) {
			ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).removePeriodByStart(pendingCalendars);
		}
	}

	/**
	 * nextType 1 closes the pregnancy from calendar to the Calendar stored under calendarEnd; when
	 * that value is missing or not a Calendar, nothing happens and the callback is not called.
	 * nextType 2 removes the stored pregnancy. Any other value reports onComplete(-1) directly,
	 * which needs a non-null callback. extraParams must not be null.
	 */
	public void handleNextStep(Activity activity, Calendar calendar, ModeIntentParam extraParams,  OperationCallback callback) {
		if (extraParams.nextType == 1){
			Object object = extraParams.nextTypeParams.get("calendarEnd");
			if (object instanceof Calendar){
				closePregnancy3(activity,calendar,(Calendar)object,callback);
			}
		}else if (extraParams.nextType == 2){
			removePregnancy(activity,callback);
		}else{
			callback.onComplete(-1);
		}
	}
}
