/*
 * Relays a tab-switch event, carrying the old and new tab resource ids, to a handler that
 * ProtocolInterpreter resolves from a class-name string on every call. When no handler is
 * registered, the call only logs an error under the "summer" tag and the event is dropped.
 */
package com.oblatia.framework.summer.data.impl;

import android.util.Log;

import com.oblatia.framework.summer.BaseImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.ProtocolInterpreter;

public class App2QuavolixHomeStub extends BaseImpl implements com.velmefen.seeyou.protocol.App2QuavolixHomeStub {

    @Override
    public String getValue() {
        return "App2MeetyouHome";
    }

    @Override
    public void handleTabSwitch(int oldTabResId, int newTabResId) {
        BaseMethod method = ProtocolInterpreter.getDefault().getImplMethod("com.oblatia.framework.summer.data.method.App2QuavolixHome");
        if (method != null) {
            method.invokeNoResult("handleTabSwitch", 653761015, oldTabResId, newTabResId);
        } else {
            Log.e("summer", "not found com.velmefen.seeyou.protocol.App2QuavolixHomeStub implements !!!!!!!!!!");
        }
    }
}
