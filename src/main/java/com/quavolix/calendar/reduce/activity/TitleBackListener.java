/*
 * Handles the title-bar back arrow of AgeTipsActivity. Each click passes through the click aspect,
 * whose advice calls handleClick, which runs the activity's onBackPressed to route home and
 * finish. The static initializer fills staticPart when the class loads, so onClick can build its
 * join point from it on the first click.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TitleBackListener implements View.OnClickListener {
    static {
        initJoinPoints();
    }

    final AgeTipsActivity activity;

    TitleBackListener(final AgeTipsActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AgeTipsActivity.java", TitleBackListener.class);
        staticPart=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.activity.AgeTipsActivity$1", "android.view.View", "v", "", "void"), 52);
    }

    static final void handleClick(final TitleBackListener listener, final View v, final JoinPoint joinPoint) {
        listener.activity.onBackPressed();
    }

    // the click runs through the click aspect, which then calls handleClick
    @Override
    public void onClick(final View v) {
        try{
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            // Any throwable from the advice is rethrown unchanged through sneakyThrow, without
            // wrapping.
            aspect.aroundOnClick(new AgeTipsClickAdvice(args).linkClosureAndJoinPoint(69648));
        }catch (Throwable ex){
            throw sneakyThrow(ex);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Left without an initializer so that it keeps the value set by the static block.
     */
    private static JoinPoint.StaticPart staticPart;
}
