/*
 * Handles the title bar's back button by calling exitPage, like the back key but without
 * cancelling the Timer.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

/**
 * 
 * 绑定页title 返回按钮响应
 *
 */
class TitleBackClickListener implements View.OnClickListener {

    final BindingByMsgActivity activity;

    TitleBackClickListener(BindingByMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitPage();
    }

}
