package com.quavolix.calendar.procotol;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The calendar module's view of the "ToolJump" protocol, served by
 * com.velmefen.seeyou.protocol.CalendarToolJumpStub. Keep each method's parameter list the
 * same as there.
 */
@ProtocolShadow("ToolJump")
public interface ToolJumpProtocal {

    void doJump(Context context, String type, String uri, String id, String url);
}
