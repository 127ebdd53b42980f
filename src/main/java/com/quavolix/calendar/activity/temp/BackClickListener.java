/*
 * Back button listener for the temperature record screen. onClick routes the click through
 * AspectJFix.aroundOnClick inside a TemperatureAnalysisRecordBackClosure, and handleClick delivers
 * it to the activity's onBackPressed.
 */
package com.quavolix.calendar.activity.temp;

import android.app.Activity;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    static final void handleClick(BackClickListener clickListener, View view, JoinPoint point) {
        clickListener.activity.onBackPressed();
    }

    /**
     * Runs once, from the static block. The resulting static part is combined with this listener
     * and the view into a full join point on every click.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("TemperatureAnalysisRecordActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.temp.TemperatureAnalysisRecordActivity$3", "android.view.View", "v", "", "void"), 115);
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
            aspectJFix.aroundOnClick((new TemperatureAnalysisRecordBackClosure(state)).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Throwables from the advice, checked or not, reach the caller unchanged rather than
            // wrapped.
            throw rethrow(thrown);
        }
    }

    // 不经声明地原样抛出异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
