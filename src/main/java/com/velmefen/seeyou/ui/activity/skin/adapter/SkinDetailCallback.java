/*
 * Receives the result passed back from the skin detail flow and stores it as updateStastus on the
 * SkinModel that the listener was built with.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.oblatia.app.common.skin.SkinCallback;

class SkinDetailCallback implements SkinCallback {
    final SkinItemClickListener listener;

    SkinDetailCallback(SkinItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNitifation(Object object) {
        // The object must be an Integer; unboxing a null throws a NullPointerException.
        int updateStastus = (int) object;
        listener.skinModel.updateStastus = updateStastus;
    }
}
