/*
 * Dialog base whose onCreate wraps the subclass's content in a FrameLayout and only afterwards
 * asks the subclass to bind its clicks.
 */
package com.oblatia.monitor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 对话框基类：子类提供内容视图，再绑定其中的点击
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout parent = new FrameLayout(getContext());
        // The parent is given for layout params. The returned view must not be attached yet, since
        // addView fails on a view that already has a parent.
        parent.addView(inflateContentView(parent));
        setContentView(parent);
        bindClickListeners(savedInstanceState);
    }

    protected abstract View inflateContentView(FrameLayout parent);

    protected abstract void bindClickListeners(Bundle savedInstanceState);
}
