/*
 * Reacts to a tap on a row of the right-hand user list. It records a statistics event with the
 * fragment's application context, then reads the SearchUserModel at the tapped position from the
 * fragment's flattened users list.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.oblatia.app.common.event.EventReporter;

class UserItemClickListener implements AdapterView.OnItemClickListener {
    final MyhRecommendFragment fragment;

    UserItemClickListener(MyhRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventReporter.getInstance().recordStatistic(fragment.activity.getApplicationContext(), "tjqz-qz", -334, null);
        SearchUserModel searchUserModel = fragment.users.get(position);
    }
}
