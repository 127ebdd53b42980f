/*
 * Handles the title bar's skip button by marking the page as skipped and then calling exitPage,
 * which reports success unless a request is pending.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

/**
 * 
 * 绑定页title 跳过按钮响应
 *
 */
class TitleSkipClickListener implements View.OnClickListener {

    final BindingByMsgActivity activity;

    TitleSkipClickListener(BindingByMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipped = true;
        activity.exitPage();
    }

}
