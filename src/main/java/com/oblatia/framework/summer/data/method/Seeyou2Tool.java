/*
 * Exposes two no-argument methods of a shared Seeyou2ToolImp by signature id. invoke returns
 * getShowingRoleMode and invokeNoResult runs saveFirstRecordPaper. Each dispatch method logs an
 * unmatched id under "summer" instead of throwing.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.Seeyou2ToolImp;
import com.oblatia.framework.summer.BaseMethod;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class Seeyou2Tool extends BaseMethod {
    /**
     * Forwards to Seeyou2ToolImp. invokeT always logs and returns null.
     */
    private Seeyou2ToolImp impl = new Seeyou2ToolImp();

    @Override
    public Class getImplClass() {
        return Seeyou2ToolImp.class;
    }

    /**
     * The only matched id reads no arguments, so parames may be empty. Any other id returns null
     * after logging.
     */
    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            case -1488444440:
                return impl.getShowingRoleMode();

            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.Seeyou2ToolImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            // Takes no arguments, so the contents of parames are ignored.
            case -644255096:
                impl.saveFirstRecordPaper();
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.Seeyou2ToolImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.Seeyou2ToolImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * An object that is not a Seeyou2ToolImp is dropped silently, and the current instance keeps
     * handling calls.
     */
    @Override
    public void setImpl(Object obj) {
        if (obj instanceof Seeyou2ToolImp) {
            impl = (Seeyou2ToolImp) obj;
        }
    }

}
