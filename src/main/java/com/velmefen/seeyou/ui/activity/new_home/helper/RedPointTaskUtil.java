/*
 * Stores per-flag red point settings (display type, countdown seconds, count, display mode) and
 * the last pause time in DataSaverPrefs, and decides when to post a red point event on EventBus.
 * Each per-flag key joins TAG4, the flag and a field name, then appends the logged-in user's
 * getLatestTimestamp value, or 0 when logged out. checkRedPoint compares the time since the saved
 * pause with the saved countdown. It then either posts a SlotState at once or schedules a poll in
 * the HomeRedPointTaskUtil base class for the remaining time. One shared instance comes from a
 * holder class.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import app.AppContextHolder;
import app.event3.SlotState;

/**
 * 红点轮询工具类
 */
public class RedPointTaskUtil extends HomeRedPointTaskUtil {
    private static final String TAG4 = "TorreVelRedPointTaskUtil";
    public static final String FLAG_TATA_KEY = "FLAG_TATA";
    public static final String FLAG_MKII_COMMUNITY_KEY = "FLAG_MKII_COMMUNITY";
    public static final String LAUNCH_TIMESTAMP_KEY = "COMMUNITY_APP_LAUNCH_TIMESTAMP";
    public static final String APP_VERSION_NAME_KEY = "COMMUNITY_TAB_RED_POINT_APP_VERSION_NAME";
    /**
     * Both video flag constants hold the same string, so they build identical keys.
     */
    public static final String FLAG_VIDEO_ALT_KEY = "FLAG_VIDEO";
    public static final String FLAG_VIDEO_KEY = "FLAG_VIDEO";
    /**
     * Key parts joined with a flag by buildKey; changing any of these strings leaves values saved
     * under the old key unread.
     */
    protected final String pauseTimeKey = "HOME_PAGER_PAUSE_TIME";

    protected final String typeKey = "RED_POINT_TYPE";

    protected final String timeKey = "RED_POINT_TIME";

    protected final String numberKey = "RED_POINT_NUMBER";

    protected final String modesKey = "SHOW_RED_POINT_MODES";


    public static RedPointTaskUtil getInstance() {
        return InstanceHolder.instance;
    }

    public RedPointTaskUtil() {
    }

    private long getUserSuffix() {
        // This is read on every get and save, so a login or logout between a save and a read makes
        // the read miss the stored value and return the default.
        long uSuffix = 0;
        if (UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
            uSuffix = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        }
        return uSuffix;
    }


    /**
     * 保存显示模式
     */
    private void saveShowModes(String flag, int mode) {
        // Compares with ==, so the mode is saved only when flag is the same String object as
        // FLAG_TATA_KEY, such as that constant or an equal literal; any other flag saves nothing.
        if (flag == FLAG_TATA_KEY) {
            DataSaverPrefs.getInstance(AppContextHolder.getContext()).putInt((buildKey(FLAG_TATA_KEY, modesKey) + getUserSuffix()), mode);
        }
    }

    public void checkRedPoint(String flag, Context context) {
        if (context == null) {
            return;
        }
        int type = getRedPointType(flag);
        // Only types 1 and 2 are checked; any other type, including the default 0, does nothing.
        if (type == 1 || type == 2) {
            long pauseTime = getPauseTime(flag);
            long timeInterval = getRedPointTime(flag) * 1000L;
            long offsetTime = System.currentTimeMillis() - pauseTime;
            // A pause time equal to now or in the future does nothing. With no saved pause time,
            // the default 0 makes the offset the whole current epoch time, so the event is posted
            // at once.
            if (0 < offsetTime) {
                // Example: a 60 s countdown gives 60000 ms. If 70000 ms have passed since the
                // pause, the event posts now; if 20000 ms have passed, a poll is scheduled 40000
                // ms ahead, with 60000 as its period.
                if (timeInterval < offsetTime) {
                    postRedPointEvent(flag);
                } else {
                    stopPolling();
                    scheduleRedPoint(flag, timeInterval - offsetTime, timeInterval);
                }
            }
        }
    }

    public long getLaunchTimestamp() {
        // The launch timestamp and version name use fixed keys with no flag or user part, so all
        // users share them; the timestamp is 0 when it was never saved.
        long launchTimestamp = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getLong(LAUNCH_TIMESTAMP_KEY, 0);
        return launchTimestamp;
    }

