package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.a_2;
import com.chad.library.adapter.base.entity.c_2;
import com.velmefen.seeyou.R;

public class HomeCardEmptyAdapter extends a_2 {

    private Fragment fragment;
    public HomeCardEmptyAdapter(Fragment fragment, RecyclerView.Adapter adapter) {
        super(adapter);
        this.fragment = fragment;
    }

    @Override
    public int getItemType() {
        // This type key must not match any other item type registered on the same wrapped adapter.
        return -100;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_card_empty;
    }

    @Override
    public void convert(BaseViewHolder holder, c_2 item) {
        // Nothing is bound when the adapter was built without a fragment.
        if(fragment==null) return;
        LinearLayout ll = holder.getView(R.id.seesee_ll);
        View view = holder.getView(R.id.empty_v);
    }
}
