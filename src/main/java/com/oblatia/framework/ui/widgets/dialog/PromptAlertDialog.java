/*
 * A confirmation dialog with a title, content, OK and Cancel buttons and a checkable row, which
 * reports to an optional PromptListener. The constructor stores title and content and then builds
 * every view in initView. Button clicks go through onClick, which wraps them in an AspectClosure
 * for AspectJFix.aroundOnClick. When the advice proceeds, handleClick dismisses the dialog and
 * calls onOk or onCancel. Clicks on the check row go the same way through CheckBoxClickListener,
 * which toggles the private checked flag through the static accessors here.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 提示对话框
 *
 */
public class PromptAlertDialog extends VelmefenDialog implements View.OnClickListener {
    protected PromptListener listener;
    protected Button ok;
    protected Button cancle;
    protected ImageView ivPrompt;
    protected TextView tvTitle;
    protected TextView tvContent;
    protected RelativeLayout dialogContentRoot;
    protected LinearLayout linDialogTop;
    protected View rootView;
    /**
     * Starts unchecked; only CheckBoxClickListener changes it, through setChecked.
     */
    private boolean checked = false;
    private String title, content;
    protected ImageView ivLogo;
    private Activity activity;
    protected TextView tvTip;
    protected View llCheck;
    protected View centerLine;
    protected Context context;

    public PromptAlertDialog(Activity activity, String title, String content) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        // title and content are assigned first because initView reads them to decide which views
        // to hide.
        initView();
    }

    /**
     * Static and package-private so CheckBoxClickListener can read and write the private flag.
     */
    static boolean isChecked(PromptAlertDialog dialog) {
        return dialog.checked;
    }

    static void setChecked(PromptAlertDialog dialog, boolean checked) {
        dialog.checked = checked;
    }

    protected void initView() {
        setContentView(R.layout.layout_prompt_dialog_alert_pink);
        rootView = findViewById(R.id.rootView);
        // The color int has a zero alpha byte, so the drawable is fully transparent.
        rootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        dialogContentRoot = findViewById(R.id.dialog_content_root_v);
        linDialogTop = findViewById(R.id.dialog_top);
        tvTitle = findViewById(R.id.tvTitle);
        // A null title or content hides its view, so passing null gives a dialog without that
        // part.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvTip = findViewById(R.id.tvTip);
        centerLine = findViewById(R.id.center_line);
        if (content == null) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setText(content);
        }

        ok = (Button) findViewById(R.id.btnOK);
        // The dialog handles both buttons itself; handleClick tells them apart by view id.
        ok.setOnClickListener(this);
        cancle = (Button) findViewById(R.id.btnCancel);
        cancle.setOnClickListener(this);
        ivPrompt = (ImageView) findViewById(R.id.ivPrompt);
        llCheck = findViewById(R.id.llCheck);
        llCheck.setOnClickListener(new CheckBoxClickListener(this));
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        // Covers the back key and other cancels that bypass handleClick; a button click dismisses
        // rather than cancels, so it does not reach this listener as well.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        Window window = getWindow();
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.alertDialogWindowAnimation); //添加动画
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is both the this and the target of the join point, and the clicked view
            // is its only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick((new AspectClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The views exist once the constructor returns, so these setters can be chained right after
     * construction.
     */
    public PromptAlertDialog setCancelText(String cancellText) {
        cancle.setText(cancellText);
        return this;
    }

    public void dismissDialogEx() {
        try {
            // Exceptions from dismiss are printed, so handleClick still goes on to the listener.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PromptAlertDialog setOkText(String okText) {
        ok.setText(okText);
        return this;
    }

    public PromptAlertDialog setListener(PromptListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        try {
            // Any exception from super.show() is printed instead of passed on.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static final void handleClick(PromptAlertDialog dialog, View v, JoinPoint jp) {
        // Dismisses before calling the listener, so the listener runs with the dialog already
        // closed; ids other than the two buttons only dismiss.
        dialog.dismissDialogEx();
        if (v.getId() == R.id.btnOK) {
            if (dialog.listener != null) {
                dialog.listener.onOk();
            }
        } else if (v.getId() == R.id.btnCancel) {
            if (dialog.listener != null) {
                dialog.listener.onCancel();
            }
        }
    }

    // 抛出受检异常而无需在方法上声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call, so checked throwables from the advice
        // pass through unchanged; the method never returns.
        throw (T) thrown;
    }


    private static  JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Builds the static join point part once at class load, before any onClick uses it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory METHOD_EXECUTION = new Factory("PromptAlertDialog.java", PromptAlertDialog.class);
        onClickJoinPoint = METHOD_EXECUTION.makeSJP("method-execution", METHOD_EXECUTION.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.dialog.PromptAlertDialog", "android.view.View", "v", "", "void"), 127);
    }


    /**
     * onOk and onCancel follow the matching button click or a cancel; onCheckChanged receives the
     * flag's value after each toggle.
     */
    public interface PromptListener {
        void onOk();
        void onCancel();

        void onCheckChanged(boolean isChecked);
    }

}
