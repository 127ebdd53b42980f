/*
 * Declares profile and baby-setting operations under the shadow name MineControllerProtocolStub.
 * These include age checks, the community name, style flags, date and BabyOut dialogs, alarm
 * registration, saving-record counts and cache clearing. Dialogs report back through listeners
 * rather than return values. The plain date pickers use SelectionListener, and the home dialogs
 * use HomeDateListener. The BabyOut and set-home dialogs use BabyOutDialogManager.BabyOutCallback.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.mode.BabyOutDialogManager;
import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;

import app.callback2.HomeDateListener;
import app.callback2.SelectionListener;

@ProtocolShadow(value = "MineControllerProtocolStub")
public interface MineControllerProtocol {

    public String getCommunityName(Context context);
    public boolean isCurrentAtLeast13();
    public boolean isCurrentAtLeast18();
    public boolean isMixBbj();
    public boolean isOpenGrayPattern();
    /**
     * Unlike isCurrentAtLeast13, this age check takes its inputs explicitly, as a Calendar and a
     * Date.
     */
    public boolean isCurrentAtLeast13ByBirthday(java.util.Calendar cal, java.util.Date mDate);
    public void showDateDialog(Activity activity, Calendar calendar,
                               SelectionListener callBack);

    public void postYuChanQiChangeEvent(Calendar calendar);
    public boolean hasBirthdate();
    /**
     * Needs the action, Calendar, a long request id, title and content, plus a repeat flag with a
     * long interval, and returns its outcome as a boolean.
     */
    public boolean registerAlarmInService(Context context, String action, Calendar calendar, long requestId, String title, boolean repeat, long interval, String content);
    public boolean isMotherMix();
    public void clearCache();
    public boolean isMotherCardStyle();

    public void showHandlerDateDialog(final Activity activity, int initYear, int initMonth, int initDay,
                                      SelectionListener callBack);

    public void handleCloseReminderAfterPregnancyThreeMonth(Context context);

    public void showHomeDialog(Activity context, Calendar setCalendar,
                        HomeDateListener callBack);

    public void notifyServiceUpdate(Context context, int alarm_disable_baby_out_serv);



    public void showYuceHomeDialog(Activity context, Calendar setCalendar, Calendar maxCalendar,
                                   Calendar syncCal, HomeDateListener callBack);

    public void showSetHomeDialog(Activity context, Calendar calendar, Calendar maxCalendar,
                                  Calendar syncCal, BabyOutDialogManager.BabyOutCallback callBack);

    public int getbabySavingRecordCount();

    public void deleteAllSavingRecords();

    public String getBabyDateStr(java.util.Date mDate, java.util.Date mDate2);

    /**
     * Only this overload takes isFromMobileCall; the four-argument form below omits it.
     */
    public void showBabyOutDialog(Activity activity, boolean isFromMobileCall, Calendar calendar, Calendar calendar2, BabyOutDialogManager.BabyOutCallback callback);

    public void showBabyOutDialog(Activity activity, Calendar calendar,
                                  Calendar calendar2, BabyOutDialogManager.BabyOutCallback callback);

    /**
     * Takes the initial time as a long instead of a Calendar, unlike the other BabyOut dialogs.
     */
    public void showBabyOutDialogFromErTaiBaby(Activity activity, long initTime, Calendar calendar2, BabyOutDialogManager.BabyOutCallback callback);


}
