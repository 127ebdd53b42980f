/*
 * Supplies a spacer row between home cards: item type -101 maps to layout_home_card_margin, and
 * convert binds nothing because the layout is static.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment;

/**
* @Description  首页模块间距 Delegate
*/

public class HomeCardMarginDelegate extends AMultiAdapterDelegate {

    private BaseHomeCardFragment cardFragment;

    public HomeCardMarginDelegate(BaseHomeCardFragment cardFragment, RecyclerView.Adapter adapter) {
        super(adapter);
        this.cardFragment = cardFragment;
    }

    @Override
    public int getItemType() {
        // Must differ from every other delegate type registered on the same adapter, because the
        // type decides which layout is inflated for a row.
        return -101;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_card_margin;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {

    }

}
