/*
 * Decides when to show a dialog asking the user to turn on notifications, and shows it. Each try
 * method passes the same gates in turn: isJingqiApp, more than 48 hours since
 * PermissionPrefUtil.getNotificationsShowTime, and the notification switch being off. Each then
 * applies its own limits from timestamps and counters stored in PermissionPrefUtil and calls a
 * show method; three of them also record the show time. The try methods and showExperimentDialog
 * write the sourceType field, which the show methods read later, so a dialog uses whatever the
 * last of those calls wrote.
 */
package com.oblatia.message.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.AppContextHolder;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.CalendarRouterMainMsg;
import com.oblatia.message.view.NotificationDialog;
import com.oblatia.sdk.core.Logger2;
import db.LoginStatusUtil;

import java.util.Calendar;

/**
 * 通知权限弹框功能。
 */
public class PermissionDialogHelper {
    /**
     * Style codes returned by dialogTyep; when resetCounter is true it returns 7 directly instead.
     */
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private static final int TYPE_THIRD = 3;
    private static final String TAG = "PermissDialogHelper";
    private static final int TYPE_NONE = 0;
    /**
     * Source code passed to PermissionDialog together with the style; each try method overwrites
     * it, even on calls that end without showing anything.
     */
    private int sourceType = TYPE_NONE;
    /**
     * Kept only in memory, so tryShowFirstDialog shows at most once during the life of this
     * instance, regardless of the stored dates.
     */
    private boolean hasShown;

    private PermissionDialogHelper() {
    }

    private static class PermissDialogHelperHolder {
        static PermissionDialogHelper instance = new PermissionDialogHelper();
    }

    /**
     * Both times are cut to local midnight before subtracting, so 23:00 on one day to 09:00 two
     * days later counts 2 days, not the 1 that 34 elapsed hours would give. Pass the later time
     * first to get a positive count.
     */
    private int daysBetween(long now, long returnDate) {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(now);
        Calendar calendarReturnDate = Calendar.getInstance();
        calendarReturnDate.setTimeInMillis(returnDate);
        long timeNow = startOfDay(calendarNow).getTimeInMillis();
        long timeReturnDate = startOfDay(calendarReturnDate).getTimeInMillis();
        return millisToDays(timeNow - timeReturnDate);
    }

    private int millisToDays(long millis) {
        // 86,400,000 fits in an int, and the division truncates toward zero.
        return (int) (millis / (1000 * 60 * 60 * 24));
    }

    private Calendar startOfDay(Calendar calendar) {
        // Works on a clone, so the caller's Calendar is left unchanged.
        Calendar retCalendar = (Calendar) calendar.clone();
        retCalendar.set(Calendar.HOUR_OF_DAY, 0);
        retCalendar.set(Calendar.SECOND, 0);
        retCalendar.set(Calendar.MINUTE, 0);
        retCalendar.set(Calendar.MILLISECOND, 0);
        return retCalendar;
    }

    private Context getContext() {
        return AppContextHolder.getContext();
    }

    public static PermissionDialogHelper getInstance() {
        return PermissDialogHelperHolder.instance;
    }

    /**
     * 根据身份模式获取弹窗样式类型
     */
    private int dialogTyep(boolean resetCounter) {
        // Forces style 7 when resetCounter is true, before the router is consulted.
        if (resetCounter) return 7;

        CalendarRouterMainMsg mainMsg = ProtocolInterpreter.getDefault().create(CalendarRouterMainMsg.class);
        // Identity value 1 maps to TYPE_SECOND and 2 maps to TYPE_FIRST, not their matching
        // numbers; 3 maps to TYPE_THIRD and anything else to TYPE_NONE.
        switch (mainMsg.getIdentifyModelValue()) {
            case 1:
                return PermissionDialogHelper.TYPE_SECOND;
            case 2:
                return PermissionDialogHelper.TYPE_FIRST;
            case 3:
                return PermissionDialogHelper.TYPE_THIRD;
        }
        return PermissionDialogHelper.TYPE_NONE;
    }


    private boolean isSameDay(long now, long before) {
        // A zero or negative time on either side makes the result false, so comparing against an
        // unset stored time never counts as the same day.
        if (now <= 0 || before <= 0) return false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(before);
        long timeNow = startOfDay(calendar).getTimeInMillis();
        long timeReturnDate = startOfDay(calendarNow).getTimeInMillis();
        return timeNow == timeReturnDate;
    }

    /**
     * 获取弹窗类型
     */
    public int getDialogType() {
        // Always returns 2, so the three show methods build PermissionNewUIDialog with style 2.
        return 2;
    }

