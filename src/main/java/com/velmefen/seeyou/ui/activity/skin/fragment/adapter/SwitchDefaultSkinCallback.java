/*
 * Receives the result of applying a non-night skin by day and marks that skin as in use through
 * markInstalled.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import com.oblatia.app.common.skin.SkinCallback;

class SwitchDefaultSkinCallback implements SkinCallback {
    final SwitchClickListener listener;
    SwitchDefaultSkinCallback(SwitchClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onNitifation(Object data) {
        listener.adapter.markInstalled(listener.model);
    }
}
