/*
 * Static footer hint row of the tools-switch list: item type 4 maps to
 * layout_home_tools_switch_bottom_hint_item, and convert binds nothing.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.period.adapter.HomeToolsSwitchAdapter;

public class HomeToolsSwitchBottomHintDelegate extends AMultiAdapterDelegate {

    private HomeToolsSwitchAdapter adapter;

    public HomeToolsSwitchBottomHintDelegate(HomeToolsSwitchAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        // Must stay distinct from the title (1), sub-item (2) and top-hint (3) types registered on
        // the same HomeToolsSwitchAdapter.
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_tools_switch_bottom_hint_item;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {

    }
}
