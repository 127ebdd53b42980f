/*
 * Supplies only the fixed key that the TaobaoLoginStub interface reads through getValue, and
 * declares no other methods.
 */
package com.oblatia.framework.summer.data.impl;

import com.oblatia.framework.summer.BaseImpl;

public class TaobaoLoginStub extends BaseImpl implements com.oblatia.app.common.share.protocol.TaobaoLoginStub {
    @Override
    public String getValue() {
        return "ShareTaobaoLogin";
    }
}
