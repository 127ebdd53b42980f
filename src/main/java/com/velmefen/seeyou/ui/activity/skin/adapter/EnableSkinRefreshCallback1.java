/*
 * Callback given to applySkin in night mode. On notification it ignores the payload and has the
 * adapter mark the model in use.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import com.oblatia.app.common.skin.SkinCallback;

class EnableSkinRefreshCallback1 implements SkinCallback {
    final EnableSkinClickListener clickListener;

    EnableSkinRefreshCallback1(EnableSkinClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNitifation(Object object) {
        clickListener.adapter.applyStatusAsync(clickListener.model);
    }
}
