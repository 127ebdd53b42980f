/*
 * Maps int keys onto calls of the QuavolixUIImp held in the impl field. invoke has eleven cases,
 * one of which needs an Activity argument. invokeNoResult has two: one starts a location request
 * with a ResultCallback and the other triggers a navigation call. invokeT has no cases, and every
 * miss logs an error containing methodName.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.QuavolixUIImp;
import com.oblatia.framework.summer.BaseMethod;

import callback.ResultCallback;

/**
 * Forwards int keys to QuavolixUIImp. The getters go through invoke and the void actions through
 * invokeNoResult.
 */
public class IUIFunction extends BaseMethod {
    /**
     * Created eagerly with the dispatcher; setImpl may later point every case at another instance.
     */
    private QuavolixUIImp impl = new QuavolixUIImp();
    @Override
    public Class getImplClass() {
        return QuavolixUIImp.class;
    }


    @Override
    public Object invoke(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case 242587193:
                return impl.getAppInfo();
            case -1878490596:
                return impl.getCurrentBabyOutStr();
            case 1811096719:
                return impl.getUserInfo();
            case 829771668:
                return impl.getNormalTypeface();
            case 1704287178:
                return impl.getTbUserId();
            case -1217981262:
                return impl.getBoldTypeface();
            case -1360020891:
                // This is the only invoke case that reads the objects array, and the Activity must
                // be at position 0.
                return impl.getRNH5Source((android.app.Activity) objects[0]);
            case 877305507:
                return impl.isAcceptedPrivancy();
            case 1903677083:
                return impl.getIsNightMode();
            case -75367836:
                return impl.getLang();
            case -1955806936:
                return impl.getOtherInfo();
        }
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixUIImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int parameterTypeCount, Object... objects) {
        switch (parameterTypeCount){
            case -2145557208:
                // The result arrives later through the callback, not as a return value; this
                // method returns as soon as startLocation does.
                impl.startLocation((ResultCallback) objects[0]);
                return;
            case -228793933:
                // Reads no arguments, so any objects passed with this key are ignored.
                impl.jumpToSetHospital();
                return;
        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixUIImp$" + methodName + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public <T> T invokeT(String methodName, int parameterTypeCount, Object... objects) {
        String[] splitClassName = methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixUIImp$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if(obj instanceof QuavolixUIImp) {
            impl = (QuavolixUIImp) obj;
        }
    }
}
