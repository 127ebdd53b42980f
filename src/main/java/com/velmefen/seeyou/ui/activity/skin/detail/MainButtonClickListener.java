/*
 * Handles the main action button of the skin detail page, choosing the action from the model's
 * status once the login check passes. Status -1 goes to converCoin, 0 and 5 go to judgeNetWork(1),
 * and 3 or 4 apply the skin through SkinController with one of the Apply*Callback classes, which
 * reach the page through this listener's outer field.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import android.view.View;

import com.oblatia.app.common.skin.SkinStateManager;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.oblatia.app.common.event.EventReporter;

class MainButtonClickListener implements android.view.View.OnClickListener {

    final SkinDetailActivity outer;
    MainButtonClickListener(SkinDetailActivity skinDetailActivity) {
        super();
        outer = skinDetailActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (SkinLoginController.getInstance().checkLogin(outer.activity.getApplicationContext(),
                    outer.getResources().getString(R.string.login_if_youwant_something))) {
                // -1 is the not-yet-owned state that loadSetData labels with download or exchange.
                if (outer.skinModel.updateStastus == -1) {
                    outer.converCoin(outer.skinModel);
                } else if (outer.skinModel.updateStastus != 0 && outer.skinModel.updateStastus != 5) {
                    // Statuses 1, 2, 6 and 7 reach here and do nothing, since loadSetData hides
                    // the button for them.
                    if (outer.skinModel.updateStastus == 3 || outer.skinModel.updateStastus == 4) {
                        // In night mode only a non-night skin is applied; the night package counts
                        // as already in use, as loadSetData shows it.
                        if (SkinStateManager.getInstance(outer.activity).isNightMode()) {
                            if (!outer.skinModel.skinPackageName.equals("com.quavolix.skin.night")) {
                                SkinController.getInstance(outer.activity)
                                        .applySkin(outer.activity, outer.skinModel, true, new ApplySkinCallback(this));
                            }
                        } else if (!outer.skinModel.skinPackageName.equals(SkinStateManager.getInstance(outer.activity).getSkinPackageName())) {
                            if (outer.skinModel.skinPackageName.equals("com.quavolix.skin.night")) {
                                SkinController.getInstance(outer.activity)
                                        .applyNightSkin(outer.activity, outer.skinModel, false, new ApplySkinNightCallback(this));
                            } else {
                                SkinController.getInstance(outer.activity)
                                        .applySkin(outer.activity, outer.skinModel, true, new ApplySkinCoinCallback(this));
                            }
                        }
                    }
                } else {
                    // 已兑换待下载或待更新
                    outer.judgeNetWork(1);
                }
            } else {
                // Only a statistic is recorded when the login check fails.
                EventReporter.getInstance().recordStatistic(outer, "dl", -323, "皮肤兑换");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
