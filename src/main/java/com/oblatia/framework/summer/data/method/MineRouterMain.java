/*
 * Binds a pregnancy-home protocol to the summer id dispatch: invoke serves a subscribe-switch read
 * and an avatar URL transform, and invokeNoResult serves the baby navigation, save and sync
 * actions. The protocol instance is built in the constructor and may be swapped through setImpl,
 * after which every call goes to the new instance. Arguments are cast positionally, so a wrong
 * type or a short array fails with a runtime exception before the protocol is reached.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.protocol.pregnancyhome.PregnancyHomeMineProtocol;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;

/**
 * Dispatches summer calls by method id to PregnancyHomeMineProtocol.
 */
public class MineRouterMain extends BaseMethod {
    /**
     * setImpl replaces this only with a PregnancyHomeMineProtocol or a subtype.
     */
    private PregnancyHomeMineProtocol impl;

    public MineRouterMain() {
        impl = new  PregnancyHomeMineProtocol();
    }

    @Override
    public Class getImplClass() {
        return PregnancyHomeMineProtocol.class;
    }

    @Override
    public Object invoke(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case -559916121:
                // Takes no arguments, so args is not read.
                return impl.getPregnancySubscribeSwitch();

            case -1193740299:
                return impl.transformBabyAvatarUrl((String) args[0]);

            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.pregnancyhome.PregnancyHomeMineProtocol$" +methodName+"\"   !!!!!!!!!!!!!!");
                // An unmatched id logs with methodName and returns null.
                break;
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case 1762219602:
                impl.savePregnancySubscribeSwitch((Boolean) args[0]);
                break;
            case -1934524671:
                impl.handleBabyDeletedInBaobaoji((Long) args[0]);
                break;
            case 315958304:
                // The second argument must be a Runnable, passed after the BabyModel.
                impl.jumpToBabyDetail((BabyModel) args[0],(Runnable) args[1]);
                break;
            case -1126592048:
                // jumpBabyDetail has two ids. This one-argument form takes only the BabyModel,
                // while the other takes a Boolean, the BabyModel and a Callback.
                impl.jumpBabyDetail((BabyModel) args[0]);
                break;
            case -1486587602:
                impl.gotoAddBabyActivity((Integer) args[0]);
                break;
            case 476459508:
                impl.jumpToModeChangeActivity((Activity)args[0]);
                break;
            case 782115743:
                impl.doBabyChecked((BabyModel) args[0]);
                break;
            case -346723043:
                impl.gotoBabyBorn((Activity)args[0]);
                break;
            case -252703431:
                // The order is Boolean, BabyModel, Callback, so putting the model first fails the
                // Boolean cast.
                impl.jumpBabyDetail((Boolean) args[0],(BabyModel) args[1],(Callback)args[2]);
                break;
            case -809446655:
                impl.saveVirtualBabyId((Long) args[0]);
                break;
            case 1698360283:
                // Takes no arguments.
                impl.babySyncData();
                break;
            default:
                // An unknown void id only logs.
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.pregnancyhome.PregnancyHomeMineProtocol$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public void setImpl(Object o) {
        // Objects of any other type are ignored.
        if (o instanceof PregnancyHomeMineProtocol) {
            this.impl = (PregnancyHomeMineProtocol) o;
        }
    }
    @Override
    public <T> T invokeT(String methodName, int methodId, Object... args) {
        // Logs and returns null for every id.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.pregnancyhome.PregnancyHomeMineProtocol$" +methodName+"\"   !!!!!!!!!!!!!!");
    return null;
    }
}
