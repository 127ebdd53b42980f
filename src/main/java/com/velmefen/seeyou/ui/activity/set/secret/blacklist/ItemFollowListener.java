/*
 * Keeps the activity's list in step with the profile screen. Status 3 adds the model back and any
 * other status removes it; then the adapter and the empty view are refreshed. Removal uses equals,
 * so a model that is not in the list is left as it is.
 */
package com.velmefen.seeyou.ui.activity.set.secret.blacklist;

import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;
import com.oblatia.framework.ui.listener.FollowListener;

class ItemFollowListener implements FollowListener {

    final AddFriendModel model;

    ItemFollowListener(ItemClickListener listener, AddFriendModel model) {
        this.itemListener = listener;
        this.model = model;
    }

    final ItemClickListener itemListener;

    @Override
    public void OnFollow(int followingStatus) {
        if (followingStatus == 3) {
            itemListener.activity.models_blacklist.add(model);
        } else {
            itemListener.activity.models_blacklist.remove(model);
        }
        itemListener.activity.adapter.notifyDataSetChanged();
        itemListener.activity.refreshEmptyView(itemListener.activity.models_blacklist);
    }
}
