/*
 * Routes main-screen calls to a shared SeeyouMainImp by integer signature id. These calls cover
 * bottom-bar sizes, static notifications, widget events, baby info and feature flags. invoke
 * covers methods that return values and invokeNoResult covers void ones. Both cast parames by
 * position, forward the call, and log any unmatched id under "summer". invokeT has no cases and
 * only logs. setImpl replaces the instance that every later call uses.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.protocol.SeeyouMainImp;
import com.oblatia.framework.summer.BaseMethod;

import common.callback.Callback2;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class SeeyouMain extends BaseMethod {
    private SeeyouMainImp impl = new SeeyouMainImp();

    @Override
    public Class getImplClass() {
        return SeeyouMainImp.class;
    }

    /**
     * Only three entries read parames: getSeeyouBottomHeight needs a Context, getBabyDateStr needs
     * two Dates, and getBabyDefaultAvatar needs an Integer. All other entries ignore parames.
     */
    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            case -1209916405:
                return impl.isCanShowReportExport();
            case 1603356703:
                return impl.getStaticNotifyStatus();
            case 432883826:
                return impl.getStaticNotifyABTestStatus();
            case -435155499:
                return impl.getWidgetUrl();
            case 2062197340:
                return impl.getSeeyouBottomCacheHeight();
            case -1132138140:
                return impl.isShowSave();
            case 1378804004:
                return impl.getSeeyouBottomClickPosition();
            case -929912720:
                return impl.isCanTrial();
            case 707608004:
                return impl.isMiniVideoOpen();
            case 451753661:
                return impl.isCanShowMeTabPremium();
            case 815542106:
                return impl.isMkiiCommunityStyleOpen();
            case -1156895445:
                return impl.getSeeyouBottomHeight((android.content.Context) parames[0]);
            case -956015561:
                // The two Dates are passed in the order given, so swapping them in parames swaps
                // them in the call.
                return impl.getBabyDateStr((java.util.Date) parames[0], (java.util.Date) parames[1]);
            case 738429785:
                return impl.getBabyDefaultAvatar((java.lang.Integer) parames[0]);
            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SeeyouMainImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    /**
     * getMeTabStatus is dispatched on this void path, not through invoke, so nothing comes back as
     * a return value. Its only input is the Callback2 in parames[0].
     */
    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            case 2141956186:
                impl.getMeTabStatus((Callback2) parames[0]);
                break;
            case 22489775:
                impl.setStaticNotifyStatus((java.lang.Boolean) parames[0]);
                break;
            case -1861551400:
                impl.jumpToContactWay();
                break;
            case 822225984:
                impl.cleanStaticNotify();
                break;
            case -1299915095:
                impl.requestPermissionForNotification((Activity) parames[0]);
                break;
            case -983960017:
                impl.checkHistoryMode();
                break;
            case 2005785817:
                impl.startStaticNotify();
                break;
            case 1875332859:
                impl.jumpToHomePage((java.lang.Boolean) parames[0]);
                break;
            case -1007726011:
                // Requires a View in parames[0] and an Integer in parames[1].
                impl.widgetBiEvent((android.view.View) parames[0], (java.lang.Integer) parames[1]);
                break;
            case 1687804134:
                // The cast is to a raw HashMap, so the types of its keys and values are not
                // checked here.
                impl.thumbUp((java.lang.Integer) parames[0], (java.util.HashMap) parames[1]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SeeyouMainImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.SeeyouMainImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * Replacement happens only for a SeeyouMainImp. Any other argument is ignored.
     */
    @Override
    public void setImpl(Object obj) {
        if (obj instanceof SeeyouMainImp) {
            impl = (SeeyouMainImp) obj;
        }
    }

}
