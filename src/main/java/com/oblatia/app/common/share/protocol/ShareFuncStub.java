package com.oblatia.app.common.share.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * What the share panel asks the app under the key "ShareFunction": open the feedback page for an
 * error report (the report type id as text, and where it came from).
 */
@ProtocolShadow(value = "ShareFunction")
public interface ShareFuncStub {
    void openFeedBackActivity(String feedId, String from);
}
