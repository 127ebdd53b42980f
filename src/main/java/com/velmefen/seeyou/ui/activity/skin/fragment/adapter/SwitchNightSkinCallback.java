/*
 * Receives the result of applying the night skin by day and marks it as in use through
 * markInstalled.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import com.oblatia.app.common.skin.SkinCallback;

class SwitchNightSkinCallback implements SkinCallback {
    final SwitchClickListener listener;
    SwitchNightSkinCallback(SwitchClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onNitifation(Object data) {
        listener.adapter.markInstalled(listener.model);
    }
}