    public String getAppVersionName() {
        String versionName = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getStr(APP_VERSION_NAME_KEY, "");
        return versionName;
    }

    /**
     * 获取暂停时间
     */
    public long getPauseTime(String flag) {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getLong((buildKey(flag, pauseTimeKey) + getUserSuffix()), 0);
    }

    /**
     * 获取红点数量
     */
    public int getRedPointNumber(String flag) {
        // The count defaults to 10 when none is saved for this flag and user.
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getInt((buildKey(flag, numberKey) + getUserSuffix()), 10);
    }

    /**
     * 获取倒计时时间
     */
    public int getRedPointTime(String flag) {
        int time = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getInt((buildKey(flag, timeKey) + getUserSuffix()), 0);
        return time;
    }

    /**
     * 获取红点显示类型
     */
    public int getRedPointType(String flag) {
        int type = DataSaverPrefs.getInstance(AppContextHolder.getContext()).getInt((buildKey(flag, typeKey) + getUserSuffix()), 0);
        return type;
    }

    public String buildKey(String flag, String key) {
        return StringUtils.concat(TAG4, flag, key);
    }

    public int getShowModes() {
        return DataSaverPrefs.getInstance(AppContextHolder.getContext()).getInt((buildKey(FLAG_TATA_KEY, modesKey) + getUserSuffix()), 0);
    }

    /**
     * 保存App启动时间
     */
    public void saveLaunchTimestamp() {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).putLong(LAUNCH_TIMESTAMP_KEY, Calendar.getInstance().getTimeInMillis());
    }

    public void postRedPointEvent(String flag) {
        int type = getRedPointType(flag);
        int number = getRedPointNumber(flag);
        // SlotState always gets 1 and true as its first two arguments, followed by the stored type
        // and count for this flag.
        EventBus.getDefault().post(new SlotState(1, true, type, number));
    }

    /**
     * 保存App版本号
     */
    public void saveAppVersion() {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).putStr(APP_VERSION_NAME_KEY, PackageUtil.getVersionName(AppContextHolder.getContext()));
    }

    /**
     * 保存暂停时间
     */
    public void savePauseTime(String tag) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).putLong((buildKey(tag, pauseTimeKey) + getUserSuffix()), System.currentTimeMillis());
    }

    /**
     * 保存红点数量
     */
    public void saveRedPointNumber(String flag, int number) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).putInt((buildKey(flag, numberKey) + getUserSuffix()), number);
    }

    /**
     * 保存倒计时时间
     */
    public void saveRedPointTime(String flag, int time) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).putInt((buildKey(flag, timeKey) + getUserSuffix()), time);
    }

    /**
     * 保存红点显示类型
     */
    public void saveRedPointType(String flag, int type) {
        DataSaverPrefs.getInstance(AppContextHolder.getContext()).putInt((buildKey(flag, typeKey) + getUserSuffix()), type);
    }

    /**
     * 保存红点信息
     */
    public void saveRedPoint(String flag, int type, int time, int number, int showModes) {
        // All four values go under the current user suffix; showModes is kept only when
        // saveShowModes accepts the flag.
        saveRedPointType(flag, type);
        saveRedPointTime(flag, time);
        saveRedPointNumber(flag, number);
        saveShowModes(flag, showModes);
    }


    /**
     * 开启轮询
     */
    public void scheduleRedPoint(final String flag, long delay, long time) {
        // Replaces the base class callback; each poll posts the event for this flag and then calls
        // stopPolling on the shared instance.
        setCallback(new PollCallback() {
            @Override
            public void onPoll() {
                postRedPointEvent(flag);
                getInstance().stopPolling();
            }

            @Override
            public void onStopped(int requestCode, Timer timer, TimerTask timerTask) {
            }
        });
        // The poll is started under TAG4, with the remaining delay and the full interval passed
        // through unchanged.
        super.startPolling(TAG4, delay, time);
    }


    //单例
    private static class InstanceHolder {
        /**
         * Created when getInstance is first called, because the holder class is loaded only then.
         */
        private static RedPointTaskUtil instance = new RedPointTaskUtil();
    }
}
