/*
 * Proxy for the protocol registered as CommunityForCalendarImp. sendModular takes a tag, a list of
 * types and a result callback.
 */
package com.quavolix.calendar.procotol;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.common.ObjectCallback;

import java.util.List;

@ProtocolShadow("CommunityForCalendarImp")
public interface CommunityForCalendarStub {
    void sendModular(String tag, List<String> type, ObjectCallback result);

}
