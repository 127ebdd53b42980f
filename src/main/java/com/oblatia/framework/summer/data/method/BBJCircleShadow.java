/*
 * Forwards a single void call, chosen by an integer key, to a held BBJCircleShadowImpl, passing
 * objects[0] as a Context. invoke and invokeT match no key and only log and return null. setImpl
 * lets another BBJCircleShadowImpl replace the default instance.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.BBJCircleShadowImpl;
import com.oblatia.framework.summer.BaseMethod;

public class BBJCircleShadow extends BaseMethod {
    private BBJCircleShadowImpl impl = new BBJCircleShadowImpl();

    @Override
    public Class getImplClass() {
        return BBJCircleShadowImpl.class;
    }

    @Override
    public Object invoke(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.BBJCircleShadowImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int key, Object... objects) {
            switch (key) {
                case 787185601:
                    // objects needs at least one element, and it must be a Context or null.
                    // Otherwise the index access or the cast throws before the target runs.
                    impl.backToMainActivity((Context)objects[0]);
                    break;
                default:
                    // Any other key is logged with methodName and otherwise ignored.
                    Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.BBJCircleShadowImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
            }
    }

    @Override
    public <T> T invokeT(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.BBJCircleShadowImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof BBJCircleShadowImpl)this.impl = (BBJCircleShadowImpl) impl;
    }
}
