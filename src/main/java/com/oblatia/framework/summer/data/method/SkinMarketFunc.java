/*
 * Forwards skin-market calls by integer flag to an instance of the same-named SkinMarketFunc class
 * in another package. invoke handles flags whose results are returned, invokeNoResult handles void
 * calls for the database, downloads, navigation and statistics, and invokeT always logs and
 * returns null. The target instance is created with this object, can be swapped with setImpl, and
 * is read at each call. Arguments come from args by position with unchecked casts, so callers must
 * match each target signature exactly.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.util.Log;

import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.ui.listener.FollowListener;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;

public class SkinMarketFunc extends BaseMethod {
    /**
     * The fully qualified name is needed because this class shares the simple name SkinMarketFunc
     * with its target.
     */
    private com.velmefen.seeyou.summer.SkinMarketFunc impl = new com.velmefen.seeyou.summer.SkinMarketFunc();

    @Override
    public Class getImplClass() {
        return com.velmefen.seeyou.summer.SkinMarketFunc.class;
    }

    @Override
    public Object invoke(String methodName, int flag, Object... args) {
        // flag identifies which impl method to call
        if (flag == 1735218001) {
            return impl.isDownloaderExist((String) args[0]);
        }
        if (flag == -586412723) {
            return impl.getNightSkinModel((FollowListener) args[0]);
        }
        if (flag == -434574452) {
            return impl.getSkinHomeActivityIntent((String) args[0]);
        }
        if (flag == -576901017) {
            return impl.loadSkinNewData();
        }
        if (flag == -1765807801) {
            return impl.getSpecialSkinDetailActivityIntent((Integer) args[0]);
        }
        if (flag == -1514784912) {
            return impl.getSkinDetailActivityIntentFromBanner((Integer) args[0]);
        }
        if (flag == -54969865) {
            // This branch needs four arguments in order: two Integers, a String and a
            // SkinCallback.
            return impl.getSkinActivityIntent((Integer) args[0],(Integer) args[1],(String) args[2],(SkinCallback) args[3]);
        }
        if (flag == 981996714) {
            return impl.getMySkinActivityIntent();
        }
        if (flag == -759353698) {
            return impl.getSpecialSkinActivityIntent((String) args[0]);
        }

        // A null methodName throws NullPointerException here before the log line runs.
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.summer.SkinMarketFunc$"+methodName+"\"   !!!!!!!!!!!!!!");

        return null;
    }

    @Override
    public void setImpl(Object impl) {
        // Anything that is not the target type, null included, is ignored, and the existing
        // instance is kept.
        if (impl instanceof com.velmefen.seeyou.summer.SkinMarketFunc) {
            this.impl = (com.velmefen.seeyou.summer.SkinMarketFunc)impl;
        }
    }

    @Override
    public <T> T invokeT(String methodName, int flag, Object... args) {
        methodName.split("$");
        Log.e("summer","not found implements method com.velmefen.seeyou.summer.SkinMarketFunc$"+methodName+"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int flag, Object... args) {
        if (flag == -1496112470) {
            impl.intDataBase();
        }else if (flag == 578922585) {
            impl.switchAccount();
        }else if (flag == -1980640367) {
            impl.startSkinDownloadService((SkinModel) args[0],(String) args[1],(SkinCallback) args[2]);
        }else if (flag == 1628572063) {
            // Positions 0 to 3 must hold an Activity, a SkinModel, a Boolean and a SkinCallback.
            impl.copyFileAndUseThemeNight((Activity) args[0],(SkinModel) args[1],(Boolean) args[2],(SkinCallback) args[3]);
        }else if (flag == -1533025253) {
            impl.handleNightSkinIsHasNewVersion();
        }else if (flag == -309333481) {
            impl.jumpSkinDetailActivitydoIntent((Boolean) args[0],(Integer) args[1],(Integer) args[2],(Integer) args[3]);
        }else if (flag == -1843396743) {
            // Two flags select the jumpSkinHomeActivity overloads: -1843396743 takes no argument,
            // and -401395664 passes a String from args[0].
            impl.jumpSkinHomeActivity();
        }else if (flag == -401395664) {
            impl.jumpSkinHomeActivity((String) args[0]);
        }else if (flag == 278034693) {
            impl.doStatistic();
        }else if (flag == 1170695669) {
            // addStatusModel takes two Integers after the DecorationModel, while updateStatusModel
            // takes one, so their flags cannot be swapped.
            impl.addStatusModel((DecorationModel) args[0],(Integer) args[1],(Integer) args[2]);
        }else if (flag == -1672730158) {
            impl.updateStatusModel((DecorationModel) args[0],(Integer) args[1]);
        }else if (flag == -483946036) {
            impl.addModel((StatisticsModel) args[0]);
        }else if (flag == 34844753) {
            impl.setAction((String) args[0]);
        }else if (flag == 635904856) {
            impl.popModel();
        }else{
             // Reached only when none of the flags above matched.
             Log.e("summer","not found implements method com.velmefen.seeyou.summer.SkinMarketFunc$"+methodName+"\"   !!!!!!!!!!!!!!");
        }
    }


}
