/*
 * Adapter for the reminder centre list: it binds each ReminderMainModel into a recycled row and
 * turns switch flips and row taps into per-type reminder actions. getView fills a ViewHolder, then
 * attaches a fresh CheckedChangeListener and ClickedListener that capture that row's model. A
 * switch flip writes the new state into the model and, unless a ReminderCalendarCallback defers
 * it, runs onReminderToggled. That method picks a handler by the model's numeric type; the handler
 * calls that type's controller, then rewrites the row text or shows a toast. A tap opens the
 * settings screen for the item's type. The isInitialLoad flag is shared with every bind and is
 * cleared 200 ms after notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.Mine2PregnancyToolStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarProviderManager;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.course.CourseReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.course.CourseReminderManager;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CAlarmActivity;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CustomReminderController;
import com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder.EightWaterActivity;
import com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder.EightWaterController;
import com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.GaipianReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.medicine_reminder.MedicineController;
import com.velmefen.seeyou.ui.activity.reminder.medicine_reminder.MedicineReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.MianMoReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.MianmoController;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodEndReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodStartReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodStartReminderController;
import com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderManager;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.taidong_reminder.TaidongActivity;
import com.velmefen.seeyou.ui.activity.reminder.taidong_reminder.TaidongReminderController;
import com.velmefen.seeyou.ui.activity.reminder.temp_reminder.TempReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder.WsjReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder.WsjReminderController;
import com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder.YesuanReminderActivity;
import com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder.YesuanReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import antenatal.reminder.AntenatalCareReminder;
import db.LoginStatusUtil;
import reminder.ReminderMainModel;
import reminder.ReminderModel;

import java.util.HashMap;
import java.util.List;

/**
 * 提醒列表适配器
 */
