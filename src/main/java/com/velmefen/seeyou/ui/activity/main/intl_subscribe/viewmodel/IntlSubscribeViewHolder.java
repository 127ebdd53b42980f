/*
 * Recycler view holder for the international subscribe card. It owns one IntlSubscribeDelegate,
 * built in the constructor from the activity, fragment and adapter, and forwards both view-holder
 * setup and data binding to it. getLayoutId names the layout the passed item view is expected to
 * come from.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.viewmodel;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeDelegate;

public class IntlSubscribeViewHolder extends BaseViewHolder {

    public static int getLayoutId() {
        return R.layout.layout_home_subscribe_card_intl;
    }

    IntlSubscribeDelegate delegate;

    public IntlSubscribeViewHolder(@NonNull View itemView, Activity activity, Fragment fragmentOwner, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(itemView);
        delegate = new IntlSubscribeDelegate(activity, fragmentOwner, adapter);
    }

    public void bindData(BaseViewHolder holder, MultiItemEntity item) {
        delegate.convert(holder, item);
    }

    /**
     * The holder to set up is passed in explicitly and handed to the delegate as given, rather
     * than using this.
     */
    public void createViewHolder(IntlSubscribeViewHolder holder, int viewType) {
        delegate.onCreateViewHolder(holder, viewType);
    }
}
