/*
 * Hands one clicked rank item to the detail screen. When notified, it writes the received Integer
 * into that item's updateStastus and redraws the rank fragment's adapter.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.period.base.model.SkinModel;

class ItemUpdateCallback implements SkinCallback {

    final RankItemClickListener listener;

    final SkinModel model;

    ItemUpdateCallback(RankItemClickListener rankItemClickListener, SkinModel model) {
        this.listener = rankItemClickListener;
        this.model = model;
    }

    @Override
    public void onNitifation(Object obj) {
        // obj must be an Integer: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        int status = (Integer) obj;
        model.updateStastus = status;
        this.listener.fragment.adapter.notifyDataSetChanged();
    }
}