@SuppressLint("ResourceAsColor")
public class ReminderAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, and getCount, getItem and getView read it
	 * directly, so the caller must call notifyDataSetChanged after changing it.
	 */
	public List<ReminderMainModel> reminders;
	/**
	 * Context for every controller call, toast, layout inflation and screen launch in this
	 * adapter.
	 */
	private Activity activity;
	private String TAG = "ReminderAdapter";

	/**
	 * Passed as the second argument of setCheckState for every row bound while it is true;
	 * notifyDataSetChanged schedules it to turn false.
	 */
	private boolean isInitialLoad = true;

	/**
	 * 日历提醒回调
	 */
	public ReminderCalendarCallback callback;

	/**
	 * Only stores both references; no rows are built until the list view asks for them.
	 */
	public ReminderAdapter(Activity activity, List<ReminderMainModel> list) {
		this.reminders = list;
		this.activity = activity;
	}

	/**
	 * Type 26 has no dedicated controller here and goes through the shared updateReminderState
	 * path with its own type number.
	 */
	private void handleTempReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		updateReminderState(26, open, item, holder);
	}

	/**
	 * 自定义提醒的时间说明为空时，使用默认文案
	 * 
	 * @param item
	 * @return
	 */
	private String getReminderText(ReminderMainModel item) {
		// Only type 17 gets a fallback. An empty description is replaced by a plugin string and
		// written back into the model, so later calls return that stored text without looking it
		// up again. Every other type returns timeDescription as it is, even if it is empty.
		if (item.type == 17) {
			if(StringUtils.isEmpty(item.timeDescription)){
				item.timeDescription = DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_7);
			}
			return item.timeDescription;
		}
		return item.timeDescription;
	}

	/**
	 * 显示带应用名称的提示
	 */
	private void showAppNameNotice() {
		// Uses the application context rather than the activity, and passes the app_name resource
		// string as the text to show.
		LoginStatusUtil.show(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
	}

	/**
	 * Argument order differs between the two AntenatalCareReminder calls: enable takes the
	 * reminder id before the timestamp, disable takes the timestamp first. On the open path a
	 * failure only shows a toast and the switch is left checked.
	 */
	private void handleSubscribeReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			boolean suc = AntenatalCareReminder.getInstance().enableReminder(activity, item.reminderId, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			boolean suc = AntenatalCareReminder.getInstance().disableReminder(activity, UserController.getInstance().getLatestTimestamp(activity), item.reminderId);
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		// Runs whether or not the enable or disable call succeeded. Operation -20200 is sent with
		// an empty payload, the same way most handlers finish.
		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}

	/**
	 * 处理通用型提醒切换逻辑
	 *
	 * @param open 是否开启提醒
	 * @param item 提醒模型
	 * @param holder 视图持有者
	 */
	private void handleGeneralReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		// Looks the record up again by item.reminderId and then passes reminder.id, not
		// item.reminderId, to the enable and disable calls.
		long userId = UserController.getInstance().getLatestTimestamp(this.activity);
		ReminderModel reminder = ReminderController.getInstance().getReminder(this.activity, item.reminderId, userId);

		boolean success;
		if (open) {
			success = AntenatalCareReminder.getInstance().enableReminder(this.activity, reminder.id, userId);
			// On success only the timeDelay text is restored from the model; the time text is left
			// as it is.
			if (success) {
				// 仅在开启成功后更新UI
				holder.timeDelay.setText(item.timeDelay);
			} else {
				ToastUtils2.showToastSafe(this.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			success = AntenatalCareReminder.getInstance().disableReminder(this.activity, userId, reminder.id);
			if (success) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
			} else {
				ToastUtils2.showToastSafe(this.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}
	}

	/**
	 * Opening is refused when the calendar protocol reports no period record. In that case the
	 * switch is unchecked, a close call is issued and the no-period dialog is shown. The early
	 * return also skips the final -20200 dispatch.
	 */
	private void handleSyberoReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			boolean hasPeriod = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod();
			// 没有经期记录时不开启提醒
			if (!hasPeriod) {
				holder.switchButton.setCheck(false);
				PailuanReminderController.getInstance();
				BaseReminderController.getCloseReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
				PailuanReminderController.getInstance().showNoPeriodDialog(activity);
				return;
			}
			// Unlike most handlers, a failed enable also unchecks the switch, so the row does not
			// show a reminder as on when it is not. The model's open field keeps the value the
			// switch listener wrote.
			boolean suc = SyberoReminderController.getInstance().enableReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				holder.switchButton.setCheck(false);
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_5));
			}
		} else {
			boolean suc = SyberoReminderController.getInstance().disableReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_6));
			}
		}
		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}

	/**
	 * The custom controller is given the full ReminderModel fetched by item.reminderId, not just
	 * the id. On a successful open, both texts are restored from the model. On a successful close,
	 * the time text goes through getReminderText so an empty description gets its default.
	 */
	private void handleCustomReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		long userId = UserController.getInstance().getLatestTimestamp(activity);
		ReminderModel remindMain = CustomReminderController.getInstance().getReminder(activity, item.reminderId, userId);
		if (open) {
			boolean suc = CustomReminderController.getInstance().enableReminder(activity, remindMain, userId);
			if (!suc)
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			else {
				holder.timeDelay.setText(item.timeDelay);
				holder.time.setText(item.time);
			}
		} else {
			boolean suc = CustomReminderController.getInstance().disableReminder(activity, remindMain, userId);
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(getReminderText(item));
			} else
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
		}
	}

	/**
	 * Types with no case here fall to default and change nothing, yet onReminderToggled still
	 * sends its statistics event and, when opening, its open notification. Types 23 and 24 send
	 * their own statistics event on both open and close; type 26 sends its event only when
	 * opening.
	 */
	private void dispatchReminderType(ReminderMainModel item, boolean opened, ViewHolder holder) {
		switch (item.type) {
		// 经期开始
		case 10:
			handlePeriodStartReminder(opened, item, holder);
			break;

		case 11:
			handleWeishengjingReminder(opened, item, holder);
			break;

		case 12:
			handleSyberoReminder(opened, item, holder);
			break;

		// 喝水提醒
		case 13:
			handleEightWaterReminder(opened, item, holder);
			break;

		case 14:
			handleMianmoReminder(opened, item, holder);
			break;

		// 药物提醒
		case 15:
			handleMedicineReminder(opened, item, holder);
			break;

		// 自定义提醒
		case 17:
			handleCustomReminder(opened, item, holder);
			break;

		case 21:
			handleYesuanReminder(opened, item, holder);
			break;

		case 22:
			handleGaipianReminder(opened, item, holder);
			break;

		// 经期结束
		case 23:
			StatisticsManager.sendEvent(activity, "wdtx-jqjs");
			handlePeriodEndReminder(opened, item, holder);
			break;

		// 今日建议
		case 24:
			StatisticsManager.sendEvent(activity, "wdtx-jrjy");
			handleSuggestReminder(opened, item, holder);
			break;

		case 25:
			handlePailuanReminder(opened, item, holder);
			break;

		case 26:
			if (opened) {
				StatisticsManager.sendEvent(activity, "xtx_twcl");
			}
			handleTempReminder(opened, item, holder);
			break;

		case 27:
			handleGeneralReminder(opened, item, holder);
			break;

		// 体重记录提醒
		case 28:
			if(opened){
				// The GA event is sent only when opening: action "2" with event "tz_jltx", posted
				// to "/event" before the weight handler runs.
				HashMap<String, String> hashParams = new HashMap<String, String>();
				hashParams.put("action", "2");
				hashParams.put("event", "tz_jltx");
				GaController.getInstance(activity).onEvent("/event", hashParams);
			}
			handleWeightReminder(opened, item, holder);
			break;

		case 29:
			handleCourseReminder(opened, item, holder);
			break;

		// 胎动
		case 30:
			handleTaidongReminder(opened, item, holder);
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the course manager's enable and disableReminders pair. Like most handlers, a failed
	 * open only shows a toast, and the -20200 dispatch runs on both paths.
	 */
	private void handleCourseReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			boolean suc = CourseReminderManager.getInstance().enableReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			boolean suc = CourseReminderManager.getInstance().disableReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}

	/**
	 * 喝水提醒
	 * 
	 * @param open
	 * @param item
	 * @param holder
	 */
	private void handleEightWaterReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		// The open path calls loadReminders without checking a result and sends no -20200
		// dispatch. Only the close path checks for success and dispatches.
		if (open) {
			EightWaterController.getInstance().loadReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
		} else {
			boolean suc = EightWaterController.getInstance().closeEnabledReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}

			ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
		}
	}

	/**
	 * Type 22 is routed through updateReminderState, like types 24 and 26.
	 */
	private void handleGaipianReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		updateReminderState(22, open, item, holder);
	}

	/*
	 * 设置提醒类型的图标
	 */
	private void setReminderIcon(ReminderMainModel item, ViewHolder holder) {
		// The model's count field is passed directly as a drawable resource id, so it must hold
		// one.
		holder.icon.setImageResource(item.count);
	}
	/**
	 * 处理用药提醒的开关
	 * @param open
	 * @param item
	 * @param holder
	 */
	private void handleMedicineReminder(boolean open, ReminderMainModel item, ViewHolder holder){
		// Opening calls syncReminders and closing calls closeCheckedReminders. Each result only
		// decides between updating the row and showing a toast.
		if (open) {
			boolean suc = MedicineController.getInstance().syncReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			boolean suc = MedicineController.getInstance().closeCheckedReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}
	
	/**
	 * Opening calls setupDailyReminder and closing calls resetPendingReminders. The dispatch after
	 * the if runs on both paths.
	 */
	private void handleMianmoReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			boolean suc = MianmoController.getInstance().setupDailyReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			boolean suc = MianmoController.getInstance().resetPendingReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}
	/**
	 * This handler is the only one whose close result arrives through an ObjectCallback, not a
	 * return value. The row update and the -20200 dispatch therefore happen when the controller
	 * calls back, not when this method returns.
	 */
	private void handlePailuanReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			boolean hasPeriod = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod();
			if (!hasPeriod) {
				holder.switchButton.setCheck(false);
				// With no period record, pending reminders are cleared first and the no-period
				// dialog is shown only from the callback. The return skips the dispatch below.
				PailuanReminderController.getInstance().clearPendingReminders(activity, UserController.getInstance().getLatestTimestamp(activity), new ObjectCallback() {
					@Override
					public void call(Object ___) {
						PailuanReminderController.getInstance().showNoPeriodDialog(activity);
					}
				});
				return;
			} else {
				// Sets the "first-record-paper" flag in FileStoreProxy before openReminder2 runs,
				// and only on this path, where a period record exists.
				FileStoreProxy.putBoolean("first-record-paper", true);
				PailuanReminderController.getInstance().openReminder2(activity, UserController.getInstance().getLatestTimestamp(activity));
			}

			ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
		} else {
			PailuanReminderController.getInstance().clearPendingReminders(activity, UserController.getInstance().getLatestTimestamp(activity), new ObjectCallback() {
				@Override
				public void call(Object arg) {
					try {
						// The callback argument is unboxed as a Boolean. A null or non-Boolean
						// argument throws, the catch prints the stack trace, and the row is left
						// unchanged.
						boolean success = (Boolean) arg;
						if (success) {
							holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
							holder.time.setText(item.timeDescription);
						} else {
							ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Placed outside the try, so the dispatch still runs after a failed cast.
					ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
				}
			});
		}
	}
	
	/**
	 * Period end reminders are handled by PeriodStartReminderController. The open result is not
	 * checked, so a failed open shows no toast.
	 */
	private void handlePeriodEndReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		long userId = UserController.getInstance().getLatestTimestamp(this.activity);
		if (open) {
			PeriodStartReminderController.getInstance().refreshPeriodEndReminder(activity, userId);
		} else {
			boolean suc = PeriodStartReminderController.getInstance().cancelPeriodEndReminder(activity, userId);
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}
	/*
	 * 处理经期开始的提醒的开关
	 */
	private void handlePeriodStartReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		// Same shape as the period end handler, but calls the start-specific refresh and cancel
		// methods on the same controller.
		long userId = UserController.getInstance().getLatestTimestamp(this.activity);

		if (open) {
			PeriodStartReminderController.getInstance().refreshPeriodStartReminder(activity, userId);
		} else {
			boolean suc = PeriodStartReminderController.getInstance().cancelPeriodStartReminder(activity, userId);
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}

	/**
	 * 处理体重记录提醒的开关
	 * @param open
	 * @param item
	 * @param holder
	 */
	private void handleWeightReminder(boolean open, ReminderMainModel item, ViewHolder holder){
		// Opening calls enableReminder and closing calls disableAllReminders on the weight
		// manager. The dispatch runs after either path.
		if (open) {
			boolean suc = RecordWeightReminderManager.getInstance().enableReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			boolean suc = RecordWeightReminderManager.getInstance().disableAllReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}
	
	/**
	 * Shared by types 22, 24 and 26. The controller is chosen with
	 * BaseReminderController.getController(type) and opened with that type number. Closing goes
	 * through the static getCloseReminder with the same type, and only that result is checked.
	 */
	private void updateReminderState(int type, boolean open, ReminderMainModel item, ViewHolder holder) {
		BaseReminderController controller = BaseReminderController.getController(type);
		if (open) {
			controller.openReminder(this.activity, type);
		} else {
			boolean success = BaseReminderController.getCloseReminder(activity, type);
			if (success) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}
	
	/**
	 * Type 24; its statistics event has already been sent in dispatchReminderType.
	 */
	private void handleSuggestReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		updateReminderState(24, open, item, holder);
	}

	/**
	 * isManaged carries the switch state as open does elsewhere. On close, the row and toast use
	 * literal Chinese strings instead of plugin strings. The -20200 dispatch is sent only on the
	 * close path.
	 */
	private void handleTaidongReminder(boolean isManaged, ReminderMainModel item, ViewHolder holder) {
		if (isManaged) {
			TaidongReminderController.getInstance().initReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
		} else {
			boolean success = TaidongReminderController.getInstance().refreshReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (success) {
				holder.timeDelay.setText("未启用");
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, "关闭失败");
			}

			ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
		}
	}

	/**
	 * Opening calls refreshReminders and closing calls fireDueReminders. Only the boolean result
	 * decides between the row update and the toast.
	 */
	private void handleWeishengjingReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			boolean suc = WsjReminderController.getInstance().refreshReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (!suc) {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_3));
			}
		} else {
			boolean suc = WsjReminderController.getInstance().fireDueReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (suc) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}

	/**
	 * The open result from enableReminder is not checked, so a failed open gives no toast. Closing
	 * uses fireDueReminders, as the Wsj handler does.
	 */
	private void handleYesuanReminder(boolean open, ReminderMainModel item, ViewHolder holder) {
		if (open) {
			YesuanReminderController.getInstance().enableReminder(activity, UserController.getInstance().getLatestTimestamp(activity));
		} else {
			boolean success = YesuanReminderController.getInstance().fireDueReminders(activity, UserController.getInstance().getLatestTimestamp(activity));
			if (success) {
				holder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
				holder.time.setText(item.timeDescription);
			} else {
				ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_4));
			}
		}

		ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
	}

	/**
	 * 提醒中心，用户开启或关闭某个提醒的具体逻辑
	 *
	 * @param item 提醒数据
	 * @param open 是否开启的状态
	 * @param holder 列表Item的ViewHolder
	 */
	public void onReminderToggled(ReminderMainModel item, boolean open, ViewHolder holder) {
		// 1. 按提醒类型开启或关闭提醒
		dispatchReminderType(item, open, holder);

		// 2. 统计埋点：记录用户操作行为
		StatisticsManager.sendEvent(this.activity, "wdtx-kg");

		// 3. 开启操作且提示未显示过时，显示带应用名称的提示
		if (!LoginStatusUtil.isNoticeShown(this.activity) && open) {
			showAppNameNotice();
		}

		// 4. 如果是开启操作，则通过协议发送提醒开启的通知
		if (open) {
			// Sent after the type handler returns and does not depend on whether that handler
			// succeeded.
			ProtocolInterpreter.getDefault().create(Mine2PregnancyToolStub.class).remindPageRemindOpenNotify(this.activity);
		}
	}

	/**
	 * Each if tests a different type constant, so at most one branch runs per tap. Types with no
	 * branch do nothing.
	 */
	class ClickedListener implements View.OnClickListener {

		ReminderMainModel item;

		public ClickedListener(ReminderMainModel item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if (this.item.type == 10) {// 经期开始
				PeriodStartReminderActivity.enterActivity(activity, false);
			}
			if (this.item.type == 23) {// 经期结束
				PeriodEndReminderActivity.enterActivity(activity, false);
			}
			if (this.item.type == 11) {
				WsjReminderActivity.enterActivity(activity, false);
			}
			if (this.item.type == 12) {
				SyberoReminderActivity.enterActivity(activity, false);
			}
			if (this.item.type == 13) {// 8杯水
				EightWaterActivity.enterActivity(activity, false);
			}
			if (this.item.type == 14) {
				MianMoReminderActivity.enterActivity(activity, false);
			}
			if (this.item.type == 15) { // 药物
				MedicineReminderActivity.enterActivity(activity, false);
			}
			if (this.item.type == 17) {// 自定义
				// A custom reminder opens its editor only if the record is still found; a missing
				// record makes the tap do nothing.
				ReminderModel reminder = CustomReminderController.getInstance().getReminder(activity, this.item.reminderId,
						UserController.getInstance().getLatestTimestamp(activity));
				if(reminder != null ) {
					CAlarmActivity.enterActivity(activity, reminder);
				}
			}
			if (this.item.type == 21) {
				YesuanReminderActivity.enterActivity(activity, false);
			}

			if (this.item.type == 22) {
				GaipianReminderActivity.enterActivity(activity, false);
			}

			if (this.item.type == 24) {// 今日建议
				SuggestReminderActivity.enterActivity(activity, false);
			}
			if (item.type == 25) {
				PailuanReminderActivity.enterActivity(activity, false);
			}
			if (item.type == 26) {
				TempReminderActivity.enterActivity(activity, false);
			}
			if (item.type == 27) {
				// Type 27 has no activity here and goes through the pregnancy tool protocol with
				// the arguments -1, null and 0.
				ProtocolInterpreter.getDefault().create(Mine2PregnancyToolStub.class).actionAntenatalActivity(activity, -1, null, 0);
			}
			// 体重记录
			if (item.type == 28) {
				RecordWeightReminderActivity.enterActivity(activity, false);
			}
			if (item.type == 29) {
				CourseReminderActivity.enterActivity(activity, false);
			}
			//胎动提醒
			if (item.type == 30) {
				TaidongActivity.enterActivity(activity, false);
			}
		}

	}

	/**
	 * 
	 * 点击开关
	 * 
	 */
	private class CheckedChangeListener implements SwitchNewButton.OnCheckListener {

		/**
		 * Captured when getView binds the row; each bind creates a new listener with that row's
		 * holder and model.
		 */
		ViewHolder holder;
		ReminderMainModel item;

		public CheckedChangeListener(ViewHolder holder, ReminderMainModel item) {
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onCheck(boolean isChecked) {
			Logger2.info(TAG, "-->onCheckedChanged  type:" + item.type + " 状态为："+ isChecked);
			// Both fields are written before any controller call or deferral. The model therefore
			// already shows the new state even if the handler later fails, and the next getView
			// draws from it.
			item.open = isChecked;
			item.repeat = isChecked;
			// When the system calendar switch is on, the toggle goes only through the callback: if
			// canToggle is true it runs at once, otherwise onToggleDeferred receives the item,
			// state and holder. With no callback set, nothing beyond the model update happens.
			if (CalendarProviderManager.isSystemCalendarEnabled()) {
				// 系统日历开关是否开启
				if (callback != null) {
					if (callback.canToggle()) {
						onReminderToggled(item, isChecked, holder);
					} else {
						callback.onToggleDeferred(item, isChecked,
								holder);
					}
				}
			} else {
				onReminderToggled(item, isChecked, holder);
			}
		}

	}

	/**
	 * bind looks up the row views once per inflated row. The casts expect the layout's ids to hold
	 * these widget types.
	 */
	public class ViewHolder {
		public LinearLayout container;// 整个列表项的父容器
		public ImageView icon;
		public TextView title;
		public TextView timeDelay;
		public TextView time;
		public SwitchNewButton switchButton;
		public View line;

		public void bind(View mView) {
			line = mView.findViewById(R.id.line1);
			container = (LinearLayout) mView.findViewById(R.id.linearContainer);
			icon = (ImageView) mView.findViewById(R.id.ivIcon);
			title = (TextView) mView.findViewById(R.id.tvTitle);
			timeDelay = (TextView) mView.findViewById(R.id.tvTimeDelay);
			time = (TextView) mView.findViewById(R.id.tvTime);
			switchButton = (SwitchNewButton) mView.findViewById(R.id.btnSwitch);
		}
	}

	@Override
	public int getCount() {
		// The row count follows the shared list's current size, so changes to it reach the list
		// only through notifyDataSetChanged.
		return reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever items move in the list.
		return position;
	}

	public void setCallback(ReminderCalendarCallback callback) {
		this.callback = callback;
	}

	/**
	 * Set when the system calendar setting gates toggles. canToggle decides between acting now and
	 * handing the toggle to onToggleDeferred.
	 */
	public interface ReminderCalendarCallback {
		void onToggleDeferred(ReminderMainModel item,
				boolean isChecked,
				ViewHolder holder);

		boolean canToggle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and tagged with its holder only when no convertView is given; a
		// recycled row reuses the holder from its tag.
		ViewHolder itemHolder = null;
		View view;
		if (convertView == null) {
			itemHolder = new ViewHolder();
			view = ViewFactory.from(activity).getLayoutInflater()
					.inflate(R.layout.layout_reminder_new_list_item, parent, false);
			itemHolder.bind(view);
			view.setTag(itemHolder);
		} else {
			view = convertView;
			itemHolder = (ViewHolder) convertView.getTag();
		}
		// 显示
		ReminderMainModel item = reminders.get(position);
		String title = item.title;
		
		// Custom titles longer than 8 characters are cut to the first 8 plus "...": a 10-character
		// title "ABCDEFGHIJ" becomes "ABCDEFGH...", and an 8-character title stays whole.
		if (item.type == 17 && title.length() > 8)
			title = title.substring(0, 8) + "...";

		itemHolder.title.setText(title);
		// In pregnancy prepare mode the title set just above is overwritten for type 12 rows only.
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyPrepareMode()) {
			if (item.type == 12) {
				itemHolder.title.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_1));
			}
		}
		// An open row shows the model's timeDelay and time. A closed row shows a fixed plugin
		// string and the getReminderText fallback.
		if (item.open) {
			itemHolder.timeDelay.setText(item.timeDelay);
			itemHolder.time.setText(item.time);
		} else {
			itemHolder.timeDelay.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderAdapter_string_2));
			itemHolder.time.setText(getReminderText(item));
		}
		// 设置logo
		setReminderIcon(item, itemHolder);

		// The check state comes from the model's open field, which the switch listener keeps in
		// sync with each flip.
		itemHolder.switchButton.setCheckState(item.open, isInitialLoad);
		itemHolder.switchButton.setOnCheckListener(new CheckedChangeListener(
				itemHolder, item));
		// Rebinding replaces both listeners, so a recycled row always acts on the model for its
		// current position.
		itemHolder.container.setOnClickListener(new ClickedListener(item));
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// The Handler is created on the calling thread, and the flag is cleared after 200 ms. Rows
		// bound during that window still receive true in setCheckState, and calls made after the
		// flag clears schedule nothing.
		super.notifyDataSetChanged();
		if (isInitialLoad) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs on the Handler's looper thread; after this, every bind passes false to
					// setCheckState.
					isInitialLoad = false;
				}
			}, 200);
		}
	}

}
