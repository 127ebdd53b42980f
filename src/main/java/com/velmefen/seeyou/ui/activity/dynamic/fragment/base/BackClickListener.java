/*
 * Handles a click on the left title-bar button by asking the fragment to notify its host that the
 * user is returning.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.base;

import android.view.View;

/**
 * Description:
 * <p>
 * PersonalBaseFragment 的监听事件类
 */
class BackClickListener implements View.OnClickListener {
    final PersonalBaseFragment fragment;

    BackClickListener(PersonalBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.notifyHostReturn(fragment.activity);
    }
}
