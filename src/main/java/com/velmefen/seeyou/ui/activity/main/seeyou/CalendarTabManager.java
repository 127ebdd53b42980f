/*
 * Manages the calendar tab: it shows, hides or creates the calendar fragment, and it reacts to
 * EventBus events and extend-operation ids with page switches, ovulation-paper reminders,
 * paper-data migration and sync follow-up dispatches. registerEvents has to run before any event
 * or id is delivered here, and unregisterEvents detaches from both the EventBus and the
 * dispatcher. switchToCalendar only queues show, hide or add calls on a transaction that the
 * caller owns and commits. Paper migration and the first-use reminder run inside TaskGroupHelper
 * tasks, and paper deletion goes through AsyncCallUtils, so none of these runs inline in the
 * main-thread event handlers.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.HeHuController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.controll.PregnancyToolPreference;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import app.AppContextHolder;
import app.event2.EmptyBeanD;
import app.event2.FlagHolder;
import app.event2.ToggleValue;
import app.entity.NamedFlag;
import ovulation.PaperEvent;
import tabevent.TabSwitchEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarTabManager implements ExtendOperationListener {

    private FragmentActivity activity;
    /**
     * Stays null until the first switch to tab index 1 adds a new fragment. When
     * SeeyouSwitchPageManager reports a pending switch, it is replaced by whatever the
     * FragmentManager holds under the "/record" tag.
     */
    private TorneViaFragment calendarFragment;
    private static final String logTag = "SeeyouMidCalendarManager";
    /**
     * Created lazily by getPaperManager and then reused for every later migration pass.
     */
    OvulatePaperController paperManager;

    public CalendarTabManager(FragmentActivity activity) {
        super();
        this.activity = activity;
    }

    private TorneViaFragment createCalendarFragment() {
        return new CalendarFragment();
    }

    /**
     * Because the controller is created on first use, this never returns null.
     */
    private OvulatePaperController getPaperManager() {
        if (paperManager == null) {
            paperManager = new OvulatePaperController();
        }
        return paperManager;
    }

    public void onTabCreated() {
    }

    /**
     * 第一次打开排卵试纸小工具时：打开排卵试纸提醒
     */
    private void openPaperReminderIfFirst(Context context, NamedFlag flag) {

        // A disabled flag does nothing, and it does not set the stored "first time" marker.
        if (flag.enabled) {

            boolean isInitial = FileStoreProxy.getBoolean("is_open_paper_before",
                    false);//排卵试纸提醒否第一次打开

            // The stored boolean limits this reminder to one opening. Once "is_open_paper_before"
            // is true, later enabled flags skip it.
            if (isInitial == false) {
                PailuanReminderController.getInstance().openReminder(context,
                        (int) UserController.getInstance().getLatestTimestamp(context));
                FileStoreProxy.putBoolean("is_open_paper_before", true);
            }
        }
    }

    private void handleUpdatePaper(Context context, PaperEvent event) {
        // Type 3 refreshes the ovulation pager. Type 1 marks the first record done and opens the
        // reminder, but only if a period exists. Type 2 deletes paper data. Every other type is
        // ignored.
        switch (event.type) {
            case 3:
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).updateOvulatePager();
                break;
            case 1:
                if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).hasPeriod()) {
                    Logger2.debug(logTag, "第一次使用小工具排卵试纸: "
                            + UserController.getInstance().getLatestTimestamp(context));
                    PregnancyToolPreference.getInstance().markFirstRecordDone();
                    PailuanReminderController
                            .getInstance()
                            .openReminder2(
                                    context,
                                    UserController.getInstance()
                                            .getLatestTimestamp(context));
                }
                break;
            case 2:
                // Hands deletePaperData to AsyncCallUtils as the work and onDeletePaperDone as the
                // callback. The callback receives a null result and does nothing with it.
                AsyncCallUtils.executeWithoutOwner(() -> deletePaperData(event), result -> onDeletePaperDone(result));
                break;
            default:
                break;
        }
    }

    private void refreshCalendar() {
        HeHuController.getInstance().showHeHuNotice();
    }

    /**
     * Its only caller is the type 2 branch, so the type passed on with event.value is always 2.
     */
    private static Void deletePaperData(PaperEvent event) {
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).deletePailuanPaperData(event.value, event.type);

        return null;
    }

    private static void onDeletePaperDone(Void result) {
    }

    /**
     * 迁移老排卵试纸数据，放在子线程，不阻塞ui线程
     */
    public void fetchOvulatePapers(final OvulatePaperController controller) {
        // For every calendar record with a positive ovulation-test-paper value, this builds a
        // paper entity unless the controller already has a paper at that day's midnight. It then
        // passes the whole list to migratePeriodData.
        try {
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        List<OvulatePaperDO> papers = new ArrayList<OvulatePaperDO>();
                        for (CalendarRecordModel item : CalendarController2
                                .getInstance()
                                .getCurrentRecordManager()
                                .getRecords()) {
                            boolean existPramaryKey = item
                                    .getmOvulationTestPaper() > 0;
                            boolean existTimestamp = false;
                            // The time is normalised to zero o'clock, so an existing paper on the
                            // same day matches whatever hour the record's calendar holds. The
                            // lookup runs only for records that carry a paper value.
                            if (existPramaryKey && controller != null) {
                                existTimestamp = controller
                                        .hasPaperOnShootTime(
                                                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class)
                                                        .setToZeroClock(item
                                                                .getmCalendar())
                                                        .getTimeInMillis());
                            }
                            // Skipping records whose day already has a paper stops repeated passes
                            // from adding duplicates. For example, a record with value 42 and no
                            // paper at that midnight yields one entity, and a second pass then
                            // finds it and adds nothing.
                            if (existPramaryKey && controller != null && !existTimestamp) {

                                OvulatePaperDO currentDO = new OvulatePaperDO();
                                currentDO.setId(999);// fake
                                currentDO.setUserId(UserController.getInstance()
                                        .getLatestTimestamp(
                                                SeeyouApplication.getContext()));
                                currentDO.setIsUpload(false);
                                // The image address is a fixed prefix followed by the record's
                                // paper value, so a value of 42 ends in "/local/42".
                                currentDO
                                        .setRemoteIamgeUrl("http://sc.images.example/local/"
                                                + item.getmOvulationTestPaper());
                                currentDO
                                        .setNeedUploadState(0);
                                // The shoot time uses the same zero-clock millis as the duplicate
                                // check above, so a migrated entry is found by later checks.
                                currentDO
                                        .setShootTime(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class)
                                                .setToZeroClock(
                                                        item.getmCalendar())
                                                .getTimeInMillis());
                                currentDO.setDegree(0);

                                papers.add(currentDO);
                            }
                        }
                        // With a null controller the list stays empty and nothing is migrated. Any
                        // exception in the loop is printed, and the task still returns null.
                        if (controller != null) {
                            controller.migratePeriodData(papers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object result) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onSeeyouTabEvent(TabSwitchEvent event) {
		// Only tab 1 is handled here, and only when it differs from the last page. Tabs 2 and 4
		// are handled by MainTabManager's handler for the same event.
		int curTab = SeeyouSwitchPageManager.getInstance().getLastPage();
		if (event != null && event.tab != curTab) {
			if (event.tab == 1) {
				SeeyouSwitchPageManager.getInstance().switchToDratevioPage();
			}
		}
	}

    public void switchToCalendar(boolean needAdjust, int lastTabIndex, int currentTabIndex, FragmentManager fragmentManager, FragmentTransaction transaction) {
        // Re-reading by tag reuses the fragment the FragmentManager already has instead of adding
        // a second one under "/record". If no fragment has that tag, the cached reference becomes
        // null.
        if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()){
            calendarFragment = (TorneViaFragment)fragmentManager.findFragmentByTag(
                    "/record");
        }

        // True when the calendar tab is selected again while it is already current. For example,
        // last 1 and current 1 enable the calendar and show the ad, while last 0 and current 1
        // disable both.
        boolean isOnTop=lastTabIndex == currentTabIndex;
        if (currentTabIndex == 1) {
            if (calendarFragment != null) {
                transaction.show(calendarFragment);
                if (calendarFragment instanceof CalendarFragment) {
                    ((CalendarFragment) calendarFragment).refreshCalendar();
                    ((CalendarFragment) calendarFragment).setCalendarEnabled(isOnTop);
                    ((CalendarFragment) calendarFragment).setAdVisible(isOnTop);
                }
            } else {
                // Added under the same "/record" tag that the pending-switch lookup searches for.
                calendarFragment = createCalendarFragment();
                transaction.add(R.id.flContainer, calendarFragment,
                        "/record");
            }

            // This runs for both a reused fragment and a new one, so every switch to tab 1 sets
            // calendar visibility to false.
            if (calendarFragment != null && calendarFragment instanceof CalendarFragment) {
                ((CalendarFragment) calendarFragment).setCalendarVisible(false);
            }
            // Posted on every switch to tab 1, carrying whether the tab was reselected.
            EventBus.getDefault().post(new FlagHolder(isOnTop));
        } else {
            if (calendarFragment != null) {
                // Any index other than 1 only hides the fragment. It is neither removed nor
                // released.
                transaction.hide(calendarFragment);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onIdentifyEvent(ToggleValue event) {
        boolean dratevioPage = SeeyouSwitchPageManager.getInstance().isOnDratevioPage();
        // Switches to tab 1 only from the Dratevio page and only when "old_mode" is 1.
        if (event != null && dratevioPage
                && CalendarPrefs3.getIntPref("old_mode", AppContextHolder.getContext()) == 1) {
            SeeyouSwitchPageManager.getInstance().switchPageWith(false, 1, false);
        }
    }

    /**
     * 裁剪图片EventBus 接收显示 提示事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOvulateCropPhotoEvent(final NamedFlag flag) {
        // The handler runs on the main thread, but the preference read and write and the reminder
        // opening happen inside a TaskGroupHelper task.
        TaskGroupHelper.addTask(AppContextHolder.getContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        openPaperReminderIfFirst(AppContextHolder.getContext(), flag);
                        return null;
                    }
                    @Override
                    public void onFinish(Object result) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaperEvent(EmptyBeanD event) {

        // getPaperManager never returns null, so every EmptyBeanD event starts a migration pass.
        if (getPaperManager() != null) {
            fetchOvulatePapers(getPaperManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SynchroController.SyncEvent event) {
        try {
            // event.success must be a Boolean. Null or another type throws, the exception is caught,
            // and -408001 is then not dispatched.
            if ((Boolean) event.success) {
                // On success, -408 is dispatched and the calendar controller is notified, both
                // before -408001.
                ExtendOperationDispatcher.getInstance()
                        .dispatch(-408, "");
                CalendarController2.getInstance()
                        .notifyEnabledChanged(true);
            }
            ExtendOperationDispatcher.getInstance()
                    .dispatch(-408001, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePaperEvent(PaperEvent event) {
        handleUpdatePaper(AppContextHolder.getContext(), event);
    }

    /**
     * Registers with both the dispatcher and EventBus. EventBus throws if this object is
     * registered twice without unregistering in between.
     */
    public void registerEvents() {
        ExtendOperationDispatcher.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        ExtendOperationDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void excuteExtendOperation(int id, Object data) {
        // Each handled id runs inside its own try/catch, so a failure is printed and does not
        // reach the dispatcher. Unknown ids are ignored.
        switch (id) {
            case -102:
                try {
                    SeeyouSwitchPageManager.getInstance().switchToDratevioPage();

                    // -103 follows the Dratevio switch 250 ms later on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ExtendOperationDispatcher.getInstance().dispatch(-103, "");
                        }
                    }, 250);

                    // Only this exact string restarts SeeyouActivity with NEW_TASK and CLEAR_TOP,
                    // started from the stored activity. Any other data only switches the page and
                    // schedules -103.
                    if (data != null && data instanceof String
                            && "notify_switch2calendar_clear_top".equals(data)) {
                        Intent intent = new Intent(AppContextHolder.getContext(), SeeyouActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        activity.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -104:
                try {
                    SeeyouSwitchPageManager.getInstance().switchToDratevioPage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case -5040:
                try {
                    Context context = AppContextHolder.getContext();
                    // Without a network connection, -5040 does nothing.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        ProtocolInterpreter
                                .getDefault()
                                .create(CalendarRouterMainStub.class)
                                .putFailIsUserDisus(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1243:
                try {
                    SyberoReminderController.getInstance()
                            .refreshPrepareReminder();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case -1001:
                try {
                    ReminderViewController.getInstance().resetReminders(
                            this.activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case -1239:
                try {
                    // The press time is recorded on every -1239. The switch to page 2 happens only
                    // when the Sybero page is showing.
                    DataSaverPrefs.getInstance(AppContextHolder.getContext()).setCalendarTabPressTime(System.currentTimeMillis());
                    if (SeeyouSwitchPageManager.getInstance().isOnSyberoPage()){
                        SeeyouSwitchPageManager.getInstance().switchPageWith(false, 2, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
