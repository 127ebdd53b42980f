/*
 * Base for dialogs pinned to the bottom of the screen at full width, which a subclass fills in
 * through getLayoutId and the two init hooks. Because the hooks run inside this constructor,
 * initDatas sees no views yet, while initUI runs after the layout is set and can look its views
 * up.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

/**
 * 底部弹框基类。构造时依次 initDatas(args)、setContentView(getLayoutId())、initUI(args)，
 * 窗口铺满宽度并贴在底部。
 */
public abstract class BaseDialog extends VelmefenDialog {
    protected Context context;
    protected Activity activity;
    protected View rootView;

    public BaseDialog(Context context, Object... args) {
        this(R.style.BaseBottomDialog, context, args);
    }

    public BaseDialog(int theme, Context context, Object... args) {
        super(context, theme);
        this.context = context;
        // activity stays null when the dialog is built from a context that is not an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // These calls run during the subclass's super() call, before its field initialisers and
        // constructor body, so the hooks cannot rely on subclass fields set there.
        initDatas(args);
        setContentView(getLayoutId());
        initUI(args);
        rootView = getRootView();
        Window window = getWindow();
        // With no window the dialog keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public abstract int getLayoutId();

    /**
     * The root of the layout set from getLayoutId(); subclasses whose layout root has its own id
     * return that view instead.
     */
    public View getRootView() {
        ViewGroup content = findViewById(android.R.id.content);
        // Null when the content frame is missing or has no child.
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    public abstract void initDatas(Object... args);

    public abstract void initUI(Object... args);
}