    /**
     * 根据启动次数和间隔次数决定是否显示首页弹窗
     */
    public boolean tryShowFirstDialog(Activity activity, boolean shouldResetCounter, int type) {
        try {
            // A null or finishing activity returns false before any stored state is read.
            if (activity == null || activity.isFinishing()) {
                return false;
            }

            if (!AppPackageChecker.isJingqiApp()) {
                return false;
            }
            if (!isTwoDaysPassed()) return false;

            // Set before the switch and date checks, so the field changes even when no dialog
            // follows.
            sourceType = 2;

            // 通知开关已经开启时不显示弹窗
            if (LoginStatusUtil.isSwitchOn(getContext())) {
                return false;
            }
            if (hasShown) {
                return false;
            }
            long homeShowTime = PermissionPrefUtil.getHomeShowTime(getContext());
            long currentTime = Calendar.getInstance().getTimeInMillis();
            //同一天只显示一个弹窗
            if (isSameDay(currentTime, homeShowTime)) {
                return false;
            }
            long imageTextTime = PermissionPrefUtil.getImageTextTime(getContext());
            // Also skips when the interval dialog's stamp falls on the same day as the last home
            // dialog, or when no home dialog was ever recorded and the interval dialog showed
            // today.
            if (isSameDay(imageTextTime, homeShowTime)
                    || (homeShowTime == 0 && isSameDay(Calendar.getInstance().getTimeInMillis(), imageTextTime))) {
                return false;
            }

            int appStartTimes = PermissionPrefUtil.getAppStartTimes(getContext());
            int homeTimes = PermissionPrefUtil.getHomeTimes(getContext());
            // A start count of 2 shows the dialog. The else branch then shows for any count above
            // 2 through appStartTimes >= 2. Its modulus part also lets counts below 2 through: for
            // example, count 1 with homeTimes 1 gives -1 % 1 == 0, unless shouldResetCounter is
            // true.
            if (appStartTimes == 2) {
                // Both branches store the show time before showing, so an exception from
                // showCancelableDialog still leaves today marked but hasShown unset.
                PermissionPrefUtil.setHomeShowTime(getContext(), Calendar.getInstance().getTimeInMillis());
                showCancelableDialog(activity, dialogTyep(false), true);
                hasShown = true;
                return true;
            } else if ((!shouldResetCounter && homeTimes > 0 && (appStartTimes - 2) % homeTimes == 0) || appStartTimes >= 2) {
                PermissionPrefUtil.setHomeShowTime(getContext(), Calendar.getInstance().getTimeInMillis());
                showCancelableDialog(activity, dialogTyep(false), true);
                hasShown = true;
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 达到指定间隔天数后显示弹窗
     */
    public boolean tryShowDialogAfterInterval(final Activity activity, int sourceType, boolean isShowType) {
        if (!AppPackageChecker.isJingqiApp()) {
            return false;
        }

        if (!isTwoDaysPassed()) return false;

        // Writes the field, not the parameter of the same name.
        PermissionDialogHelper.this.sourceType = sourceType;
        long imageTextTime = PermissionPrefUtil.getImageTextTime(getContext());
        // An unset stored time is filled with now, but the local variable keeps the old value, so
        // the first-ever call below still sees 0. This write also happens when the switch check
        // then returns false, which starts the interval without showing a dialog.
        if (imageTextTime <= 0) {
            PermissionPrefUtil.setImageTextTime(getContext(), Calendar.getInstance().getTimeInMillis());
        }
        // 通知开关已经开启时不显示弹窗
        if (LoginStatusUtil.isSwitchOn(getContext())) {
            return false;
        }
        int type = dialogTyep(isShowType);
        long homeShowTime = PermissionPrefUtil.getHomeShowTime(getContext());
        // When neither dialog has ever been recorded, it shows at once and stamps the time.
        if (imageTextTime == 0 && homeShowTime == 0) {
            PermissionPrefUtil.setImageTextTime(getContext(), Calendar.getInstance().getTimeInMillis());
            showDialog(activity, type);
            return true;
        } else {
            imageTextTime = PermissionPrefUtil.getImageTextTime(getContext());
            // For example, a last stamp three calendar days ago with getImageTextDay of 3 gives 3
            // >= 3, so the dialog shows and the time is restamped; at 2 days it waits. It also
            // waits when the last stamp fell on the home dialog's day.
            int day = daysBetween(Calendar.getInstance().getTimeInMillis(), imageTextTime);
            int showDay = PermissionPrefUtil.getImageTextDay(getContext());
            if (day >= showDay && !isSameDay(imageTextTime, homeShowTime)) {
                PermissionPrefUtil.setImageTextTime(getContext(), Calendar.getInstance().getTimeInMillis());
                showDialog(activity, type);
                return true;
            }
        }

        return false;
    }


    public boolean isTwoDaysPassed() {
        long time = PermissionPrefUtil.getNotificationsShowTime();
        // 172,800,000 ms fits in an int, and the gap must be strictly greater; a stored 0 makes
        // the gap huge, so the check passes.
        return System.currentTimeMillis() - time > 1000 * 60 * 60 * 48;
    }

    public boolean isOneDayPassed(long time) {
        // Uses a long literal; the gap must be strictly more than 24 hours.
        return System.currentTimeMillis() - time > 24 * 60 * 60 * 1000L;
    }

    /**
     * 判断是否超过24小时,false---不满足条件 true--满足条件
     *
     * @param context
     */
    public boolean canShow24HourDialog(Context context) {
        //开关开启或者不满足24小时条件不弹出
        if (LoginStatusUtil.isSwitchOn(context) ||
                (PermissionPrefUtil.getMessageNotifyTime() != 0
                        && !isOneDayPassed(PermissionPrefUtil.getMessageNotifyTime()))) {
            return false;
        }

        // Reached when the switch is off and the stored message-notify time is either 0 or more
        // than 24 hours old; this method stores no time itself.
        Logger2.info(TAG, "大于24小时");
        return true;
    }


    /**
     * 按来源显示弹窗，一天最多一次
     */
    public boolean tryShowFollowUpDialog(Activity activity, int from) {
        if (!AppPackageChecker.isJingqiApp()) {
            return false;
        }
        if (!isTwoDaysPassed()) return false;

        // Maps from values 4, 5 and 6 to sources 7, 6 and 5, and any other value to 0; the dialog
        // style passed below is from itself, unmapped.
        if (from == 4) {
            sourceType = 7;
        } else if (from == 5) {
            sourceType = 6;
        } else if (from == 6) {
            sourceType = 5;
        } else {
            sourceType = 0;
        }

        // 通知开关已经开启时不显示弹窗
        if (LoginStatusUtil.isSwitchOn(getContext())) {
            return false;
        }

        long otherShowTime = PermissionPrefUtil.getOtherShowTime(getContext());
        //一天最多只弹一次
        if (!isSameDay(Calendar.getInstance().getTimeInMillis(), otherShowTime)) {
            PermissionPrefUtil.setOtherShowTime(getContext(), Calendar.getInstance().getTimeInMillis());

            showDialog(activity, from);

            return true;
        }
        return false;
    }

    /**
     * 重置首页弹窗时间和启动次数
     */
    public void resetDialogState() {
        // A zero home time makes isSameDay false, and a start count of 1 sits just below the 2 on
        // which tryShowFirstDialog shows.
        PermissionPrefUtil.setHomeShowTime(getContext(), 0);
        PermissionPrefUtil.setAppStartTimes(getContext(), 1);
    }

    /**
     * Has no day or count limit and stores no time: once the three shared gates pass, it always
     * shows style 6 with source 5.
     */
    public boolean tryShowPromptDialog(Activity activity) {
        if (!AppPackageChecker.isJingqiApp()) {
            return false;
        }
        if (!isTwoDaysPassed()) return false;

        PermissionDialogHelper.this.sourceType = 5;

        // 通知开关已经开启时不显示弹窗
        if (LoginStatusUtil.isSwitchOn(getContext())) {
            return false;
        }
        showDialog(activity, 6);
        return true;
    }

    public void resetCounter() {
        // Increments the stored start count that tryShowFirstDialog reads.
        PermissionPrefUtil.incrementAppStartTimes(getContext());
    }


    public void saveDialogIndex(int index) {
        // Stores homeTimes, the modulus used in tryShowFirstDialog; a value of 0 or less disables
        // that modulus test.
        PermissionPrefUtil.setHomeTimes(getContext(), index);
    }

    public void saveDialogLevel(int level) {
        // Stores the day threshold that tryShowDialogAfterInterval compares against daysBetween.
        PermissionPrefUtil.setImageTextDay(getContext(), level);
    }

    public void showDialog(Activity activity, int type) {
        if (!AppPackageChecker.isJingqiApp()) {
            return;
        }
        // The type argument and sourceType reach only the PermissionDialog branch; the
        // PermissionNewUIDialog branches use fixed styles.
        switch (getDialogType()) {
            case 1:
                PermissionNewUIDialog permissionNewUIDialog = new PermissionNewUIDialog(activity);
                permissionNewUIDialog.setStyle(1);
                permissionNewUIDialog.show();
                break;
            case 2:
                PermissionNewUIDialog permissionNewUIDialog1 = new PermissionNewUIDialog(activity);
                permissionNewUIDialog1.setStyle(2);
                permissionNewUIDialog1.show();
                break;
            default:
                PermissionDialog dialog = new PermissionDialog(activity);
                //dialog类型，sourceType:来源
                dialog.setStyleAndSource(type, sourceType);
                dialog.show();
        }
    }

    public void showDialogWithContext(Context activity, int type) {
        if (!AppPackageChecker.isJingqiApp()) {
            return;
        }
        switch (getDialogType()) {
            case 1:
                PermissionNewUIDialog permissionNewUIDialog = new PermissionNewUIDialog(activity);
                permissionNewUIDialog.setStyle(1);
                permissionNewUIDialog.show();
                break;
            case 2:
                PermissionNewUIDialog permissionNewUIDialog1 = new PermissionNewUIDialog(activity);
                permissionNewUIDialog1.setStyle(2);
                permissionNewUIDialog1.show();
                break;
            default:
                PermissionDialog dialog = new PermissionDialog(activity);
                //dialog类型，sourceType:来源
                dialog.setStyleAndSource(type, sourceType);
                dialog.show();
        }
    }

    /**
     * cancelable is passed only to PermissionDialog; the PermissionNewUIDialog branches ignore it.
     */
    public void showCancelableDialog(Context context, int type, boolean cancelable) {
        if (!AppPackageChecker.isJingqiApp()) {
            return;
        }
        switch (getDialogType()) {
            case 1:
                PermissionNewUIDialog permissionNewUIDialog = new PermissionNewUIDialog(context);
                permissionNewUIDialog.setStyle(1);
                permissionNewUIDialog.show();
                break;
            case 2:
                PermissionNewUIDialog permissionNewUIDialog1 = new PermissionNewUIDialog(context);
                permissionNewUIDialog1.setStyle(2);
                permissionNewUIDialog1.show();
                break;
            default:
                PermissionDialog dialog = new PermissionDialog(context, cancelable);
                //dialog类型，sourceType:来源
                dialog.setStyleAndSource(type, sourceType);
                dialog.show();
        }
    }

    /**
     * 去设置是否开启
     * @param context 上下文
     * @return 返回是否显示
     */
    public boolean showSpaceDialog(Context context){
        // Passes null title and content, which showSpaceDialogWithText only writes to the log.
        return showSpaceDialogWithText(context,null,null);
    }
    /**
     * 48小时and存在上下文，显示弹窗
     *
     * @param context
     */
    public boolean showSpaceDialogWithText(Context context,String title,String content) {
        try {
            Logger2.info(TAG, "==>show48HourSpaceDialog title:"+title+" content:"+content);
            // Gates in order: the switch is off and the context is non-null, then either isIntlApp
            // or an enabled ConfigManager, then the 48-hour window. Unlike the try methods, it
            // does not check isJingqiApp.
            if (!LoginStatusUtil.isSwitchOn(AppContextHolder.getContext()) && null != context) {

                if (!AppPackageChecker.isIntlApp() && !ConfigManager.getInstance(AppContextHolder.getContext()).isEnabled()) {
                    Logger2.error(TAG, "不满足提交，无需往下执行");
                    return false;
                }

                if (!isTwoDaysPassed()) {
                    Logger2.error(TAG, "48小时内出现过提醒开启通知弹窗了");
                    return false;
                }

                // A context that is not an Activity is swapped for the watcher's current activity,
                // since a dialog needs an activity window; if there is none, it returns false.
                if (!(context instanceof Activity)) {
                    context = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                    if (context == null) {
                        Logger2.error(TAG, "当前不存在activity，无法弹窗");
                        return false;
                    }
                }
                new NotificationDialog(context).show();
                Logger2.error(TAG, "显示弹窗");
                return true;
            } else {
                Logger2.error(TAG, "开关已经开启或者上下文为空，无需往下执行");
                return false;
            }
        } catch (Exception e) {
            // Any exception is printed and reported as not shown.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 大于48小时重新弹窗
     *
     * @param context
     */
    public boolean showExperimentDialog(Context context, int from, boolean isShowType) {
        Logger2.info(TAG,"showNewDialog方法调用了");
        try {
            if (!AppPackageChecker.isJingqiApp()) {
                return false;
            }
            if (!isTwoDaysPassed()) return false;
            Logger2.info(TAG,"showNewDialog命中实验");
            // Set before the switch check, as in tryShowFirstDialog; showSpaceDialog does not read
            // it.
            sourceType = 2;
            // 通知开关已经开启时不显示弹窗
            if (LoginStatusUtil.isSwitchOn(getContext())) {
                return false;
            }
            // With isShowType false, the result of showSpaceDialog is returned. With true, the
            // dialog is posted two seconds later and false is returned at once, whatever happens
            // afterward.
            if (!isShowType) {
                return showSpaceDialog(context);
            } else {
                // 延迟2秒后显示
                Handler ha = new Handler();
                ha.postDelayed(new Runnable() {
                    public void run() {
                        showSpaceDialog(context);
                    }
                }, 2000);
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
        return false;
    }
}
