/*
 * Click handler for one tab: index 0 selects that tab and opens login, index 2 selects it and
 * starts AddFriendActivity, and any other index does neither.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.velmefen.seeyou.ui.activity.friend.AddFriendActivity;
import com.oblatia.app.common.util.UiDateHelper;

class TabClickListener implements View.OnClickListener {
    final int index;
    final LinearLayout layout;
    final DynamicHomeActivity activity;
    TabClickListener(DynamicHomeActivity activity, int index, LinearLayout layout) {
        this.activity = activity;
        this.index = index;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        // Every click, whatever the index, ends by posting a DelayedRefreshRunnable that refreshes
        // the activity 150 ms later through a Handler on the clicking thread.
        if (index == 0) {
            activity.selectTab(layout, 0);
            activity.enterLogin();
        } else if (index == 2) {
            activity.selectTab(layout, 2);
            UiDateHelper.startActivityNewTask(activity.context, AddFriendActivity.class);
        }


        // 延迟刷新
        new Handler().postDelayed(
                new DelayedRefreshRunnable(this), 150);
    }

}
