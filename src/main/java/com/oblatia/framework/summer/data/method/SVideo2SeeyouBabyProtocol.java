/*
 * Forwards void calls for image cropping and main-screen navigation to a shared SVideo2SeeyouBaby
 * instance, chosen by integer signature id. Only invokeNoResult matches ids. invoke and invokeT
 * always log under "summer" and return null. setImpl replaces the shared instance for later calls.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.protocol.SVideo2SeeyouBaby;
import com.oblatia.framework.summer.BaseMethod;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class SVideo2SeeyouBabyProtocol extends BaseMethod {
    private SVideo2SeeyouBaby impl = new SVideo2SeeyouBaby();

    @Override
    public Class getImplClass() {
        return SVideo2SeeyouBaby.class;
    }

    /**
     * No case is defined, so any id takes the default branch and yields null after logging.
     */
    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SVideo2SeeyouBaby$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            // Reads only a Context from parames[0]. Any further elements are ignored.
            case 2077572283:
                impl.startCropTest((android.content.Context) parames[0]);
                break;
            // Unlike startCropTest, this entry requires an Activity in parames[0], so a plain
            // Context fails the cast. It also needs a Uri and a String in positions 1 and 2.
            case 1260231172:
                impl.startCrop((Activity) parames[0], (android.net.Uri) parames[1], (java.lang.String) parames[2]);
                break;
            // Uses the same id as backToMainActivity in PremiumSummer, which has the same
            // single-Context signature.
            case 787185601:
                impl.backToMainActivity((android.content.Context) parames[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SVideo2SeeyouBaby$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SVideo2SeeyouBaby$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if (obj instanceof SVideo2SeeyouBaby) {
            impl = (SVideo2SeeyouBaby) obj;
        }
    }

}
