/*
 * Forwards signature-id calls to a shared PremiumProtocolImp that checks login state and performs
 * navigation. invoke serves isLogin, invokeNoResult serves the two navigation methods, and invokeT
 * matches nothing. Each unmatched id is logged under "summer" and the call returns normally, so a
 * missing mapping never raises an exception.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.PremiumProtocolImp;
import com.oblatia.framework.summer.BaseMethod;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class PremiumSummer extends BaseMethod {
    private PremiumProtocolImp impl = new PremiumProtocolImp();

    @Override
    public Class getImplClass() {
        return PremiumProtocolImp.class;
    }

    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            case 1148855894:
                // Requires a Context in parames[0].
                return impl.isLogin((android.content.Context) parames[0]);
            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PremiumProtocolImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            // Uses the same id as backToMainActivity in SVideo2SeeyouBabyProtocol, which also
            // takes a single Context.
            case 787185601:
                impl.backToMainActivity((android.content.Context) parames[0]);
                break;
            case -696227651:
                impl.gotoLogin((android.content.Context) parames[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PremiumProtocolImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PremiumProtocolImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Only a PremiumProtocolImp replaces the current instance. Anything else leaves it unchanged
     * with no log.
     */
    @Override
    public void setImpl(Object obj) {
        if (obj instanceof PremiumProtocolImp) {
            impl = (PremiumProtocolImp) obj;
        }
    }

}
