/*
 * Dispatches integer-keyed calls to a held BBJCallSeeyouInterfaceImpl. invoke covers the targets
 * that return a value, invokeNoResult covers the void ones, and invokeT matches no key. Callers
 * pack arguments by position into objects, and each case casts them to the target's parameter
 * types; methodName is read only for the error log. The impl field starts as a fresh instance, and
 * setImpl can swap in another one, after which all later calls reach the replacement.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.stub.BBJCallSeeyouInterfaceImpl;
import com.oblatia.framework.summer.BaseMethod;

public class BBJCallSeeyouInterface extends BaseMethod {
    private BBJCallSeeyouInterfaceImpl impl = new BBJCallSeeyouInterfaceImpl();

    @Override
    public Class getImplClass() {
        return BBJCallSeeyouInterfaceImpl.class;
    }

    @Override
    public Object invoke(String methodName, int key, Object... objects) {
            switch (key) {
                case 540411528:
                    return impl.hasMergeData();
                case 1777698533:
                    return impl.isShowToastWhenSelectImage();
                case 1108123156:
                    return impl.getAiIdentifyData();
                case 613904032:
                    return impl.isInMotherBbjBabyRecordAb();
                case 179434805:
                    // Worked case: invoke(name, 179434805, 7L) casts objects[0] to Long and
                    // forwards 7. Passing an int 7 would box to Integer instead, and the cast
                    // would throw ClassCastException.
                    return impl.hasBabyRecordData((Long)objects[0]);
            }
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.BBJCallSeeyouInterfaceImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int key, Object... objects) {
            switch (key) {
                case -341483997:
                    impl.markDataMerged();
                    break;
                case 1323974702:
                    impl.firstBabyChanged();
                    break;
                case 1534782573:
                    impl.notifyBabyAvatarChanged((String)objects[0]);
                    break;
                default:
                    Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.BBJCallSeeyouInterfaceImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
            }
    }

    @Override
    public <T> T invokeT(String methodName, int key, Object... objects) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.stub.BBJCallSeeyouInterfaceImpl$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // A null or differently typed argument fails instanceof, so the current impl stays in
        // place and nothing is logged.
        if (impl instanceof BBJCallSeeyouInterfaceImpl)this.impl = (BBJCallSeeyouInterfaceImpl) impl;
    }
}
