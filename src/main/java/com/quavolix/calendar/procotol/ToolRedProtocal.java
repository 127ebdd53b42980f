package com.quavolix.calendar.procotol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The calendar module's view of the "ToolRed" protocol, served by
 * com.velmefen.seeyou.protocol.CalendarToolRedStub. Keep each method's parameter list the
 * same as there.
 */
@ProtocolShadow("ToolRed")
public interface ToolRedProtocal {

    String getPregnanyTaostString(Context context, int mode);

    boolean isHaveRed(Context context);
}
