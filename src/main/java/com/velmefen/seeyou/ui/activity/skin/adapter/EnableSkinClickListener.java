/*
 * Handles a tap on a row's use button. After a click statistic and a login check, it applies the
 * skin only when the model has status 3 or 4 and differs from the active skin. Night mode and the
 * package name decide between applySkin and applyNightSkin. Each of the three callbacks then has
 * the adapter mark the model in use through applyStatusAsync.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.period.base.model.SkinModel;

import com.oblatia.app.common.skin.SkinStateManager;

class EnableSkinClickListener implements View.OnClickListener {
    final SkinAdapter adapter;
    final SkinModel model;

    EnableSkinClickListener(SkinAdapter adapter, SkinModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.reportClick(adapter.activity, "gxzt-qhzt");
        try {
            if (SkinLoginController.getInstance().checkLogin(adapter.activity.getApplicationContext(), adapter.activity.getResources().getString(R.string.login_if_youwant_something))) {
                if (model.updateStastus == 3 || model.updateStastus == 4) {
                    // In night mode only a non-night package is applied, through applySkin.
                    // Tapping the night skin itself does nothing.
                    if (SkinStateManager.getInstance(adapter.activity).isNightMode()) {
                        if (!model.skinPackageName.equals("com.quavolix.skin.night")) {
                            SkinController.getInstance(adapter.activity).applySkin(adapter.activity, model, true, new EnableSkinRefreshCallback1(this));
                        }
                    } else if (!model.skinPackageName.equals(SkinStateManager.getInstance(adapter.activity).getSkinPackageName())) {
                        if (model.skinPackageName.equals("com.quavolix.skin.night")) {
                            SkinController.getInstance(adapter.activity).applyNightSkin(adapter.activity, model, false, new EnableSkinRefreshCallback2(this));
                        } else {
                            SkinController.getInstance(adapter.activity).applySkin(adapter.activity, model, true, new EnableSkinRefreshCallback3(this));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the login check or the apply calls is printed and swallowed, so
            // the row's status stays as it was.
            e.printStackTrace();
        }
    }
}
