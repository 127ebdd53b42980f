/*
 * Handles taps on a row's use button: it records an event, checks login and, for a downloaded or
 * in-use skin (status 3 or 4), switches themes through SkinController. Each switch callback ends
 * in markInstalled, which saves status 4 and refreshes. Other statuses and a failed login leave
 * things as they are, and exceptions are printed.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.period.base.model.SkinModel;

import com.oblatia.app.common.skin.SkinStateManager;

class SwitchClickListener implements View.OnClickListener {
    final BoutiqueAdapter adapter;
    final SkinModel model;
    SwitchClickListener(BoutiqueAdapter adapter, SkinModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    @Override
    public void onClick(View v) {
        handleSwitchClick(this, v);
    }
    static final void handleSwitchClick(SwitchClickListener listener, View v) {
        StatisticsManager.recordEvent(listener.adapter.context, "gxzt-qhzt");
        try {
            if (SkinLoginController.getInstance().checkLogin(
                    listener.adapter.context.getApplicationContext(),
                    listener.adapter.context.getResources().getString(R.string.login_if_youwant_something))) {
                if (listener.model.updateStastus == 3 || listener.model.updateStastus == 4) {
                    // In night mode only a non-night skin is applied, with SwitchSkinCallback. The
                    // method then returns whether or not it applied anything, so the daytime
                    // checks below never run at night.
                    if (SkinStateManager.getInstance(listener.adapter.context).isNightMode()) {
                        if (!listener.model.skinPackageName.equals("com.quavolix.skin.night")) {
                            SkinController.getInstance(listener.adapter.context).applySkin(listener.adapter.activity, listener.model, true, new SwitchSkinCallback(listener));
                        }
                        return;
                    }
                    // By day, tapping the skin that is already active does nothing; the night skin
                    // goes through applyNightSkin and any other skin through applySkin.
                    if (!listener.model.skinPackageName.equals(SkinStateManager.getInstance(listener.adapter.context).getSkinPackageName())) {
                        if (listener.model.skinPackageName.equals("com.quavolix.skin.night")) {
                            SkinController.getInstance(listener.adapter.context).applyNightSkin(listener.adapter.activity, listener.model, false, new SwitchNightSkinCallback(listener));
                        } else {
                            SkinController.getInstance(listener.adapter.context).applySkin(listener.adapter.activity, listener.model, true, new SwitchDefaultSkinCallback(listener));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
