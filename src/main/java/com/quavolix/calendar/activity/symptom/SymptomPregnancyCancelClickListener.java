/*
 * Handles the clear button of the pregnancy symptom screen through the same around-advice path as
 * saving. onClick wraps this listener, the view and a join point in a
 * SymptomPregnancyCancelClosure for AspectJFix.aroundOnClick. The closure's run calls handleClick,
 * which calls the static callback's onCancel if one is set and then finishes the activity.
 */
package com.quavolix.calendar.activity.symptom;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SymptomPregnancyCancelClickListener implements View.OnClickListener {
    final SymptomPregnancyActivity activity;

    SymptomPregnancyCancelClickListener(SymptomPregnancyActivity activity) {
        this.activity = activity;
    }

    static final void handleClick(SymptomPregnancyCancelClickListener clickListener, View view, JoinPoint point) {
        SymptomBaseActivity.SymptomCallback callback = SymptomBaseActivity.listener;
        if (callback != null) {
            callback.onCancel();
        }
        clickListener.activity.finish();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SymptomPregnancyActivity.java", SymptomPregnancyCancelClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.symptom.SymptomPregnancyActivity$2", "android.view.View", "v", "", "void"), 124);
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = new Object[]{this, view, point};
            aspectJFix.aroundOnClick((new SymptomPregnancyCancelClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 不经声明地原样抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
