/*
 * Handles clicks on the avatar. As with the other row listeners, onClick hands a closure holding
 * itself, the view and a join point to AspectJFix.aroundOnClick. onClickAdvice decides between
 * opening the photo picker and showing a network toast. The static join-point part is built once,
 * when the class loads.
 */
package com.velmefen.seeyou.ui.activity.baby;

import android.view.View;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class HeadPickClickListener implements View.OnClickListener {
    /**
     * The activity whose mode and network state decide what the advice does.
     */
    final BaseBabyEditActivity activity;
    /**
     * Built once in the static block and shared by all clicks.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;

    static {
        initPointcut();
    }

    HeadPickClickListener(BaseBabyEditActivity activity) {
        this.activity = activity;
    }

    private static void initPointcut() {
        Factory factory = new Factory("BaseBabyEditActivity.java", HeadPickClickListener.class);
        // Describes an onClick(View) method execution for the join points made in onClick.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.baby.BaseBabyEditActivity$4", "android.view.View", "v", "", "void"), 303);
    }

    static final void onClickAdvice(HeadPickClickListener headPickClickListener, View view, JoinPoint joinPoint) {
        BaseBabyEditActivity baseBabyEditActivity = headPickClickListener.activity;
        // A new baby can always pick a photo. An existing baby can pick one only when hasNetWork
        // is true. For example, with isEdit true and no Wi-Fi, only the toast appears and the
        // picker stays closed.
        if (!baseBabyEditActivity.isEdit || baseBabyEditActivity.hasNetWork()) {
            headPickClickListener.activity.selectHeadPicture();
        } else {
            // Shows the same message the photo callback uses when the network is gone after
            // picking.
            ToastUtils2.showToastSafe(headPickClickListener.activity.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseBabyEditActivity_string_5));
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Each click creates its own join point that links this listener and the clicked view.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFix instance = AspectJFix.getInstance();
            Object[] objArr = {this, view, joinPoint};
            instance.aroundOnClick(new BaseBabyEditHAdvice(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            // Lets any throwable leave onClick unchanged, even though onClick declares none.
            throw rethrow(th);
        }
    }

    // rethrows whatever the advice threw without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
