package com.oblatia.app.common.share.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * Protocol interface served under the key "ShareTaobaoLogin"; com.oblatia.framework.summer.data.impl.TaobaoLoginStub forwards its calls.
 */
@ProtocolShadow(value = "ShareTaobaoLogin")
public interface TaobaoLoginStub {

}
