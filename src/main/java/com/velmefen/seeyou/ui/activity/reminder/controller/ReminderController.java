/*
 * Reads and writes a user's reminders through a lazily created database helper, and filters them
 * by the current calendar mode before they are shown or reported. Most data methods first call
 * initDb with the caller's context, then pass the user id to reminderDb. Most also catch
 * exceptions, print the stack trace and return -1, null, false or an empty list.
 * getVisibleReminders and joinReminderIds together build the comma-separated code string that
 * reportRemindBi sends as an analytics event on a background task. One shared instance comes from
 * getInstance, and reminderDb stays on it after the first initDb.
 */
package com.velmefen.seeyou.ui.activity.reminder.controller;

import android.content.Context;

import com.velmefen.seeyou.manager.database.ReminderDao;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import reminder.ReminderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ReminderController {

	private String tag = "ReminderController";
	/**
	 * Created by the first initDb call from whatever context is passed then, and kept for the life
	 * of the shared instance.
	 */
	private ReminderDao reminderDb;
	private static ReminderController instance;

	/**
	 * Lazily creates the single shared instance on first call and returns the same object
	 * afterwards.
	 */
	public static ReminderController getInstance() {
		if (instance == null) {
			instance = new ReminderController();
		}
		return instance;
	}

	/**
	 * Only the first context given is used; later calls keep the existing helper whatever context
	 * they pass.
	 */
	private void initDb(Context mContext) {
		if (reminderDb == null) {
			reminderDb = new ReminderDao(mContext);
		}
	}

	/**
	 * 保存新增提醒
	 */
	public long saveReminder(Context mContext, ReminderModel model, boolean isAddToDb, long uid) {
		try {
			initDb(mContext);
			long id = reminderDb.insert(model, uid);
			// A negative id from insert is returned unchanged and leaves model.id as it was;
			// otherwise the new row id is written back into the model.
			if (id >= 0) {
				model.id = id;
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 保存新增提醒
	 */
	public Long[] saveReminders(Context mContext, List<ReminderModel> models, boolean isAddToDb, long uid) {
		try {
			initDb(mContext);
			// Returns the ids exactly as insertAll gives them; this method does not copy them into
			// the models.
			Long[] resultIds = reminderDb.insertAll(models, uid);
			int length = resultIds.length;
			return resultIds;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure yields null, not an empty array.
		return null;
	}

	/**
	 * 获取可视提醒集合
	 */
	public List<ReminderModel> getVisibleReminders(List<ReminderModel> models) {
		// Always returns a new list; null or empty input gives an empty list, never null.
		List<ReminderModel> arrays = new ArrayList<ReminderModel>();
		if (models == null || models.size() == 0) {
			return arrays;
		}
		// Types are appended in blocks per active mode, so the result is grouped by type in this
		// order, not input order; if two blocks both add a type, such as 21 in the
		// pregnancy-prepare and early-pregnancy branches, those models appear twice.
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInNormLMode()) {// 月经期
			arrays.addAll(filterByType(models, 10));
			arrays.addAll(filterByType(models, 23));
			arrays.addAll(filterByType(models, 11));
		}
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyPrepareMode()) {// 备孕期
			arrays.addAll(filterByType(models, 21));
			arrays.addAll(filterByType(models, 25));
			arrays.addAll(filterByType(models, 12));
			arrays.addAll(filterByType(models, 26));
		}
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {// 孕育期
			// Type 24 shows only once now is after the start time plus one day; a start at 08:00
			// on the 1st shows it from 08:00 on the 2nd. add changes the returned Calendar object
			// itself.
			Calendar startTime = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPregnancyStartTime();
			if (startTime != null) {
				startTime.add(Calendar.DAY_OF_YEAR, 1);
				if (Calendar.getInstance().after(startTime)) {
					arrays.addAll(filterByType(models, 24));
				}
			}
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeAfterFourMonth()) {// 四个月之后提醒
				arrays.addAll(filterByType(models, 22));
			}
			if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeBeforeThreeMonth()) {// 三个月之前提醒
				arrays.addAll(filterByType(models, 21));
			}
			// Type 29 is added in pregnancy mode whatever the month.
			arrays.addAll(filterByType(models, 29));
		}
		// Types 13, 14 and 15 are appended in every mode, after all mode-specific types.
		arrays.addAll(filterByType(models, 13));
		arrays.addAll(filterByType(models, 14));
		arrays.addAll(filterByType(models, 15));
		return arrays;
	}

	/**
	 * 根据类型筛选
	 */
	public List<ReminderModel> filterByType(List<ReminderModel> models, int type) {
		// Keeps input order in a fresh list; a null models list throws NullPointerException from
		// the loop.
		List<ReminderModel> lists = new ArrayList<ReminderModel>();
		for (ReminderModel reminderModel : models) {
			if (reminderModel.type == type) {
				lists.add(reminderModel);
			}
		}
		return lists;
	}

	/**
	 * 获取数据库中该用户的所有提醒数据
	 */
	public ArrayList<ReminderModel> getReminders(Context mContext, long uid) {
		initDb(mContext);
		// No try/catch here, so database errors reach the caller, unlike the other query methods.
		return reminderDb.queryByUser(uid);
	}

	/**
	 * 拼接已开启提醒的编码，以逗号分隔
	 */
	public String joinReminderIds(List<ReminderModel> visibleModels) {
		StringBuilder mStringBuilder = new StringBuilder();
		if (visibleModels == null || visibleModels.size() == 0) {
			return mStringBuilder.toString();
		}
		for (ReminderModel reminderModel : visibleModels) {
			// The duplicate check is a substring test on the text built so far, so a code is
			// skipped when its digits already appear inside an earlier code; with "12" present, a
			// later 1 or 2 is dropped.
			String remindIds = mStringBuilder.toString();
			// The value written is toRepeatCode of the type, not the type itself, and only open
			// reminders contribute.
			int sendType = reminderModel.toRepeatCode(reminderModel.type);
			if ((reminderModel.isOpen && !remindIds.contains(sendType + ""))) {
				// Commas go only between codes, giving for example "3,5,7" with no trailing
				// separator.
				if (mStringBuilder.length() > 0) {
					mStringBuilder.append(",");
					mStringBuilder.append(sendType);
				} else {
					mStringBuilder.append(sendType);
				}
			}
		}
		return mStringBuilder.toString();
	}

	public long saveOrUpdate(Context mContext, int type, ReminderModel mReminderModel, long uid) {
		List<ReminderModel> models = getRemindersByKey(mContext, type, uid);
		// getRemindersByKey never returns null, and an exception there yields an empty list, which
		// sends the call down the insert path.
		if (models != null && models.size() == 0) {
			return saveReminder(mContext, mReminderModel, true, uid);
		} else {
			// The lookup above already ran initDb, which this update relies on.
			boolean result = reminderDb.update(mReminderModel, uid);
			return result ? -1 : mReminderModel.id;
		}
	}

	/**
	 * 判断某个ID是否开启
	 */
	public boolean isReminderEnabled(Context mContext, long id, long uid) {
		// A missing record, a closed record or any exception all give false.
		try {
			initDb(mContext);
			ReminderModel model = reminderDb.queryById(id, uid);
			if (model != null && model.isOpen) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 上报提醒bi
	 */
	public void reportRemindBi(final Context mContext) {
		// The query and the analytics event run through TaskGroupHelper off the calling thread;
		// onFinish ignores the result.
		TaskGroupHelper.addTaskForOtherIoMsg(mContext, true, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				// Loads every reminder for the id from UserController, keeps the visible ones,
				// then joins the codes of the open ones.
				List<ReminderModel> visibleModels = getVisibleReminders(getReminders(mContext, UserController.getInstance().getLatestTimestamp(mContext)));
				HashMap<String, String> postDatas = new HashMap<String, String>();
				// With nothing open the value sent under remind is an empty string.
				postDatas.put("remind", joinReminderIds(visibleModels));
				GaController.getInstance(mContext).onEvent("/bi_remind", postDatas);
				return null;
			}

			@Override
			public void onFinish(Object o) {
			}
		});
	}

	/**
	 * 通过id查询提醒
	 */
	public ReminderModel getReminder(Context mContext, long id, long uid) {
		try {
			initDb(mContext);
			return reminderDb.queryById(id, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null means either no such record or an exception.
		return null;
	}

	/**
	 * 通过类型查询提醒
	 */
	public List<ReminderModel> getRemindersByKey(Context mContext, long type, long uid) {
		try {
			initDb(mContext);
			return reminderDb.queryByType(type, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ReminderModel>();
	}

	/**
	 * 异步加载用户配置提醒
	 */
	public void loadReminderByType(final Context mContext, final int type, final long uid, final Callback callback) {
		// The query runs as a TaskManager task; callback.call is made on the thread running it,
		// with an empty list if the query throws.
		TaskManager.getInstance().submitRunnable("queryReminderModelByType", new Runnable() {
			@Override
			public void run() {
				List<ReminderModel> reminderModels = new ArrayList<ReminderModel>();
				try {
					initDb(mContext);
					reminderModels = reminderDb.queryByType(type, uid);
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.call(reminderModels);
			}
		});
	}

	/**
	 * 删除提醒
	 */
	public boolean deleteReminder(Context mContext, long id, boolean isDeleteAlarm, long uid) {
		try {
			initDb(mContext);
			// Exceptions are printed and reported as false, the same as a failed delete.
			return reminderDb.deleteById(id, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 根据type删除提醒
	 */
	public void removeReminder(Context mContext, int reminderType, long uid) {
		try {
			initDb(mContext);
			// Errors are printed and swallowed; callers get no result either way.
			reminderDb.deleteByType(reminderType, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 日期按照顺序排序
	 * 
	 * @param timeArray
	 *            按时间升序排列的日期列表
	 */
	public List<Calendar> sortCalendars(List<Calendar> timeArray) {
		// Sorts the given list in place and returns that same list, earliest first; equal times
		// keep their relative order because Collections.sort is stable.
		Collections.sort(timeArray, new Comparator<Object>() {
			@Override
			public int compare(Object object1, Object object2) {
				return ((Calendar) object1).getTime().compareTo(((Calendar) object2).getTime());
			}
		});
		return timeArray;
	}

	/**
	 * 更新提醒时间
	 */
	public boolean updateReminderTime(Context mContext, ReminderModel model, boolean isUpdateAlarm, long uid) {
		try {
			// For types 14 and 17 the stored time is replaced by now before updating; other types
			// keep model.calendar as given.
			if (model.type == 14 || model.type == 17) {
				model.calendar = Calendar.getInstance();
			}
			// reminderDb is not initialized here, so an earlier call must have run initDb;
			// otherwise the NullPointerException is caught and false returned.
			return reminderDb.update(model, uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
