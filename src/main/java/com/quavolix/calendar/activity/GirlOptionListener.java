/*
 * Handles a tap on the girl option of the gender dialog. onClick wraps the click in an AspectJ
 * join point, built from the static part the class initializer prepares, and passes it through
 * ClickAspect.aroundClick inside a closure over the listener, the view and the join point.
 * handleClick closes the dialog, sets the shared model's gender to 2 and sends the model to the
 * activity's saveBaby.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.dialog.GenderSelectDialog;
import com.quavolix.calendar.model.BabyModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GirlOptionListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final GenderSelectDialog dialog;
    final GrowthEditActivity activity;
    final BabyModel model;

    static {
        initJoinPoints();
    }

    GirlOptionListener(GrowthEditActivity activity, GenderSelectDialog dialog, BabyModel model) {
        this.activity = activity;
        this.dialog = dialog;
        this.model = model;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GrowthEditActivity.java", GirlOptionListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthEditActivity$4", "android.view.View", "v", "", "void"), 200);
    }

    /**
     * The dismissal comes first so the gender dialog is closed before saveBaby puts up its
     * spinner.
     */
    static final void handleClick(GirlOptionListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
        listener.model.setGender(2);
        listener.activity.saveBaby(listener.model);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The array follows the order of handleClick's parameters: listener, view, join point.
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new GirlOptionClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Because the cast to T is erased, the caught Throwable leaves unchanged, checked or not;
     * returning RuntimeException only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
