/*
 * Binds the invite-activity card. When the item is a HomeIntlInviteActivityData with non-null
 * data, it wraps that data in a new InviteActivityData whose type comes from
 * DratevioModules.INVITE_ACTIVITY and hands it to the row's InviteActivityView. Any other item, or
 * one with null data, returns at once and leaves the view as it was last bound.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlInviteActivityData;
import com.oblatia.yunyu.home.dratevio.module.InviteActivityData;
import com.oblatia.yunyu.home.dratevio.module.DratevioModules;
import com.oblatia.yunyu.home.dratevio.module.inviteactivity.InviteActivityView;

public class InviteActivityDelegate extends HomeBaseDelegate {

    private InviteActivityView inviteActivityView;

    public InviteActivityDelegate(Fragment fragment,RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemType() {
        return 74;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_delegate_invite_activity;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        HomeIntlInviteActivityData inviteActivityData = item instanceof HomeIntlInviteActivityData ? (HomeIntlInviteActivityData) item : null;
        // An early return does not clear the view, so a recycled row keeps whatever it showed
        // before.
        if (inviteActivityData == null || inviteActivityData.getData() == null) {
            return;
        }
        inviteActivityView = helper.getView(R.id.invite_activity_view);
        // A new data object is built on every bind, taking only the type from a fresh
        // INVITE_ACTIVITY template.
        InviteActivityData data = new InviteActivityData(DratevioModules.INVITE_ACTIVITY.newData().getType());
        data.setInvite(inviteActivityData.getData());
        inviteActivityView.bindData(data);
    }
}
