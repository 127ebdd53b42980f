/*
 * Click listener that takes the user back by calling the activity's onBackPressed, with each click
 * routed through AspectJ around-advice. The static initializer prepares the static join-point part
 * once. onClick then builds a join point for this click, wraps the listener, view and join point
 * in a closure and hands it to AspectJFix's aroundOnClick.
 */
package com.quavolix.calendar.activity.love;

import android.app.Activity;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class BackClickListener implements View.OnClickListener {
    final Activity activity;
    BackClickListener(Activity activity) {
        this.activity = activity;
    }
    /**
     * Body of the click: only calls onBackPressed on the activity passed in.
     */
    static final void goBack(BackClickListener _this, View v, JoinPoint jp){
        _this.activity.onBackPressed();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("LoveAnalysisRecordActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                                                            "com.quavolix.calendar.activity.love.LoveAnalysisRecordActivity$1",
                                                            "android.view.View", "v", "", "void"), 89);
    }

    static {
        initStaticPart();
    }
    /**
     * Set by the static block above; the declaration has no initializer, so it does not reset that
     * value.
     */
    private static JoinPoint.StaticPart joinPoint;
	@Override
	  public void onClick(final View v) {
        try {
            // this is passed as both the executing object and the target.
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new LoveAnalysisRecordClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice propagates unwrapped; the throw keyword is there only
            // for flow analysis, as sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
	}

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at runtime and checked exceptions pass
        // through undeclared.
        throw (T) thrown;
    }
}
