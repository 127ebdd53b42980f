/*
 * Routes app-wide signals into calendar, reminder and ovulation test paper work for one
 * TorneViaActivity. register subscribes the object to ExtendOperationController for integer
 * operation codes handled in excuteExtendOperation, and to the default EventBus for the @Subscribe
 * handlers, which are delivered on the main thread. unregister removes both registrations.
 * switchTab shows, creates or hides the one calendar fragment kept under the tag "/record". Paper
 * loading and reminder opening run through TaskGroupHelper callbacks, and the
 * OvulatePagerController is injected lazily the first time it is needed.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.event.SeeyouTabEvent;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.ui.application.SeeyouInjector;
import com.velmefen.seeyou.util_seeyou.SeeyouSettingsHelper;
import com.quavolix.calendar.activity.CalendarFragment;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePagerController;
import com.quavolix.calendar.ovulatepaper.controll.PregnancyToolPreference;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.sync.SynchroController;
import com.quavolix.calendar.util.CalendarSpUtil;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;

import app.entity.NamedFlag;
import app.event2.EmptyBeanD;
import app.event2.FlagHolder;
import app.event2.ToggleValue;
import ovulation.PaperEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeeyouMidCalendarManager implements ExtendOperationListener {
    private static final String TAG = "SeeyouMidCalendarManager";
    private TorneViaActivity activity;
    /**
     * The calendar fragment kept between switchTab calls; it stays null until the calendar tab is
     * first shown or the fragment is found by tag after a restore.
     */
    private TorneViaFragment recordFragment;
    /**
     * Filled in by SeeyouInjector through the members binding; it can be null until
     * getOvulatePagerController triggers injection.
     */
    @Inject
    OvulatePagerController mOvulatePagerController;

    public SeeyouMidCalendarManager(TorneViaActivity activity) {
        this.activity = activity;
    }

    public void release() {

    }

    public void register() {
        ExtendOperationController.getInstance().register(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 重置日历数据
     */
    private void resetCalendar() {
        CalendarController2.getInstance().resetAll();
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        ExtendOperationController.getInstance().unregister(this);
    }

    public void switchTab(boolean isFirst, int type, int moveTo, FragmentManager manager, FragmentTransaction transAction) {
        // After a restore, the fragment is looked up by its "/record" tag so that an attached
        // instance is reused rather than a second one being added.
        if (SeeyouModeController.getInstance().isRestored()) {
            recordFragment = (TorneViaFragment) manager.findFragmentByTag("/record");
        }

        boolean isJumpFromOtherPage = false;

        // Equal values mark the switch as coming from another page; for example type 1 with moveTo
        // 1 gives true, which enables the calendar and shows the ad, and the same flag is posted
        // in FlagHolder.
        if (type == moveTo) {
            isJumpFromOtherPage = true;
        }

        // moveTo 1 is the calendar tab; any other value only hides the fragment if it exists. The
        // transaction is never committed here, so the caller must commit it.
        if (moveTo == 1) {
            if (recordFragment != null) {
                transAction.show(recordFragment);
                if (recordFragment instanceof CalendarFragment) {
                    ((CalendarFragment) recordFragment).refreshCalendar();
                    ((CalendarFragment) recordFragment).setCalendarEnabled(isJumpFromOtherPage);
                    ((CalendarFragment) recordFragment).setAdVisible(isJumpFromOtherPage);
                }
            } else {
                recordFragment = createCalendarFragment();
                // The tag must match the one used by the restore lookup above, or a restored
                // fragment would not be found.
                transAction.add(R.id.flContainer, recordFragment, "/record");
            }

            // This runs for both a reused fragment and a newly created one, so the calendar view
            // always starts hidden after the switch.
            if (recordFragment != null && recordFragment instanceof CalendarFragment) {
                ((CalendarFragment) recordFragment).setCalendarVisible(false);
            }

            activity.hideMessageBox();
            EventBus.getDefault().post(new FlagHolder(isJumpFromOtherPage));
        } else {
            if (recordFragment != null) {
                transAction.hide(recordFragment);
            }
        }
    }

    private TorneViaFragment createCalendarFragment() {
        TorneViaFragment fragment = new CalendarFragment();
        return fragment;
    }

    /**
     * Dispatches on operation codes and ignores unknown codes. Every branch runs inside one try,
     * so an exception is printed and never reaches the notifier.
     */
    @Override
    public void excuteExtendOperation(int eventType, Object object) {
        try {
            switch (eventType) {
                case -5040: {
                    Context mContext = FrameworkContext.getContext();
                    // The stub call is made only when the device is connected; offline, the code
                    // does nothing.
                    if (NetworkUtils.isConnected(mContext)) {
                        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).putFailIsUserDisus(mContext);
                    }
                    break;
                }
                case -1243:
                    SyberoReminderController.getInstance().refreshPrepareReminder();
                    break;
                case -1001:
                    ReminderViewController.getInstance().resetReminders(activity);
                    break;
                case -1239:
                    // Saves the current time first, then switches away only when the mode is 2,
                    // calling switchMode(false, 2, false); the inner try keeps a failure here
                    // inside this case.
                    try {
                        SeeyouSettingsHelper.getInstance(FrameworkContext.getContext()).saveTime(System.currentTimeMillis());
                        int mode = SeeyouModeController.getInstance().getMode();
                        if (mode == 2) {
                            SeeyouModeController.getInstance().switchMode(false, mode, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -104:
                    SeeyouModeController.getInstance().refreshMode();
                    break;
                case -102:
                    SeeyouModeController.getInstance().refreshMode();
                    // new Handler() binds to the calling thread's Looper, so -103 is notified on
                    // that thread 250 ms after the mode refresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ExtendOperationController.getInstance().notifyOperation(-103, "");
                        }
                    }, 250);
                    if (object != null && object instanceof String) {
                        // Only this exact string restarts SeeyouActivity; NEW_TASK together with
                        // CLEAR_TOP brings a running instance forward and closes the activities
                        // above it.
                        if ("notify_switch2calendar_clear_top".equals((String) object)) {
                            Intent it = new Intent(FrameworkContext.getContext(), SeeyouActivity.class);
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(it);
                        }
                    }

                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Cost
    public void onIdentifyEvent(ToggleValue event) {
        // The mode is switched only when the current mode and the stored "old_mode" are both 1;
        // the call is then switchMode(false, 1, false).
        int mode = SeeyouModeController.getInstance().getMode();
        if (event != null && mode == 1) {
            int oldMode = CalendarSpUtil.getInt("old_mode", FrameworkContext.getContext());
            if (oldMode == 1) {
                SeeyouModeController.getInstance().switchMode(false, oldMode, false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeeyouTabEvent(SeeyouTabEvent event) {
        int mode = SeeyouModeController.getInstance().getMode();
        // Refreshes only when the requested tab differs from the current mode and that tab is 1;
        // for example, mode 2 with tab 1 refreshes, but mode 1 with tab 1 does nothing.
        if (event != null && event.tab != mode) {
            if (event.tab == 1) {
                SeeyouModeController.getInstance().refreshMode();
            }
        }
    }

    /**
     * 监听到排卵试纸的剪切
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOvulateCropPhotoEvent(final NamedFlag event) {
        // The reminder and preference work runs on a TaskGroupHelper worker rather than the main
        // thread.
        TaskGroupHelper.execute(FrameworkContext.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The task returns null and onFinish is empty, so nothing is handed back once the
                // reminder work ends.
                openPaperReminder(FrameworkContext.getContext(), event);
                return null;
            }

            @Override
            public void onFinish(Object data) {

            }
        });
    }

    /**
     * 监测排卵试纸是否有图片剪切提示，如果有，则开启提醒
     */
    private void openPaperReminder(Context context, NamedFlag event) {
        // The "is_open_paper_before" flag makes this a one-time action: the first enabled event
        // opens the reminder and sets the flag, and later events skip it.
        if (event.enabled
                && !FileStoreProxy.getBoolean("is_open_paper_before", false)) {
            PailuanReminderController.getInstance().openReminder(context, (int) UserController.getInstance().getUserId(context));
            FileStoreProxy.putBoolean("is_open_paper_before", true);
        }
    }


    private OvulatePagerController getOvulatePagerController() {
        // The first call with a null field runs SeeyouInjector, which assigns the field through
        // the members binding. Callers still check for null in case injection leaves it unset.
        if (mOvulatePagerController == null) {
            SeeyouInjector.getInstance().inject(this);
        }
        return mOvulatePagerController;
    }


    /**
     * 监听到数据变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaperEvent(EmptyBeanD event) {
        if (getOvulatePagerController() != null) {
            loadOvulatePapers(getOvulatePagerController());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePaperEvent(PaperEvent notice) {
        handlePaperUpdate(FrameworkContext.getContext(), notice);
    }

    /**
     * 加载排卵试纸数据
     */
    public void loadOvulatePapers(final OvulatePagerController controller) {
        try {
            TaskGroupHelper.execute(FrameworkContext.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    try {
                        List<OvulatePaperDO> ovulatePaperList = new ArrayList<>();
                        for (CalendarRecordModel item : CalendarController2.getInstance().getCurrentRecordManager().getRecords()) {
                            boolean isNotRead = false;
                            if (item.getmOvulationTestPaper() > 0) {
                                // setToZeroClock truncates the record's calendar to the start of
                                // its day, so this check and the shootTime below use the same
                                // midnight millis.
                                if (controller != null && !controller.hasPagerAt(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setToZeroClock(item.getmCalendar()).getTimeInMillis())) {
                                    isNotRead = true;
                                }
                            }
                            if (isNotRead) {
                                OvulatePaperDO paperDO = new OvulatePaperDO();
                                // Each migrated entry gets the fixed id 999, is marked not
                                // uploaded with need-upload state 0 and degree 0, and its image
                                // URL is a fixed prefix followed by the record's paper value.
                                paperDO.setId(999);
                                paperDO.setUserId(UserController.getInstance().getUserId(SeeyouApplication.getContext()));
                                paperDO.setIsUpload(false);
                                paperDO.setRemoteIamgeUrl("http://sc.period-app.example/local/" + item.getmOvulationTestPaper());
                                paperDO.setNeedUploadState(0);
                                paperDO.setShootTime(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setToZeroClock
                                        (item.getmCalendar()).getTimeInMillis());
                                paperDO.setDegree(0);
                                ovulatePaperList.add(paperDO);
                            }
                        }
                        // Exceptions inside the task are caught here, while the outer catch only
                        // covers failures while scheduling the task.
                        if (controller != null) {
                            controller.migratePeriodData(ovulatePaperList);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onFinish(Object data) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePaperUpdate(Context context, PaperEvent notice) {
        // Type 1 marks the first record done and opens the reminder only when the stub reports a
        // period, type 2 deletes asynchronously, type 3 asks the stub to update papers, and other
        // types do nothing.
        switch (notice.type) {
            case 1:
                if (ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).hasPeriod()) {
                    LogUtils.log(TAG, "第一次使用小工具排卵试纸: " + UserController.getInstance().getUserId(context));
                    PregnancyToolPreference.getInstance().markFirstRecordDone();
                    PailuanReminderController.getInstance().openReminder2(context, UserController.getInstance().getUserId(context));
                }
                break;
            case 2:
                // The delete runs through AsyncCallUtils, and its result is discarded by
                // onVoidResult.
                AsyncCallUtils.executeWithoutOwner(() -> deletePaperData(notice), SeeyouMidCalendarManager::onVoidResult);

                break;
            case 3:
                if (notice != null) {
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).updateOvulatePager();
                }
                break;
        }

    }

    /**
     * Passes both value and type, which is always 2 from its one caller, to the stub. It returns
     * Void so the call can serve as a value-returning lambda for AsyncCallUtils.
     */
    private static Void deletePaperData(PaperEvent notice) {
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).deletePailuanPaperData(notice.value, notice.type);
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(SynchroController.SyncEvent event) {
        try {
            // On success, -408 is notified and the calendar is enabled; -408001 is notified
            // whether or not the sync succeeded.
            if ((boolean) event.success) {
                ExtendOperationController.getInstance().notifyOperation(-408, "");
                CalendarController2.getInstance().notifyEnabledChanged(true);

            }
            ExtendOperationController.getInstance().notifyOperation(-408001, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty consumer, so the result of the asynchronous delete is dropped.
     */
    private static void onVoidResult(Void result) {

    }
}
