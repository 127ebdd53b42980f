/*
 * Routes the title bar's back click through an AspectJ around advice. onClick builds a join point
 * from the static part made once in the static initializer, wraps this listener, the view and that
 * join point in an OnClickClosure, and passes the closure to AspectJFix.aroundOnClick. When the
 * closure runs, it calls onBackClicked, which calls the activity's onBackPressed.
 */
package com.quavolix.calendar.activity.leukorrhea;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    final LeukorrheaAnalysisRecordActivity activity;

    BackClickListener(LeukorrheaAnalysisRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new OnClickClosure(new Object[]{this, v, Factory.makeJP(onClickStaticPart, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked ones included, is rethrown unchanged, because
            // onClick cannot declare checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

	static final void onBackClicked(BackClickListener inst,View v,JoinPoint joinPoint){
        inst.activity.onBackPressed();
    }

    static void initStaticParts() {
        Factory factory = new Factory("LeukorrheaAnalysisRecordActivity.java", BackClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.leukorrhea.LeukorrheaAnalysisRecordActivity$3", "android.view.View", "v", "", "void"), 121);
    }
	 private static JoinPoint.StaticPart onClickStaticPart;

	static {
		// Runs when the class loads, so onClickStaticPart is set before any onClick can use it.
		initStaticParts();
	}

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
