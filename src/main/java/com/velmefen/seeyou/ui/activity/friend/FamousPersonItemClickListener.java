/*
 * Opens the personal page of the tapped famous person, passing 4 and a follow callback bound to
 * that row's model so a follow there updates this list.
 */
package com.velmefen.seeyou.ui.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.friend.model.AddFriendModel;

class FamousPersonItemClickListener implements AdapterView.OnItemClickListener {

    final FamousPersonFriendFragment fragment;

    FamousPersonItemClickListener(FamousPersonFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from the lookup or the page start is printed and swallowed, not thrown
        // from the click.
        try {
            if (fragment.friends == null || fragment.friends.size() == 0) {
                return;
            }
            // A position past the data is dropped; for example, position 5 of a 5-item list.
            if (position >= fragment.friends.size()) {
                return;
            }
            AddFriendModel addFriendModel = fragment.friends.get(position);
            if (addFriendModel != null) {
                PersonalActivity.toPersonalIntent(fragment.activity,
                        addFriendModel.fuid,
                        4,
                        new FamousPersonFollowCallback(this, addFriendModel));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
