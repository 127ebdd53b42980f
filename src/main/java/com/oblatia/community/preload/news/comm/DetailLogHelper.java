/*
 * Static bridges that resolve IntelCommunityProtocol through the default ProtocolInterpreter on
 * every call and forward a detail id, plus a cache flag when ending, to its start and end
 * detail-log methods.
 */
package com.oblatia.community.preload.news.comm;

import com.oblatia.community.protocol.IntelCommunityProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class DetailLogHelper {

    public static void startDetailLog2(String detailId) {
        ProtocolInterpreter.getDefault().create(IntelCommunityProtocol.class).startDetailLog(detailId);
    }

    public static void endDetailLog2(String detailId,boolean cacheOK) {
        ProtocolInterpreter.getDefault().create(IntelCommunityProtocol.class).endDetailLog(detailId,cacheOK);
    }
}
