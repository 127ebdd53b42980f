/*
 * Singleton that decides when to show NotificationsDialog and keeps its bookkeeping in
 * NotificationsPrefUtil. showDialogIfEligible shows the dialog once for a logged-out user with at
 * least two recorded starts, then sets the home-shown flag that blocks later calls until
 * resetState. checkAndShowDialogIfNeeded shows it for a logged-out user once the stored interval
 * has passed since the last show. Both paths, and showDialog, go through showDialogAndRecordTime,
 * which saves the time and attaches a listener that opens settings with the stored content. The
 * start count only advances through recordAppStart.
 */
package com.oblatia.app.common.notification;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

import db.LoginStatusUtil;
import db.NotificationDataStorage;

/**
 * 推送提示dialog的帮助类
 */
public class NotificationsHelper {
    /**
     * Set by setTitleAndContent and read by the click listener through getContent; it is null
     * until set.
     */
    private String content;
    private String title;


    /**
     * 私有构造函数
     */
    private NotificationsHelper() {

    }

    /**
     * Holder idiom: the instance is created when getInstance first loads InstanceHolder, and JVM
     * class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static NotificationsHelper instance = new NotificationsHelper();
    }

    public static NotificationsHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Package-level accessor that lets NotificationsHelperClickListener read the private content
     * field.
     */
    static String getContent(NotificationsHelper helper) {
        return helper.content;
    }

    /**
     * 判断下当前应用是否可以显示dialog
     * 1，当前应用用户未登录
     * 2，当前距离上次展示时间达到了指定时间（默认10天）
     *
     * @param isRecord 是否需要记录展示次数
     * @return
     */

    private boolean canShowDialog(Context mContext, boolean isRecord) {
        // Logged-in users never get the interval-based dialog.
        boolean flag = LoginStatusUtil.isLogin(mContext);
        if (flag) {
            return false;
        } else {
            long spaceTime = NotificationsPrefUtil.getSpaceTime(mContext);
            long lastShowTime = NotificationsPrefUtil.getShowTime(mContext);
            Calendar cal = Calendar.getInstance();
            long currentTime = cal.getTimeInMillis();
            // With the default interval of 864,000,000 ms (10 days) and no show recorded (stored
            // 0), the difference is far larger and this passes. If the clock is earlier than the
            // stored time, the difference is negative and it fails.
            if (currentTime - lastShowTime >= spaceTime) {
                // The count is raised when the check passes, before the dialog is actually shown.
                if (isRecord) {
                    NotificationsPrefUtil.incrementShowCount(mContext);
                }
                return true;
            }
        }
        return false;
    }

    private long getAppLastUpdateTime(Context context) {
        try {
            // lastUpdateTime is in epoch milliseconds; a missing package falls through to return
            // 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 比较两个日历对象  比较年月日
     *
     * @param time1
     * @param time2
     * @return
     */
    private boolean isSameDay(Calendar time1, Calendar time2) {
        // A null on either side counts as a different day.
        if (time1 == null || time2 == null) {
            return false;
        }
        try {
            if (time1.get(Calendar.YEAR) == time2.get(Calendar.YEAR)
                    && time1.get(Calendar.MONTH) == time2.get(Calendar.MONTH)
                    && time1.get(Calendar.DAY_OF_MONTH) == time2
                    .get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 展示dialog并记录最近一次展示时间
     *
     * @param mContext
     */
    private void showDialogAndRecordTime(Context mContext) {
        // The time is saved before the dialog is built, so it counts toward the interval even if
        // showing fails.
        NotificationsPrefUtil.setShowTime(mContext, Calendar.getInstance().getTimeInMillis());
        //1，显示dialog

        NotificationsDialog dialog = new NotificationsDialog(mContext);
        // The listener captures this helper and the same context the dialog uses.
        dialog.setClickListener(new NotificationsHelperClickListener(this, mContext));
        dialog.show();
    }

    /**
     * 入口
     *
     * @param mContext
     * @return 是否展示了dialog
     */
    public boolean showDialogIfEligible(Context mContext) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getAppLastUpdateTime(mContext));
        // Example: logged out, start count 2, flag false, so the dialog shows. The flag is then
        // true, so later calls return false until resetState clears it.
        if (!LoginStatusUtil.isLogin(mContext) && NotificationsPrefUtil.getAppStartCount(mContext) >= 2 && !NotificationsPrefUtil.isHomeShown(mContext)) {
            // Unlike canShowDialog, this path always raises the show count.
            NotificationsPrefUtil.incrementShowCount(mContext);
            NotificationsPrefUtil.setHomeShown(mContext, true);
            showDialogAndRecordTime(mContext);
            return true;
        }
        return false;
    }

    public void saveNotificationData(Context context, String title, String content, String small_pic_url, String big_pic_url) {
        // Storage uses the application context, not a possibly short-lived activity context.
        Context context2 = context.getApplicationContext();
        NotificationDataStorage.setTitle(context2, title);
        NotificationDataStorage.setContent(context2, content);
        NotificationDataStorage.setSmallPicUrl(context2, small_pic_url);
        NotificationDataStorage.setBigPicUrl(context2, big_pic_url);
    }


    /*******************************************以下部分为暴露的方法，请谨慎修改**********************************************************/

    /**
     * 重置内部状态
     *
     * @param mContext
     */
    public void resetState(Context mContext) {
        // The start count is reset to 1, not 0, so a single recordAppStart call brings it to 2 and
        // satisfies showDialogIfEligible again.
        NotificationsPrefUtil.setShowCount(mContext, 0);
        NotificationsPrefUtil.setHomeShown(mContext, false);
        NotificationsPrefUtil.setAppStartCount(mContext, 1);
    }

    /**
     * 设置dialog的标题和内容
     *
     * @param title   标题
     * @param content 内容
     */
    public void setTitleAndContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * 记录app的启动次数（辅助判断app第几次打开）
     */
    public void recordAppStart(Context mContext) {
        NotificationsPrefUtil.incrementAppStartCount(mContext);
    }

    /**
     * 设置dialog的弹出时间间隔
     *
     * @param mContext
     * @param days
     */
    public void setSpaceDays(Context mContext, float days) {
        // Fractional days are allowed; 0.5 is stored as 43,200,000 ms.
        NotificationsPrefUtil.setSpaceDaysValue(mContext, days);
    }

    /**
     * 立即弹出dialog
     *
     * @param mContext
     */
    public void showDialog(Context mContext) {
        // Skips every eligibility check but still records the show time.
        showDialogAndRecordTime(mContext);
    }

    /**
     * 判断dialog可不可以显示
     * 可以显示时会直接弹出dialog
     *
     * @param mContext
     * @return
     */
    public boolean checkAndShowDialog(Context mContext) {
        // Passes false, so this path never raises the show count.
        return checkAndShowDialogIfNeeded(mContext, false);
    }

    /**
     * @param mContext
     * @param isRecord 是否需要增加展示次数
     * @return
     */
    public boolean checkAndShowDialogIfNeeded(Context mContext, boolean isRecord) {
        if (canShowDialog(mContext, isRecord)) {
            showDialogAndRecordTime(mContext);
            return true;
        }
        return false;
    }

}
