/*
 * Toggles a PromptAlertDialog's checked state when its check row is clicked, and routes each click
 * through AspectJFix.aroundOnClick as around advice. onClick packs itself, the view and a join
 * point into a CheckClickClosure. When the advice proceeds, that closure calls handleCheckClick,
 * which does the real work.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckBoxClickListener implements View.OnClickListener {
    final PromptAlertDialog dialog;

    static {
        // Runs once at class load, so the static join point part exists before any onClick builds
        // a join point from it.
        initJoinPoints();
    }

    CheckBoxClickListener(PromptAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick((new CheckClickClosure(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Flips the flag, then reports the new value and picks the icon from it; e.g. a row that is
     * unchecked before the click gives onCheckChanged(true) and the checked background.
     */
    static final void handleCheckClick(final CheckBoxClickListener tmp, View v, JoinPoint jp) {
        PromptAlertDialog.setChecked(tmp.dialog, !PromptAlertDialog.isChecked(tmp.dialog));
        if (tmp.dialog.listener != null) {
            tmp.dialog.listener.onCheckChanged(PromptAlertDialog.isChecked(tmp.dialog));
        }
        tmp.dialog.ivPrompt.setBackgroundResource(PromptAlertDialog.isChecked(tmp.dialog) ? R.drawable.icon_prompt_checked_bg : R.drawable.icon_prompt_uncheck_bg);

    }

    // 抛出受检异常而无需在方法上声明
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any Throwable escapes unchanged
        // and the method never returns.
        throw (T) thrown;
    }

    private static  JoinPoint.StaticPart ajc$tjp_0;

    private static void initJoinPoints() {
        Factory factory = new Factory("PromptAlertDialog.java", CheckBoxClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.widgets.dialog.PromptAlertDialog$1", "android.view.View", "v", "", "void"), 79);
    }

}
