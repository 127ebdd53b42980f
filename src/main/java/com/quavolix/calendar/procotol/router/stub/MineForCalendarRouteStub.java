/*
 * Declares the calls the calendar makes through the "MineForCalendarRoute" protocol: weight
 * reminder screens and switches, reminder state queries, a login step, removing a period by its
 * start and a mode-change dialog. The framework resolves the implementation by that key.
 */
package com.quavolix.calendar.procotol.router.stub;

import android.app.Activity;
import android.content.Context;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "MineForCalendarRoute"; com.oblatia.framework.summer.data.impl.MineForCalendarRouteStub forwards its calls.
 */
@ProtocolShadow(value = "MineForCalendarRoute")
public interface MineForCalendarRouteStub {
    void enterWeightReminderActivity(Context context);

    void handleBaobaoJiLogin(Activity activity, Callback callback, boolean flag);

    boolean isOpenPailuanReminder();

    boolean isOpenRecordWeightRemind();

    boolean isOpenTempReminder();

    boolean isWeightReminderAlreadyClose(Context context);

    void openWeightReminder(Context context);

    /**
     * The period is identified only by its start day, passed as a java.util.Calendar.
     */
    void removePeriodByStart(java.util.Calendar start);

    void setFirstClickReportExport();

    void showChangeModeDialog(Activity activity, int mode);
}
