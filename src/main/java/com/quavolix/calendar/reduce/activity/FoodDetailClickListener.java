/*
 * Retry click handler for the detail page's loading view. It holds the FoodDetailActivity it was
 * built with and, on a click, wraps the call in an AspectJ join point handed to AspectJFix, the
 * same pattern the activity uses for its own clicks. onClickAdvice then calls the activity's
 * loadData again, which resets the loading status and repeats the fetch.
 */
package com.quavolix.calendar.reduce.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class FoodDetailClickListener implements View.OnClickListener{

    /**
     * Set once in the constructor; it is the activity whose loadData onClickAdvice calls.
     */
    final FoodDetailActivity activity;
    FoodDetailClickListener(FoodDetailActivity activity){
        this.activity = activity;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View v) {
        try {
            // The click is wrapped in a join point and passed to AspectJFix. onClickAdvice holds the
            // reload itself.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new FoodDetailClickAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, so checked exceptions pass through onClick without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickAdvice(FoodDetailClickListener retryClickListener, View v, JoinPoint joinPoint) {
        retryClickListener.activity.loadData();
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint(){
        Factory factory = new Factory("FoodDetailActivity.java", FoodDetailClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick",
                "com.quavolix.calendar.reduce.activity.FoodDetailActivity$1",
                "android.view.View", "v", "", "void"), 252);
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
