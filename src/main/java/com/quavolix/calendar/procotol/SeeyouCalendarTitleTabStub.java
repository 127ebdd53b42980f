package com.quavolix.calendar.procotol;

import android.app.Activity;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "CalendarTitleTab"; com.oblatia.framework.summer.data.impl.SeeyouCalendarTitleTabStub forwards its calls.
 */
@ProtocolShadow(value = "CalendarTitleTab")
public interface SeeyouCalendarTitleTabStub {
    void changeMode(Activity activity, int mode, int position);

    void pregnancyToMother(Activity activity, int mode, int position);
}
