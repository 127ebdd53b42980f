/*
 * Dialog base that skips show when its context is an Activity that is already finishing; a dialog
 * built on any other context shows as usual.
 */
package com.oblatia.framework.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 对话框基类：子类在 onCreate 里设置内容视图。所属 Activity 已经结束时不再显示。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
