/*
 * Base activity for pregnancy-mode screens. On creation it calls setCustomTitleBar(-1), makes the
 * status bar transparent and turns on status bar dark mode.
 */
package com.velmefen.seeyou.ui.activity.my.mode.dratevio;

import android.app.Activity;
import android.os.Bundle;

import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 孕期模式相关通用Activity
 */
public abstract class BaseDratevioActivity extends TorneViaActivity {
    protected Activity activity;
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The field is set before super.onCreate, so it is already filled if the parent's creation
        // code uses it.
        activity = this;
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        initStatusBar();
    }

    private void initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this);
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
    }
}
