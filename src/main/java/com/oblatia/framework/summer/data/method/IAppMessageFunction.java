/*
 * Forwards coded calls from the messaging side to AppFunctionImpForMessage, held in impl. invoke
 * dispatches the methods whose results the caller needs and invokeNoResult the ones it only fires,
 * each with its own code table; invokeT matches nothing and returns null. Arguments are cast by
 * position from the varargs array, and impl can be swapped through setImpl before or between
 * calls.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.messagein.AppFunctionImpForMessage;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.BaseMethod;

import java.util.Map;

import callback.ResultCallback;

public class IAppMessageFunction extends BaseMethod {
    private AppFunctionImpForMessage impl = new AppFunctionImpForMessage();

    @Override
    public Object invoke(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case -2044634819:
                // A Context, four Strings and an Integer; the four Strings share a type, so the
                // casts do not catch a wrong order among them.
                return impl.getNotifyIntent((Context) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (Integer) args[5]);
            case -1862623987:
                return impl.getSeeyouActivityIntent();
            case -1730274244:
                return impl.isNeedGotoBindPhoneByMsg();
            case -1645363618:
                return impl.getCommunityName();
            case -1565354771:
                // The same holds for the four Strings that follow the Context here.
                return impl.handleMessageItemClick((Context) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
            case -1521664405:
                // removeFollowCallback returns a value and so is routed by invoke, while
                // addFollowCallback is routed by invokeNoResult; sending either through the other
                // entry point falls to its default branch and does nothing.
                return impl.removeFollowCallback((ResultCallback) args[0]);
            case -1373440809:
                return impl.getWelcomeActivityIntent();
            case -689960511:
                return impl.isNotificationChatShow((Context) args[0]);
            case -644012208:
                return impl.isParseChatShuoshuoUrl();
            case -531296695:
                return impl.hasNewVersion((Context) args[0]);
            case -268252272:
                return impl.isPushOpen((Context) args[0], (Integer) args[1]);
            case -346953:
                return impl.isShowMyFollowTopicInMessage();
            case 58643668:
                return impl.getFuliButton();
            case 993398579:
                return impl.getIdentifyString();
            case 1045325240:
                return impl.getPublishShuoshuoLimitImageCount();
            case 1712325048:
                return impl.isQuavolixNotifyOpen((Context) args[0]);
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.messagein.AppFunctionImpForMessage$" + methodName + "\"   !!!!!!!!!!!!!!");
                return null;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int hashCode, Object... args) {
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.messagein.AppFunctionImpForMessage$" + methodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int hashCode, Object... args) {
        switch(hashCode) {
            case -2137329157:
                // The same code routes handleADJump with the same Context and CRModel arguments in
                // ICRCommonFunction.
                impl.handleADJump((Context) args[0], (CRModel) args[1]);
                break;
            case 110565385:
                impl.handleBackToMainActivity((Context) args[0]);
                break;
            case 347264739:
                impl.sendMsgNumToRN((String) args[0], (Map) args[1]);
                break;
            case 722997953:
                impl.gotoModeSetting((Context) args[0]);
                break;
            case 1012054685:
                impl.beginBiPosition((Boolean) args[0]);
                break;
            case 1416677909:
                impl.cleanShowActivity();
                break;
            case 1478389732:
                // Two Booleans follow the Context; being the same type, a swapped pair passes the
                // casts unnoticed.
                impl.doubtfulValiRedirect((Context) args[0], (Boolean) args[1], (Boolean) args[2]);
                break;
            case 1737944328:
                impl.addFollowCallback((ResultCallback) args[0]);
                break;
            case 1800999847:
                impl.handleCheckNewVersion((Activity) args[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.messagein.AppFunctionImpForMessage$" + methodName + "\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public Class getImplClass() {
        return AppFunctionImpForMessage.class;
    }

    @Override
    public void setImpl(Object _impl) {
        // A null or unrelated object fails instanceof and leaves the current impl in place.
        if (_impl instanceof AppFunctionImpForMessage){
            this.impl = (AppFunctionImpForMessage)_impl;
        }
    }
}
