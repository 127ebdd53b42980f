/*
 * Handles taps on the Taobao authorization row that SetActivity.refreshTaobaoAuth wires up.
 * onClick wraps the tap in a join point and a SetMClickAspect closure for
 * AspectJFix.aroundOnClick, and handleTaobaoClick takes the same three values. When the stored
 * bind flag is off it starts SetActivity.loginForTaobao. When the flag is on it asks for
 * confirmation, and TaobaoLogoutDialogListener performs the logout on OK.
 */
package com.velmefen.seeyou.ui.activity.set;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaobaoAuthClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint;
    /**
     * Builds the shared static join-point descriptor once, from the static block, before any
     * instance can be clicked.
     */
    private static void initJoinPoints() {
        Factory onVar = new Factory("SetActivity.java", TaobaoAuthClickListener.class);
        clickJoinPoint = onVar.makeSJP("method-execution", onVar.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.set.SetActivity$6", "android.view.View", "v", "", "void"), 477);
    }

    final SetActivity setActivity;

    TaobaoAuthClickListener(SetActivity setActivity) {
        this.setActivity = setActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectj = AspectJFix.getInstance();
            Object[] eAspectArgs = {this, v, makeJP};
            aspectj.aroundOnClick(new SetMClickAspect(eAspectArgs).linkClosureAndJoinPoint(69648));
            return;

        } catch (Throwable af) {
            throw rethrow(af);
        }
    }

    static final void handleTaobaoClick(TaobaoAuthClickListener taobaoAuthClickListener, View v, JoinPoint joinPoint) {
        // The event is recorded on every tap, before the branch runs.
        StatisticsManager.recordEvent(taobaoAuthClickListener.setActivity.getApplicationContext(), "sz-tbzhsq");
        if (!taobaoAuthClickListener.setActivity.settingManager.isTaobaoBind()) {// 没有进行授权
            taobaoAuthClickListener.setActivity.loginForTaobao();

        } else {
            // The dialog title, message and both button texts are localized plugin strings. Only
            // OK leads to logout, through the TaobaoLogoutDialogListener that wraps this listener.
            ConfirmDialog mConfirmDialog = new ConfirmDialog(taobaoAuthClickListener.setActivity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_11), DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_12));
            mConfirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_13));
            mConfirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SetActivity_string_14));
            mConfirmDialog.setOnClickListener(new TaobaoLogoutDialogListener(taobaoAuthClickListener));
            mConfirmDialog.show();
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * Rethrows the caught Throwable unchecked, because onClick cannot declare it; it never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
