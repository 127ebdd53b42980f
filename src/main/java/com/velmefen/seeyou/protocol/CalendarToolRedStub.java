/*
 * Decides under "ToolRed" whether the calendar tab shows a red dot. It weighs DataSaverPrefs
 * flags, a day threshold per identity mode, the last sync time from CalendarRouterMainStub and the
 * last tap time. With no tap recorded, the first check only stores now and returns false. clickRed
 * resets the tap time, while the press-hot flag and hint text are separate stored values.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具红点区域接口实现类
 */
@Protocol("ToolRed")
public class CalendarToolRedStub {
    private boolean showCalendarTabHot(Context context) {
        DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context);
        // Both the global flag and the flag for the current identity mode must be on; otherwise
        // the result is false.
        if (dataSaverPrefs.isShowCalendarTabHot()) {
            int mode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
            if (dataSaverPrefs.isShowCalendarTabHotMode(mode)) {
                String date = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getSyncTimestamp(context);
                long pressTime = dataSaverPrefs.getCalendarTabPressTime();
                // No tap recorded yet, so now becomes the starting point and the dot stays hidden
                // this time.
                if (pressTime <= 0) {
                    dataSaverPrefs.setCalendarTabPressTime(System.currentTimeMillis());
                    return false;
                }
                // Threshold in days for this mode; each gap below must be strictly greater than
                // it.
                int day = dataSaverPrefs.getCalendarTabHotDayMode(mode);
                // pressTime is already positive here, so this branch depends only on whether a
                // sync date exists.
                if (!StringUtils.isEmpty(date) && pressTime > 0) {
                    Calendar syncCalendar = getSyncCalendar(date);
                    Calendar pressCalendar = getPressTimeCalendar(pressTime);
                    Calendar current = Calendar.getInstance();

                    int syncDay = DateUtil.daysBetween(syncCalendar, current);
                    int pressDay = DateUtil.daysBetween(pressCalendar, current);

                    // With day 3, a sync 5 days ago and a tap 2 days ago give false; a tap 4 days
                    // ago gives true.
                    return syncDay > day && pressDay > day ? true : false;
                } else {
                    // Reached only with an empty sync date, so the tap-time branch decides.
                    if (!StringUtils.isEmpty(date)) {
                        int betweenDay = DateUtil.daysBetween(getSyncCalendar(date), Calendar.getInstance());
                        return betweenDay > day;
                    } else if (pressTime > 0) {
                        int betweenDay = DateUtil.daysBetween(getPressTimeCalendar(pressTime), Calendar.getInstance());
                        return betweenDay > day;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取同步时间
     */
    private Calendar getSyncCalendar(String date) {
        Calendar syncCalendar = Calendar.getInstance();
        // The sync string must match "yyyy-M-d HH:mm:ss"; one-digit months and days parse too.
        Date lastSyncDate = CalendarUtil.parseDate(date, "yyyy-M-d HH:mm:ss");
        long lastTime = CalendarUtil.toMillis(lastSyncDate);
        syncCalendar.setTimeInMillis(lastTime);
        return syncCalendar;
    }

    /**
     * 获取点击时间
     */
    private Calendar getPressTimeCalendar(long pressTime) {
        Calendar pressCalendar = Calendar.getInstance();
        pressCalendar.setTimeInMillis(pressTime);
        return pressCalendar;
    }

    public String getPregnanyTaostString(Context context, int mode) {
        DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context);
        // Hint text is stored per mode, and the mode comes from the caller rather than
        // CalendarRouterMainStub.
        return dataSaverPrefs.getCalendarTabHotHintMode(mode);
    }

    public void clickRed(Context context) {
        DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context);
        // Resetting the tap time makes the tap gap 0, so with a non-negative threshold the dot
        // stays hidden until that many days pass again.
        dataSaverPrefs.setCalendarTabPressTime(System.currentTimeMillis());
    }


    public boolean isPressCalendarHot(Context context) {
        DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context);
        // A separate stored flag that isHaveRed never reads.
        return dataSaverPrefs.isPressCalendarHot();
    }


    public void setPressCalendarHot(Context context) {
        DataSaverPrefs dataSaverPrefs = DataSaverPrefs.getInstance(context);
        dataSaverPrefs.setPressCalendarHot(true);
    }

    /**
     * 是否需要显示小红点
     */
    public boolean isHaveRed(Context context) {
        return showCalendarTabHot(context);
    }
}
