/*
 * Handles a tap on a downloaded skin's use button. After an analytics event and a login check, it
 * acts only on status 3 or 4. In night mode it applies any skin except the fixed night package. In
 * day mode it applies any skin other than the current one, picking applySkin or applySkinNoPrompt
 * and one of three callbacks by package name. Each callback moves the model to status 4 and
 * refreshes the adapter. onClick sends the tap through AspectJFix, with a join point built from a
 * static part made once when the class loads.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.view.View;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.controller.SkinLoginController;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.period.base.model.SkinModel;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.oblatia.app.common.skin.SkinStateManager;

class ActionClickListener implements View.OnClickListener {
    final SkinListAdapter adapter;
    final SkinModel model;
    /**
     * Shared by all instances; filled once by initStaticPart at class load and reused for every
     * join point that onClick creates.
     */
    private static JoinPoint.StaticPart staticPart;

    ActionClickListener(SkinListAdapter skinListAdapter, SkinModel skinModel) {
        this.adapter = skinListAdapter;
        this.model = skinModel;
    }

    static {
        initStaticPart();
    }

    /**
     * Builds the AspectJ static part for the execution of a void onClick(View v) method, with the
     * source name and signature strings passed as given.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("MySkinAdapter.java", ActionClickListener.class);
        staticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.skin.adapter.MySkinAdapter$3", "android.view.View", "v", "", "void"), 295);
    }

    /**
     * Holds the click logic with the listener, view and join point as explicit arguments, the same
     * three values onClick packs into its closure. Any exception is printed and swallowed, so it
     * never reaches the click dispatch.
     */
    static final void onClickBody(ActionClickListener actionClickListener, View v, JoinPoint joinPoint) {
        try {
            StatisticsManager.onEvent(actionClickListener.adapter.activity, "wdzt-qhzt");
            // Nothing below runs unless checkLogin returns true.
            if (SkinLoginController.getInstance().checkLogin(actionClickListener.adapter.activity.getApplicationContext(), actionClickListener.adapter.activity.getResources().getString(R.string.login_if_youwant_something))) {
                int status = actionClickListener.model.updateStastus;
                // Only statuses 3 and 4 act, so a tap on a row still at status 1 is ignored.
                if (status == 3 || status == 4) {
                    // In night mode, tapping the fixed night package does nothing; any other skin
                    // goes to applySkin with true and ApplyNightSkinCallback.
                    if (SkinStateManager.getInstance(actionClickListener.adapter.activity).isNightMode()) {
                        if (!actionClickListener.model.skinPackageName.equals("com.quavolix.skin.night")) {
                            SkinController.getInstance(actionClickListener.adapter.activity).applySkin(actionClickListener.adapter.activity, actionClickListener.model, true, new ApplyNightSkinCallback(actionClickListener));
                        }
                    } else if (!actionClickListener.model.skinPackageName.equals(SkinStateManager.getInstance(actionClickListener.adapter.activity).getSkinPackageName())) {
                        // In day mode only a skin other than the current package is applied: the
                        // night package through applySkinNoPrompt with false, every other skin
                        // through applySkin with true.
                        if (actionClickListener.model.skinPackageName.equals("com.quavolix.skin.night")) {
                            SkinController.getInstance(actionClickListener.adapter.activity).applySkinNoPrompt(actionClickListener.adapter.activity, actionClickListener.model, false, new ApplyUnusedSkinCallback(actionClickListener));
                        } else {
                            SkinController.getInstance(actionClickListener.adapter.activity).applySkin(actionClickListener.adapter.activity, actionClickListener.model, true, new ApplyDefaultSkinCallback(actionClickListener));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            // Packs this listener, the view and a fresh join point into the closure and hands it
            // to AspectJFix.aroundOnClick; anything thrown comes back out through rethrow
            // unchanged.
            AspectJFix.getInstance().aroundOnClick(new SkinContentClickClosure(new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw rethrow(t) so Java sees the branch
        // end; the method itself never returns normally.
        throw (T) thrown;
    }
}
