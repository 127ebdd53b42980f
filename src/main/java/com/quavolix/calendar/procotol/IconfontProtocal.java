package com.quavolix.calendar.procotol;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The calendar module's view of the "IconfontCalendar" protocol, served by
 * com.velmefen.seeyou.protocol.CalendarIconfontStub. Keep each method's parameter list the
 * same as there.
 */
@ProtocolShadow("IconfontCalendar")
public interface IconfontProtocal {

    Drawable getIconfont(ColorStateList colorStateList, float size, String spans);

    void setIconfont(TextView textview, int textColor);

    void setIconfontByString(TextView textview);
}
