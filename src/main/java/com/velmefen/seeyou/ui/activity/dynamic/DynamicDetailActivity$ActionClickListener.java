/*
 * Calls the owning activity's sendReply when a view is clicked, passing the click through the
 * AspectJFix around-advice first. onClick packs the listener, the view and a method-execution
 * JoinPoint into an array, wraps it in a closure and hands it to aroundOnClick. performAction
 * takes those same three values in that order and works only through the owner. The static part
 * used to build each JoinPoint is created once, when the class initializes.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$ActionClickListener implements View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$ActionClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$ActionClickListener.class);

        pointcut = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$35", "android.view.View", "v", "", "void"), 2048);
    }

    static final void performAction(DynamicDetailActivity$ActionClickListener dynamicdetailactivity_actionclicklistener, View view, JoinPoint joinpoint)
    {
        dynamicdetailactivity_actionclicklistener.owner.sendReply();
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            // makeJP reads pointcut, which the static block sets during class initialization,
            // before any instance can receive a click.
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj$[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick((new DynamicDetailActionClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write "throw rethrow(...)" so the catch
        // block ends in a throw.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart pointcut;

    static 
    {
        createJoinPoints();
    }
}
