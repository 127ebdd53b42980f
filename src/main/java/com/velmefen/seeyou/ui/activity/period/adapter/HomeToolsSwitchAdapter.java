/*
 * Drives a multi-type list of home tool switches: the base adapter takes the item list,
 * createDelegates registers the row delegates, each of which is given this adapter, and
 * fireCallback forwards to whichever listener setCallback stored.
 */
package com.velmefen.seeyou.ui.activity.period.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeToolsSwitchBottomHintDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeToolsSwitchDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeToolsSwitchSubDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeToolsSwitchTopHintDelegate;
import com.oblatia.framework.ui.listener.CallBackListener;

import java.util.List;

public class HomeToolsSwitchAdapter extends MultiDelegateQuickAdapter {
    private CallBackListener callback;

    /**
     * Item type codes; HomeToolsController builds its header and footer entries with types 3 and
     * 4.
     */
    public final static int TYPE_SWITCH_HEADER = 0;
    public final static int TYPE_SWITCH_ITEM = 1;
    public final static int TYPE_SWITCH_SUB_ITEM = 2;
    public final static int TYPE_SWITCH_GRID = 3;
    public final static int TYPE_SWITCH_FOOTER = 4;

    public HomeToolsSwitchAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> delegates) {
        // Four delegates, each given this adapter, are registered in this fixed order.
        delegates.add(new HomeToolsSwitchTopHintDelegate(this));
        delegates.add(new HomeToolsSwitchDelegate(this));
        delegates.add(new HomeToolsSwitchSubDelegate(this));
        delegates.add(new HomeToolsSwitchBottomHintDelegate(this));
    }

    /**
     * Sends the fixed value 0 to the listener and does nothing while none is set; a later
     * setCallback replaces the earlier listener.
     */
    public void fireCallback() {
        if (callback != null) {
            callback.OnCallBack(0);
        }
    }

    public void setCallback(CallBackListener callback) {
        this.callback = callback;
    }
}
