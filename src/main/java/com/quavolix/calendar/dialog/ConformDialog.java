/*
 * Confirmation dialog with its own layout and a confirm button, whose clicks pass through AspectJ
 * around advice before being handled. onClick builds a join point from the static part made once
 * in the static block, packs the dialog, view and join point into a ConformDialogClickClosure and
 * hands it to AspectJFix.aroundOnClick; when the closure runs, handleClick lets the base dialog
 * process the click, then calls onConfirm for the confirm button. confirmButton stays null until
 * initView runs, so setMessage and setMessageRes need initView first.
 */
package com.quavolix.calendar.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ConformDialog extends ConfirmDialog {
    public ConformDialog(Activity activity, String titleStr, String msgStr) {
        super(activity, titleStr, msgStr);
    }

    public ConformDialog(Activity activity, String titleStr) {
        super(activity, titleStr);
    }

    public ConformDialog(Context activity, String titleStr, String msg) {
        super(activity, titleStr, msg);
    }

    public ConformDialog(Activity activity, int titleResId, int msgResId) {
        super(activity, titleResId, msgResId);
    }

    private static JoinPoint.StaticPart clickJoinPoint;
    Button confirmButton;

    /**
     * Listener subtype that also receives onConfirm when the confirm button is clicked; all three
     * callbacks do nothing unless overridden.
     */
    public static class ConfirmListener implements ConfirmDialog.ConfirmDialogListener {
        @Override
        public void onOk() {
        }

        @Override
        public void onCancle() {
        }

        /**
         * 确认按钮回调
         */
        public void onConfirm() {
        }
    }

    View centerConfirmView;

    static {
        Factory factory = new Factory("ConformDialog.java", ConformDialog.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.quavolix.calendar.dialog.ConformDialog", "android.view.View", "v", "", "void"), 52);
    }

    /**
     * Reached through ConformDialogClickClosure.run. super.onClick runs first so the base dialog's
     * handling is kept; onConfirm then fires only for btnConform and only when mListener is a
     * ConfirmListener, so a plain ConfirmDialogListener never gets it.
     */
    void handleClick(View v, JoinPoint joinPoint) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btnConform &&
                mListener instanceof ConfirmListener) {
            ((ConfirmListener) mListener).onConfirm();
        }
    }

    public ConfirmDialog setMessageRes(int messageRes) {
        confirmButton.setText(DynamicLangController.getPluginString(messageRes));
        return this;
    }

    public ConfirmDialog setMessage(String msg) {
        confirmButton.setText(msg);
        return this;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint
                    , this, this, v);
            // The closure carries this dialog, the view and the join point; the advice decides
            // when its run reaches handleClick.
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] arguments = { this, v, joinPoint };
            aspectJFix.aroundOnClick(new ConformDialogClickClosure(arguments)
                    .linkClosureAndJoinPoint(0x11010));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice escape unwrapped and undeclared.
            throw rethrow(throwable);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.float_permission_dialog_conform;
    }

    @Override
    protected void initView() {
        super.initView();
        confirmButton = findViewById(R.id.btnConform);
        // Sends the button's clicks through onClick and so through the advice.
        confirmButton.setOnClickListener(this);
        SkinManager2.getInstance().setDrawable(confirmButton, R.drawable.rectangle_bottom_corners_selector);
        centerConfirmView = findViewById(R.id.center_confirm);
    }

    // Rethrows checked throwables from the around advice unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
