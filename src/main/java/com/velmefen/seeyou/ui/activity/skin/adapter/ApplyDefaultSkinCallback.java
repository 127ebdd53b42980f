/*
 * Completes ActionClickListener's day-mode applySkin path for skins other than the night package.
 * It sets the model to status 4, stores that status and refreshes both the list and the adapter's
 * item listener.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.oblatia.app.common.skin.SkinCallback;

class ApplyDefaultSkinCallback implements SkinCallback {
    final ActionClickListener listener;

    ApplyDefaultSkinCallback(ActionClickListener actionClickListener) {
        this.listener = actionClickListener;
    }

    @Override // com.oblatia.app.common.skin.SkinCallback
    public void onNitifation(Object object) {
        // Status is set first because saveStatus is handed the field's new value and the rebind
        // must draw status 4.
        this.listener.model.updateStastus = 4;
        this.listener.adapter.skinStatusManager.saveStatus(this.listener.model, this.listener.model.updateStastus);
        this.listener.adapter.notifyDataSetChanged();
        this.listener.adapter.notifySkinChanged(this.listener.model);
    }
}
