package com.quavolix.calendar.util;

import android.app.Activity;
import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * The calendar module's view of the "CalendarModuleOperateStub" protocol, served by
 * com.velmefen.seeyou.protocol.CalendarModuleOperateStub. Keep each method's parameter list the
 * same as there.
 */
@ProtocolShadow("CalendarModuleOperateStub")
public interface ICalendarModuleOperateStub {

    void showMyPhoto(Activity activity, RoundedImageView imageView);

    void handleADJump(Context context, CRModel ad);

    void writeUseCalendar();
}
