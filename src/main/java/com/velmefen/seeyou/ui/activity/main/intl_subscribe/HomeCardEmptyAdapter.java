/*
 * Supplies the empty home card as one item type of a multi-type RecyclerView adapter: it maps item
 * type -100 to the layout_home_card_empty layout, and convert looks up that layout's two views
 * only when a fragment was given.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;

public class HomeCardEmptyAdapter extends AMultiAdapterDelegate {

    private Fragment fragment;
    public HomeCardEmptyAdapter(Fragment fragment, RecyclerView.Adapter adapter) {
        super(adapter);
        this.fragment = fragment;
    }

    @Override
    public int getItemType() {
        // Items whose type is -100 are drawn by this delegate, so the value must differ from every
        // other delegate's type in the same adapter.
        return -100;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_card_empty;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        // An adapter built with a null fragment leaves the card exactly as inflated.
        if(fragment==null) return;
        LinearLayout ll = holder.getView(R.id.seesee_ll);
        View view = holder.getView(R.id.empty_v);
    }
}
