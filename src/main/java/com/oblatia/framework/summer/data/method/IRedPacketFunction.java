/*
 * Bridges int-keyed calls to a RedPacketFactoryFunction. Only invokeNoResult dispatches, to three
 * void methods. invoke and invokeT have no cases, so they always log an error naming methodName
 * and return null. setImpl lets a matching instance replace the default one created with the
 * object.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.quavolix.crsdk.protocol.RedPacketFactoryFunction;
import com.oblatia.framework.summer.BaseMethod;

public class IRedPacketFunction extends BaseMethod {
    private RedPacketFactoryFunction impl = new RedPacketFactoryFunction();
    @Override
    public Class getImplClass() {
        return RedPacketFactoryFunction.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.RedPacketFactoryFunction$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        // Casts follow argument position, so callers must pack the objects in the order of the
        // target's parameters. A mismatch throws ClassCastException and never reaches the error
        // log.
        switch (parameterTypeCount){
            case -1805808122:
                impl.loadRedPacketData((java.util.List) objects[0]);
                return;
            case -1831028606:
                impl.showRedPacket((com.quavolix.crsdk.model.CRModel) objects[0],(java.lang.String) objects[1]);
                return;
            case 1122684389:
                // Both a ListView and a RecyclerView are passed. A null in either slot casts
                // without error and reaches onScrollRedPacket as null.
                impl.onScrollRedPacket((java.util.List) objects[0],(android.widget.ListView) objects[1],(androidx.recyclerview.widget.RecyclerView) objects[2]);
                return;
        }
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.RedPacketFactoryFunction$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.quavolix.crsdk.protocol.RedPacketFactoryFunction$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof RedPacketFactoryFunction) {
            impl = (RedPacketFactoryFunction) obj;
        }
    }
}
