/*
 * Shows a notification-settings prompt as a dialog and routes taps on its two buttons to one
 * handler. Every constructor calls configureWindow, which stores the context, styles the window,
 * blocks outside-touch dismissal and inflates the layout. Each click goes through
 * AspectJFix.aroundOnClick with a NotificationsDialogClickClosure. That closure calls handleClick,
 * which logs an event and forwards to the external listener only for go_setting, then dismisses
 * the dialog. The static join-point part is built once, in the static initializer, and reused for
 * every click.
 */
package com.oblatia.app.common.notification;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 权限设置dialog
 */
public class NotificationsDialog extends VelmefenDialog implements View.OnClickListener {
    /**
     * Listener set through setClickListener; it runs only for the go_setting button, and when it
     * is null that tap just logs and dismisses.
     */
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Static description of onClick's execution, combined with this instance and the view by
     * Factory.makeJP on each click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    public NotificationsDialog(Context context) {
        super(context);
        configureWindow(context);
    }

    public NotificationsDialog(Context context, int theme) {
        super(context, theme);
        configureWindow(context);
    }

    protected NotificationsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        configureWindow(context);
    }

    /**
     * Shared by all three constructors and runs after the super constructor, so getWindow already
     * returns the dialog's window.
     */
    private void configureWindow(Context context) {
        this.context = context;
        Window window = this.getWindow();
        window.setWindowAnimations(com.oblatia.framework.ui.R.style.alertDialogWindowAnimation);
        // ColorDrawable takes ARGB, and 0x00ff00 has alpha 0x00, so the window background is fully
        // transparent.
        window.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        this.setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Static so the closure can call it with the dialog, view and join point it holds; the join
     * point argument is not read here.
     */
    static final void handleClick(NotificationsDialog dialog, View v, JoinPoint joinPoint) {
        int i = v.getId();
        // Any other id, such as the close button, skips the event and the listener and only
        // dismisses.
        if (i == com.oblatia.framework.ui.R.id.go_setting) {
            StatisticsManager.onEvent(dialog.context, "kqxx_mskq");
            View.OnClickListener listener = dialog.clickListener;
            if (listener != null) {
                listener.onClick(v);
            }
        }
        // Runs for every clicked view after the listener, so the listener sees the dialog still
        // showing.
        dialog.dismiss();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("NotificationsDialog.java", NotificationsDialog.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.app.common.notification.NotificationsDialog", "android.view.View", "v", "", "void"), 65);
    }

    private void initView() {
        this.setContentView(R.layout.layout_notification_dialog);
        findViewById(R.id.go_setting).setOnClickListener(this);
        findViewById(R.id.notification_close_btn).setOnClickListener(this);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            // The click passes through AspectJFix.aroundOnClick as around advice; handleClick runs
            // only if that advice proceeds with the closure.
            AspectJFix.aspectOf().aroundOnClick(new NotificationsDialogClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally; the throw keyword only satisfies the compiler's
            // flow analysis.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions from the advice without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
