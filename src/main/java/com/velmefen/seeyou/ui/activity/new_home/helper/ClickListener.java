/*
 * Forwards clicks on the flower header to HomeHeaderFlipHelper2.onFlowerClicked through
 * AspectJFix. onClick wraps itself, the view and a new join point in a ClickClosure and passes it
 * to aroundOnClick, and running that closure calls handleClick. The static initializer builds the
 * shared static part first, so onClick never sees it null.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClickListener implements View.OnClickListener {


    final HomeHeaderFlipHelper2 helper;

    ClickListener(HomeHeaderFlipHelper2 helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            AspectJFix.getInstance().aroundOnClick((new ClickClosure(new Object[]{this, v, joinPoint})).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // rethrow lets checked throwables from aroundOnClick leave onClick unchanged, even
            // though onClick cannot declare them.
            throw rethrow(t);
        }
    }

    static final void handleClick(ClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.helper.onFlowerClicked();

    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("HomeHeaderFlipHelper.java", ClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper$2", "android.view.View", "v", "", "void"), 164);
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickStaticPart;


}
