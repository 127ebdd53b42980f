/*
 * Exposes one method of a shared SyberoReportProtocalAppImpl, loadPeriodEfficacyPhaseModel,
 * through signature-id dispatch. Every other path, including all of invokeNoResult and invokeT,
 * logs the requested name under "summer" and returns null or nothing. setImpl swaps the instance
 * the one matched call reaches.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.SyberoReportProtocalAppImpl;
import com.oblatia.framework.summer.BaseMethod;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class SeeyouRouterToSyberoReport extends BaseMethod {
    /**
     * Forwards to SyberoReportProtocalAppImpl. Only loadPeriodEfficacyPhaseModel is matched, and
     * only through invoke.
     */
    private SyberoReportProtocalAppImpl impl = new SyberoReportProtocalAppImpl();

    @Override
    public Class getImplClass() {
        return SyberoReportProtocalAppImpl.class;
    }

    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            case -2143834283:
                // The Calendar comes from parames[0]; passing any other type fails at the cast
                // before the target runs.
                return impl.loadPeriodEfficacyPhaseModel((java.util.Calendar) parames[0]);
            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SyberoReportProtocalAppImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    /**
     * Only the default branch exists, so any id is logged and nothing runs.
     */
    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SyberoReportProtocalAppImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SyberoReportProtocalAppImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Ignores any object that is not a SyberoReportProtocalAppImpl.
     */
    @Override
    public void setImpl(Object obj) {
        if (obj instanceof SyberoReportProtocalAppImpl) {
            impl = (SyberoReportProtocalAppImpl) obj;
        }
    }

}
