/*
 * Runs when a skin apply finishes: marks the shown skin enabled (status 4), saves that, redraws
 * the buttons, tells the page's registered callback and may offer the prize dialog.
 */
package com.velmefen.seeyou.ui.activity.skin.detail;

import com.oblatia.app.common.skin.SkinCallback;

class ApplySkinCallback implements SkinCallback {
    final MainButtonClickListener listener;
    ApplySkinCallback(MainButtonClickListener mainButtonClickListener) {
        super();
        this.listener = mainButtonClickListener;
    }

    @Override
    public void onNitifation(Object obj) {
        // Set first, because saveStatus, loadSetData and updateListenner all read this field.
        listener.outer.skinModel.updateStastus = 4;
        listener.outer.skinStateManager.saveStatus(
                listener.outer.skinModel,
                listener.outer.skinModel.updateStastus);

        listener.outer.loadSetData();
        listener.outer.updateListenner(listener.outer.skinModel.updateStastus);
        listener.outer.showPrizeDialog();
    }
}
