/*
 * Shows and edits a single reminder of type 12 stored per user key. enterActivity records a static
 * mode flag, onCreate binds the views, and a background task loads the stored reminder or saves a
 * default one before showing its day offset and time. Clicks on the delay row go through an
 * AspectJ around advice to onDelayClicked, which opens a day-and-time picker. The picker's result
 * disables the stored reminders, saves the new schedule and asks SyberoReminderController to
 * re-enable and schedule the alarm. Text colour tracks whether the reminder ended up open, and
 * leaving the screen in pregnancy baby mode disables the reminders.
 */
package com.velmefen.seeyou.ui.activity.reminder.sybero_reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.BeforeTimeDialog;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import reminder.ReminderModel;

/**
 * 备孕期提醒
 */
public class SyberoReminderActivity extends TorneViaActivity  implements
		View.OnClickListener {
	private TextView delayTimeView;// 提醒时间延期
	private TextView timeView;// 提醒显示时间
	private LinearLayout timeDelayLayout; //  提前时间提醒
	private ReminderModel reminder;
	private TextView titleView;
	/**
	 * The day offset is kept as a string because ReminderModel.computeDate is parsed with
	 * Integer.valueOf wherever it is used, and the displayed day is this value plus one.
	 */
	public static final String DEFAULT_DAY = "0";//默认天数
	public static final String DEFAULT_TIME = "20:00";//默认提醒时间

	private String tag = "SyberoReminderActivity";
	// 是否是备孕/准孕妈妈
	private static boolean pregnancyMode = false;
	// onClick 的切面连接点
	private static JoinPoint.StaticPart onClickStaticPart;

	static {
		// Runs once when the class loads, so onClick always has a static join point part to build
		// from.
		initJoinPointStaticParts();
	}

	private static void initJoinPointStaticParts() {
		Factory factory = new Factory("SyberoReminderActivity.java", SyberoReminderActivity.class);
		// Describes onClick's execution signature for the join point handed to the aspect: public,
		// one View parameter named v, returning void.
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderActivity",
						"android.view.View", "v", "", "void"), 186);
	}
	
	public static void enterActivity(Context context,boolean isSybeRoMode) {
		// The flag is static, so the value set here is read later by initLogic's background task
		// when it creates a default reminder, and it persists across instances until the next
		// call.
		pregnancyMode = isSybeRoMode;
		Intent intent = new Intent();
		intent.setClass(context, SyberoReminderActivity.class);
		// This flag lets the activity be started from a Context that is not an activity, such as
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	@Override
	public int getLayoutId() {
		return R.layout.layout_reminder_sybero;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();// 初始化UI
		initLogic();// 初始化逻辑
	}

	/**
	 * 初始化逻辑
	 */
	private void initLogic() {
		try {
			// TaskGroupHelper runs the lookup and any save as a task, and the value returned by
			// onExcute is passed to onFinish.
			TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
				@Override
				public Object onExcute() {
					ReminderModel model = null;
					List<ReminderModel> list = ReminderController.getInstance()
							.getRemindersByKey(getApplicationContext(), 12L,
									UserController.getInstance().getLatestTimestamp(getApplicationContext()));
					// When no type-12 reminder exists for the current user key, a default one is
					// built and saved (day offset 0, 20:00, open only if pregnancyMode), and the
					// returned id is stored on the model.
					if (list == null || list.size() == 0) {
						model = new ReminderModel();
						model.type = 12;
						model.applyType(12);// 新保存提醒
						model.isOpen = pregnancyMode;
						model.computeDate = SyberoReminderActivity.DEFAULT_DAY;
						// This may be null when no ovulation date is available or when none of the
						// six tries yields a future moment.
						model.calendar = SyberoReminderController.getInstance().calculateRemindCalendar(getApplicationContext(), SyberoReminderActivity.DEFAULT_DAY, SyberoReminderActivity.DEFAULT_TIME);
						model.content = getResources().getString(R.string.reminder_sybero_one);
						model.reminderTime = SyberoReminderActivity.DEFAULT_TIME;// 当前实际提醒时间
						long id = ReminderController.getInstance().saveReminder(getApplicationContext(), model, true,
										UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						model.id = id;
					} else {
						// Only the first stored reminder is used when several exist.
						model = list.get(0);
					}
					return model;
				}

				@Override
				public void onFinish(Object result) {
					ReminderModel model = (ReminderModel) result;
					// A negative id means saveReminder failed; the toast replaces the display, but
					// the model is still kept in reminder.
					if (model == null || model.id < 0) {
						ToastUtils2.showToastSafe(getApplicationContext(),DynamicLangController.getPluginString(R.string.Seeyou_Mine_SyberoReminderActivity_string_1));						
					} else {
						showReminder(model);
					}
					// showTimePicker reads this field, so the picker depends on this task having
					// finished.
					reminder = model;
					// The colour comes from a fresh database read rather than from model.isOpen.
					updateColorStyle(isReminderEnabled());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		titleBarCommon.setTitle(R.string.reminder_sybero);
		titleView = (TextView) findViewById(R.id.tvTitle);
		delayTimeView = (TextView) findViewById(R.id.tvTimeDelay);
		timeView = (TextView) findViewById(R.id.tvTime);
		timeDelayLayout = (LinearLayout) findViewById(R.id.linearTimeDelay);
		timeDelayLayout.setOnClickListener(this);
	}

	private boolean isReminderEnabled() {
		try {
			List<ReminderModel> list = ReminderController.getInstance()
					.getRemindersByKey(this, 12L,
							UserController.getInstance().getLatestTimestamp(this));
			if (list != null) {
				// An empty list makes get(0) throw and the catch then yields false, and a null
				// list also yields false.
				return list.get(0).isOpen;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Grey marks a closed reminder and red an open one, and SkinManager2 applies the colour to
	 * both labels.
	 */
	private void updateColorStyle(boolean enable) {
		if (!enable) {
			applyInactiveColor();
		} else {
			applyActiveColor();
		}
	}

	private void showReminder(ReminderModel model) {
		String reminderDay = DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisUtil_string_3);
		// Worked example: computeDate "0" gives 1, so the label shows day 1; a non-numeric string
		// throws NumberFormatException here.
		int computeDate = Integer.valueOf(model.computeDate).intValue() + 1;
		String reminderTime = model.reminderTime;
		delayTimeView.setText(String.format(reminderDay,UnitTextFormatter.Companion.format(computeDate)));
		timeView.setText(reminderTime);
	}
	
	private  void showTimePicker() {
		try {
			boolean hasPeriod =  ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod();
			// Without period data no reminder date can be computed, so a notice dialog is shown
			// instead of the picker.
			if(!hasPeriod) {
				PailuanReminderController.getInstance().showNoPeriodDialog(SyberoReminderActivity.this);
				return;
			}
			// reminder is null until initLogic's onFinish runs; the resulting exception is caught
			// below and the picker is not shown.
			int d = Integer.valueOf(reminder.computeDate);
			int h = reminder.getHour();
			int m = reminder.getMinute();
			BeforeTimeDialog timePicker = new BeforeTimeDialog(SyberoReminderActivity.this, d, h, m) {

				@Override
				public void onSelectedResult(boolean state, int t2, int t1, int t0) {
					// When state is false nothing is changed.
					if (state) {
						boolean result = false;
						// Every open type-12 reminder is closed and its alarm cancelled before the
						// new schedule is saved, so no older alarm stays registered.
						SyberoReminderController
								.getInstance()
								.disableReminder(
										getApplicationContext(),
										UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						reminder.setSchedule(t2, t1, t0);
						reminder.isOpen = true;						
						// The content depends on the chosen day: when t2 is greater than 0 it is
						// computeDate plus one followed by a localized suffix, using computeDate
						// as left by setSchedule; otherwise it is the default text.
						if (t2 > 0) {
							int computeDate = Integer.valueOf(reminder.computeDate).intValue() + 1;
							reminder.content = computeDate
									+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_SyberoReminderActivity_string_4);						
						} else {
							reminder.content = getResources().getString(R.string.reminder_sybero_one);
						}
						result = ReminderController
								.getInstance()
								.updateReminderTime(
										SyberoReminderActivity.this,
										reminder, true,
										UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						
						boolean baby =  ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode();
						if(baby) {
							ToastUtils2.showToastSafe(mContext, DynamicLangController.getPluginString(R.string.Seeyou_Mine_SyberoReminderActivity_string_5));
						}
						// enableReminder reads the saved reminder back from the database and
						// registers its alarm, and it returns false when, for example, no future
						// date is found.
						boolean enabled = SyberoReminderController
								.getInstance()
								.enableReminder(getApplicationContext(),UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						// On failure the saved copy is marked closed, so the database does not
						// record an open reminder that has no alarm.
						if(!enabled) {
							reminder.isOpen = false;
							ReminderController
									.getInstance()
									.updateReminderTime(
											SyberoReminderActivity.this,
											reminder, true,
											UserController.getInstance().getLatestTimestamp(getApplicationContext()));
						}
						// The labels update only when both the save and the scheduling succeeded;
						// otherwise the old text stays.
						if (result && enabled) {
							showReminder(reminder);// 显示提醒
						}
						
						updateColorStyle(enabled);
					}
				}
			};

			timePicker.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// In pregnancy baby mode every type-12 reminder is closed when this screen is destroyed,
		// and a failure is only logged.
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
			boolean result = SyberoReminderController.getInstance().disableReminder(SyberoReminderActivity.this,
					UserController.getInstance().getLatestTimestamp(getApplicationContext()));
			if (!result) {
				Logger2.log("SeeyouActivity", "关闭排卵日提醒失败");
			}
		}
		super.onDestroy();
	}

	/**
	 * 提醒时间点击，经切面处理后执行 onDelayClicked
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		try {
			// The join point carries this activity as both this and target, plus the clicked view,
			// matching the signature built in initJoinPointStaticParts.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			// The closure holds the same three objects, and when the advice proceeds, its run
			// method calls onDelayClicked.
			AspectJFix.aspectOf().aroundOnClick(
					new SyberoReminderClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Whatever the advice throws is rethrown unchanged, including checked exceptions that
			// onClick cannot declare.
			throw sneakyThrow(throwable);
		}
	}

	/**
	 * It is static and package-visible so SyberoReminderClickClosure can call it, and only the
	 * delay row opens the picker.
	 */
	static final void onDelayClicked(SyberoReminderActivity activity, View v, JoinPoint joinPoint) {
		if (v.getId() == R.id.linearTimeDelay) {
			activity.showTimePicker();
		}
	}
	
	private void applyInactiveColor() {
		SkinManager2.getInstance().setTextColor(delayTimeView, R.color.black_b);
		SkinManager2.getInstance().setTextColor(timeView, R.color.black_b);
	}
	
	private void applyActiveColor() {
		SkinManager2.getInstance().setTextColor(delayTimeView, R.color.red_a);
		SkinManager2.getInstance().setTextColor(timeView, R.color.red_a);
	}

	// 不经声明地重新抛出受检异常
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
