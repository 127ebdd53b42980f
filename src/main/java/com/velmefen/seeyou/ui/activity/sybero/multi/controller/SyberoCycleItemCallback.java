/*
 * Callback for a cycle item: it is notified on enter and exit, and binds SyberoCycleData into a
 * BaseViewHolder.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.home.sybero.model.SyberoCycleData;

public interface SyberoCycleItemCallback {

    void onEnter();

    void onExit();

    void bindCycle(BaseViewHolder holder, SyberoCycleData model);

}
