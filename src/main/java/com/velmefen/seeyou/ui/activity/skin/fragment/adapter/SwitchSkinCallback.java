/*
 * Receives the result of applying a non-night skin in night mode and marks it as in use through
 * markInstalled.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import com.oblatia.app.common.skin.SkinCallback;

class SwitchSkinCallback implements SkinCallback {
    final SwitchClickListener listener;
    SwitchSkinCallback(SwitchClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onNitifation(Object data) {
        listener.adapter.markInstalled(listener.model);
    }
}
