package com.oblatia.framework.ui.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol served by the tools module under the key "ToolsProxyUI": which period tool the
 * in-page A/B test shows, as the text of an int ("" when none).
 */
@ProtocolShadow("ToolsProxyUI")
public interface ToolsProxyUIStub {
    String getPeriodToolInnerABString();
}
