/*
 * Confirm dialog that builds its whole view in the constructor. Each constructor stores the title
 * and content, then calls initView, which inflates getLayout, finds the views, and wires both
 * buttons and the cancel listener to one ConfirmDialogListener. Because initView runs inside the
 * constructor, a subclass override of getLayout or initView runs before the subclass's own fields
 * are set. Both buttons dismiss first and then notify. The chainable setters change views directly
 * and return the same instance.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 确认对话框：标题、内容、确定与取消两个按钮。setter 返回自身以便链式调用。
 * 子类可以通过 getLayout 换布局，布局需含 initView 查找的 id。
 */
public class ConfirmDialog extends VelmefenDialog implements View.OnClickListener {
    /**
     * Null when the dialog was built from a Context that is not an Activity.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected ConfirmDialogListener mListener;
    protected String title;
    protected String content;
    protected View rootView;
    protected View contentRootView;
    protected TextView tvTitle;
    protected TextView tvContent;
    protected TextView tvTip;
    protected Button btnOk;
    protected Button btnCancle;
    /**
     * May be null in a layout without center_line; showOneButton checks it, but the other views
     * are used without a check.
     */
    protected View centerLine;

    public ConfirmDialog(Activity activity, String title, String content) {
        super(activity);
        this.mActivity = activity;
        this.mContext = activity;
        this.title = title;
        this.content = content;
        initView();
    }

    public ConfirmDialog(Activity activity, int title, int content) {
        // Resolves both resource ids to strings through DynamicLangController before delegating.
        this(activity, DynamicLangController.getPluginString(title), DynamicLangController.getPluginString(content));
    }

    public ConfirmDialog(Context context, String title, String content) {
        super(context);
        // A non-Activity context leaves mActivity null, while mContext always holds the context
        // passed in.
        this.mActivity = context instanceof Activity ? (Activity) context : null;
        this.mContext = context;
        this.title = title;
        this.content = content;
        initView();
    }

    public ConfirmDialog(Activity activity, String title) {
        // Null content hides the content view, giving a title-only dialog.
        this(activity, title, null);
    }

    protected int getLayout() {
        return R.layout.layout_permissions_dialog_alert;
    }

    protected void initView() {
        // Runs during construction, so a subclass's getLayout executes before that subclass's
        // field initialisers.
        setContentView(getLayout());
        // A fully transparent window background, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView = findViewById(R.id.rootView);
        contentRootView = findViewById(R.id.dialog_content_root_v);
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvTip = findViewById(R.id.tvTip);
        centerLine = findViewById(R.id.center_line);
        btnOk = findViewById(R.id.btnOK);
        btnCancle = findViewById(R.id.btnCancle);
        // 只有 null 隐藏标题或内容
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (content == null) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }
        // Both buttons share this class's onClick, which branches on the clicked view's id.
        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        // 返回键与点外部取消也通知 onCancle
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancle();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // dismiss does not fire the cancel listener (only cancel does), so each button press
        // reaches the listener exactly once.
        if (id == R.id.btnOK) {
            dismissDialogEx();
            if (mListener != null) {
                mListener.onOk();
            }
        } else if (id == R.id.btnCancle) {
            dismissDialogEx();
            if (mListener != null) {
                mListener.onCancle();
            }
        }
    }

    /**
     * Replaces any earlier listener; null silences every callback.
     */
    public ConfirmDialog setOnClickListener(ConfirmDialogListener listener) {
        this.mListener = listener;
        return this;
    }

    public ConfirmDialog setButtonOkText(String text) {
        btnOk.setText(text);
        return this;
    }

    public ConfirmDialog setButtonOkText(int resId) {
        return setButtonOkText(DynamicLangController.getPluginString(resId));
    }

    public ConfirmDialog setButtonCancleText(String text) {
        btnCancle.setText(text);
        return this;
    }

    public ConfirmDialog setButtonCancleText(int resId) {
        return setButtonCancleText(DynamicLangController.getPluginString(resId));
    }

    public ConfirmDialog setButtonOKTextColor(int color) {
        btnOk.setTextColor(color);
        return this;
    }

    public ConfirmDialog setButtonCancleTextColor(int color) {
        btnCancle.setTextColor(color);
        return this;
    }

    /**
     * Overrides initView's choice either way. Showing a title that was null leaves an empty title
     * row.
     */
    public ConfirmDialog setTitleVisible(boolean visible) {
        tvTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConfirmDialog setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
        return this;
    }

    public ConfirmDialog setContentPadding(int left, int top, int right, int bottom) {
        tvContent.setPadding(left, top, right, bottom);
        return this;
    }

    public ConfirmDialog setTextSpace(float add, float mult) {
        tvContent.setLineSpacing(add, mult);
        return this;
    }

    /**
     * The tip view stays as the layout defines it until this call; initView never sets its text or
     * visibility.
     */
    public ConfirmDialog setTipText(String tip) {
        tvTip.setText(tip);
        tvTip.setVisibility(View.VISIBLE);
        return this;
    }

    /** 只留确定按钮并显示 */
    public ConfirmDialog showOneButton() {
        // Also hides the divider when the layout has one, so the remaining button is not flanked
        // by a stray line.
        btnCancle.setVisibility(View.GONE);
        if (centerLine != null) {
            centerLine.setVisibility(View.GONE);
        }
        show();
        return this;
    }

    public TextView getContentTextView() {
        return tvContent;
    }

    public View getContentRootView() {
        return contentRootView;
    }

    /**
     * Any exception from dismiss is printed and not rethrown.
     */
    public void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single callback pair. The empty sub-interfaces below add no methods, so any of them can be
     * passed to setOnClickListener.
     */
    public interface ConfirmDialogListener {
        void onOk();

        void onCancle();
    }

    public interface OnButtonClickListener extends ConfirmDialogListener {
    }

    public interface OnDialogListener extends ConfirmDialogListener {
    }

    public interface OnDialogClickListener extends ConfirmDialogListener {
    }

    public interface OnConfirmListener extends ConfirmDialogListener {
    }

    /**
     * No-op base, so a caller overrides only the callback it needs.
     */
    public abstract static class ConfirmDialogListenerAbstract implements ConfirmDialogListener {
        @Override
        public void onOk() {
        }

        @Override
        public void onCancle() {
        }
    }
}
