/*
 * Closes the share activity when a view is clicked; the activity attaches this to its parent view.
 */
package com.oblatia.framework.share.ui;

import android.view.View;

/**
 * 点击关闭事件
 */
class ShareClickListener implements View.OnClickListener {
    final TranscultShareActivity activity;

    ShareClickListener(TranscultShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
