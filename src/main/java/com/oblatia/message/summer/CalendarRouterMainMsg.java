package com.oblatia.message.summer;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the message module asks the calendar module under the key "CalendarRouterMain": the
 * user's identity mode, now and before the last change.
 */
@ProtocolShadow(value = "CalendarRouterMain")
public interface CalendarRouterMainMsg {
    int getIdentifyModelValue();

    int getIdentifyOldModelValue();
}
