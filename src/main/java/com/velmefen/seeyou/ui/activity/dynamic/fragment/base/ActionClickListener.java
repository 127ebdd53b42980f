/*
 * Routes a click on the fragment's right title-bar button to one of three menus, checking the
 * fragment's blocked flag first and then whether it can share its topic.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.base;

import android.view.View;

/**
 * Description:
 * <p>
 * PersonalBaseFragment 的监听事件类
 */
class ActionClickListener implements View.OnClickListener {
    final PersonalBaseFragment fragment;

    ActionClickListener(PersonalBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The blocked check comes first, so canShareTopic is never consulted while the flag is
        // set.
        if (fragment.isBlocked()) {
            fragment.showAccountOptions();
        } else if (fragment.canShareTopic()) {
            fragment.showTopicShare();
        } else {
            fragment.showSelfMenu();
        }
    }
}
