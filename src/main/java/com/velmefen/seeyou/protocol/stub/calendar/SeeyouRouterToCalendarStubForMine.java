/*
 * Declares, as a shadow of the SeeyouRouterToCalendar protocol, the youth-mode switch and
 * threshold methods. SeeyouRouterToCalendarImpl does not implement this interface, but it has a
 * public method matching each of its eleven signatures.
 */
package com.velmefen.seeyou.protocol.stub.calendar;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;

@ProtocolShadow("SeeyouRouterToCalendar")
public interface SeeyouRouterToCalendarStubForMine {
    // 我的模块用到
    boolean isOpenJuvenilesModel();

    int changeYouthModelServerSwitchBooleanToInt(boolean serverSwitchValue);

    boolean isOpenJuvenilesModelSwitchDataSave(boolean serverSwitchValue);

    boolean isOpenJuvenilesModelSwitchDataSaveValue();

    void setOpenJuvenilesModelSwitchDataSaveValue(boolean serverSwitchValue);

    boolean isPostJuvenilesModelSwitch();

    boolean isShowJuvenilesSwitch();

    boolean getJuvenilesModelSwitchDataSaveValueByCalcute();

    boolean isOpenJuvenilesModelSwitchDataSave();

    boolean isAdult(Calendar calendar);

    boolean isAdult();

}
