/*
 * Keeps a small overlay window that shows the running feeding timer, as a side label plus time,
 * while the user is outside the lactation page. syncStatus and FloatLayerStateEvent both feed
 * handleState. State 3 starts a one-second Timer and adds the overlay when the overlay permission
 * allows; state 2 hides it and cancels the timer. Time is capped at one hour, and reaching the cap
 * stops the timer and shows a one-button dialog. App background and foreground events hide or
 * reshow the overlay and report timing. A user change or extend action -12440 stops the service.
 */
package com.quavolix.calendar.activity.lactation;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.AppContextHolder;
import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarSettings;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.view.help.LactationTimerStateHelper;
import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.utils.LocationUtil;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.widget.FloatWindowManager;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LactationFloatingLayerService extends Service implements ExtendOperationListener {


    /**
     * Set true on each start command and false in onDestroy.
     */
    public static boolean serviceRunning = false;
    /**
     * 60 * 60 = 3600 seconds, so the display tops out at one hour.
     */
    private static final int MAX_SECONDS = 60 * 60;
    /**
     * 左侧/右侧
     */
    public static String side = "";
    /**
     * The last status read by syncStatus, or null when no timer is active. Each tick recomputes
     * the seconds from it.
     */
    public static LactationTimerStateHelper.Status currentStatus;

    /**
     * 浮窗是否可见
     */
    public static boolean floatVisible = true;
    private long userId;
    /**
     * Set in initFloatView from a device check in CalendarSettings. createLayoutParams reads it to
     * pick the window type on API 23. The call at the top of initFloatView runs before it is set.
     */
    private boolean overlayFlag;

    public static boolean running;
    /**
     * Seconds shown on the overlay, refreshed from CalendarSettings.getRunningSeconds on each tick
     * and clamped to MAX_SECONDS.
     */
    public static long elapsedSeconds;

    View floatView;
    TextView timeText;
    private Timer timer;
    /**
     * True once the view has been added through FloatWindowManager. It stops a second add and
     * decides whether onDestroy removes the view.
     */
    boolean overlayShown = false;
    ConfirmDialog dialog;
    /**
     * Lets showTimeoutDialog build a single dialog at a time; the dialog's dismiss listener clears
     * it.
     */
    private boolean dialogShowing = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered outside the try, so it stays registered even if setup below throws; onDestroy
        // removes it.
        ExtendOperationDispatcher.getInstance().addListener(this);
        try {
            userId = UserInfoHelper.getUserId(CalendarApp.getContext());
            initFloatView();
            CalendarApp.consume(this);
            EventBus.getDefault().register(this);
            // Needs timeText, so it must follow initFloatView.
            resetTimeText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Syncs first, so the overlay matches the stored timer before the permission check
            // below runs.
            syncStatus();
            serviceRunning = true;
            // With the alertPermission extra set and the overlay not yet added, a missing
            // permission is requested through CalendarSettings.
            boolean alertPermission = intent.getBooleanExtra("alertPermission", false);
            if (alertPermission && !overlayShown) {
                boolean overlayFlag = LocationUtil.hasOverlayPermission(AppContextHolder.getContext());
                if (!overlayFlag) {
                    CalendarSettings.requestAlertPermission(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Not sticky: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY;
    }

    private void updateTimeText() {
        // Clamps the value; 3725 seconds displays as 3600.
        if (elapsedSeconds >= MAX_SECONDS) {
            elapsedSeconds = MAX_SECONDS;
        }
        timeText.setText(side + LactationController.formatMinutesSeconds(elapsedSeconds));
    }

    private void initFloatView() {
        createLayoutParams();
        floatView = ViewFactory.from(CalendarApp.getContext()).getLayoutInflater()
                .inflate(R.layout.lactation_float, null);
        timeText = floatView.findViewById(R.id.txFloat);
        GrayColorFilterManager.getInstance().makeGray(floatView);
        // Starts hidden; only showFloat and the foreground handler make it visible.
        setFloatVisibility(View.GONE);
        overlayFlag = CalendarSettings.isXiaomiDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatLayerState(CalendarSettings.FloatLayerStateEvent event) {
        // floatView stays null if setup in onCreate threw, and events are ignored then.
        if (floatView == null) {
            return;
        }
        handleState(event.state);
    }

    /**
     * State 2 hides the overlay and drops the timer. State 3 ticks and shows only outside the
     * lactation page while a timer is running, and hides it otherwise. Other values are ignored.
     */
    private void handleState(int state) {
        switch (state) {
            case 2:
                setFloatVisibility(View.GONE);
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                break;
            case 3:
                if (!CalendarSettings.isInLactationPage()) {
                    if (CalendarSettings.isTimerRunning()) {
                        startTimer();
                        showFloat();
                    } else {
                        setFloatVisibility(View.GONE);
                    }

                } else {
                    setFloatVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }

    private void syncStatus() {
        // A null status routes to state 2. Otherwise side and seconds are refreshed first, e.g.
        // 4000 seconds is clamped to 3600, and then state 3 runs.
        currentStatus = CalendarSettings.getActiveStatus();
        if (currentStatus != null) {
            side = currentStatus.leftOrRight;
            elapsedSeconds = CalendarSettings.getRunningSeconds(currentStatus);
            if (elapsedSeconds > MAX_SECONDS) {
                elapsedSeconds = MAX_SECONDS;
            }
            handleState(3);
        } else {
            handleState(2);
        }
    }

    /**
     * CalendarSettings records the overlay as shown only for VISIBLE outside the lactation page.
     * On that page a VISIBLE call still shows the view but records false. floatVisible ends true
     * after every call, whatever visibility was passed.
     */
    private void setFloatVisibility(int visibility) {
        if (floatView != null) {
            if (visibility == View.VISIBLE && !CalendarSettings.isInLactationPage()) {
                CalendarSettings.setFloatingShown(true);
            } else {
                CalendarSettings.setFloatingShown(false);
            }
            floatView.setVisibility(visibility);
        }
        floatVisible = true;
    }

    private void showFloat() {
        try {
            // Adds the view once, and only with the overlay permission. Without it overlayShown
            // stays false and the view is not made visible.
            if (!overlayShown) {
                boolean overlayFlag = LocationUtil.hasOverlayPermission(AppContextHolder.getContext());
                if (overlayFlag) {
                    WindowManager.LayoutParams params = createLayoutParams();
                    // Only x, width and height from the params are passed to FloatWindowManager.
                    FloatWindowManager.getInstance(AppContextHolder.getContext())
                            .addView(floatView, params.x, params.width, params.height,
                                    new FloatLayerClickListener(this));
                    overlayShown = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (overlayShown) {
            setFloatVisibility(View.VISIBLE);
        }
    }


    private void startTimer() {
        // At or past the cap no timer starts, so the display keeps its last value.
        if (elapsedSeconds < MAX_SECONDS) {
            // Cancels any earlier timer so repeated state-3 events never leave two timers ticking.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread; posting to floatView moves the
                    // update onto the main thread, where views may change.
                    floatView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (currentStatus != null) {
                                    elapsedSeconds = CalendarSettings.getRunningSeconds(currentStatus);
                                }
                                if (elapsedSeconds >= MAX_SECONDS) {
                                    elapsedSeconds = MAX_SECONDS;
                                    // A status reporting 3605 seconds is clamped to 3600; the
                                    // timer stops, the dialog is requested and the text shows the
                                    // capped time.
                                    timer.cancel();
                                    showTimeoutDialog();
                                }
                                updateTimeText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 5L, 1000L);
        }
    }

    @Override
    public void onDestroy() {
        ExtendOperationDispatcher.getInstance().removeListener(this);
        super.onDestroy();
        // Marks the overlay hidden in CalendarSettings, then removes the window only if it was
        // actually added.
        CalendarSettings.setFloatingShown(false);
        if (floatView != null && overlayShown) {
            FloatWindowManager.getInstance(AppContextHolder.getContext()).removeView(floatView);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        serviceRunning = false;
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A bottom-left, 56dp square placed 15dp from the left and 105dp up, not focusable so it never
     * takes key input. Window type by API: 26 and up uses APPLICATION_OVERLAY; 24–25 use PHONE; 23
     * with overlayFlag uses SYSTEM_ERROR; otherwise TOAST, except one named device model that gets
     * PHONE.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        {
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // add FLAG_NOT_FOCUSABLE
            params.gravity = Gravity.LEFT | Gravity.BOTTOM;
            params.x = DeviceUtils2.dpToPx(this, 15.0F);
            params.y = DeviceUtils2.dpToPx(this, 105.0F);
            params.width = DeviceUtils2.dpToPx(this, 56.0F);
            params.height = params.width;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT >= 24) params.type =
                    WindowManager.LayoutParams.TYPE_PHONE;
            else if (overlayFlag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else {
                if (DeviceUtils2.getDeviceModel().equalsIgnoreCase("Vivo X7")) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

            }
        }
        return params;
    }

    /**
     * Resets the text to zero and hides the overlay. The timer reference is kept, so a later
     * startTimer cancels it again before replacing it.
     */
    public void resetTimeText() {
        if (timer != null) {
            timer.cancel();
        }
        setFloatVisibility(View.GONE);
        timeText.setText("00:00");
    }

    @Override
    public void excuteExtendOperation(int actionID, Object param) {
        // On action ID -12440 the service hides the overlay, cancels ticking and stops itself.
        if (actionID == -12440) {
            if (timer != null) {
                timer.cancel();
            }
            setFloatVisibility(View.GONE);
            stopSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder eventHolder) {
        // Only sticky EventHolder events count. The service stops when the current user ID differs
        // from the one captured in onCreate.
        if (eventHolder.sticky) {
            if (userId != UserInfoHelper.getUserId(CalendarApp.getContext())) {
                if (timer != null) {
                    timer.cancel();
                }
                setFloatVisibility(View.GONE);
                stopSelf();
            }
        }
    }

    public void showTimeoutDialog() {
        // The lock and dialogShowing let a call do nothing while a dialog exists. The dialog is
        // also skipped while LactationActivity is the current activity.
        synchronized (this) {
            if (!WatcherManager2.getInstance().getActivityWatcher().getCurrentActivityName()
                    .equals("LactationActivity") && !dialogShowing) {
                dialogShowing = true;
                // Hosted on the top activity reported by WatcherManager2, since the service has no
                // window of its own for a dialog.
                dialog = new ConfirmDialog(
                        WatcherManager2.getInstance().getActivityWatcher().getTopActivity(),
                        DynamicLangController.getPluginString(R.string.calendar_LactationFloatingLayerService_string_1),
                        DynamicLangController.getPluginString(R.string.calendar_LactationFloatingLayerService_string_2));
                dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_LactationFloatingLayerService_string_3));
                dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        dialog.dismissDialogEx();
                        // OK dismisses the dialog and opens LactationActivity, passing true.
                        LactationActivity.enterActivity(LactationFloatingLayerService.this, true);
                    }

                    @Override
                    public void onCancle() {
                        dialog.dismissDialogEx();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialogShowing = false;
                    }
                });
                dialog.showOneButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent appBackgroundEvent) {
        setFloatVisibility(View.GONE);
        if (CalendarSettings.isTimerRunning()) {
            long totalTime = CalendarSettings.getAlreadyTime() + elapsedSeconds;
            BiTimerReporter.reportBiTimer("1", "2", CalendarSettings.getStartTimeFromStore(), totalTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent appForegroundEvent) {
        if (CalendarSettings.isTimerRunning()) {
            LactationTimerStateHelper.Status status = CalendarSettings.getActiveStatus();
            if (status != null) {
                long totalTime;
                long currenTime = CalendarSettings.getAlreadyTime();
                totalTime = currenTime + CalendarSettings.getRunningSeconds(status);
                BiTimerReporter.reportBiTimer("2", "3", CalendarSettings.getStartTimeFromStore(), totalTime);

            }
            // If the view was already added, only its visibility changes. Otherwise showFloat
            // tries to add it, which needs the overlay permission.
            if (overlayShown) {
                floatVisible = false;
                setFloatVisibility(View.VISIBLE);
                floatVisible = true;
            } else {
                showFloat();
            }
        }
    }
}
