/*
 * Opens the dynamic's redirect_url through the Router when clicked, after writing it to the debug
 * log. onClick wraps itself, the view and a method-execution JoinPoint in a closure for
 * AspectJFix.aroundOnClick. openRedirectUrl takes those same three values and reads the URL from
 * the owner's dynamicDetail.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$RedirectUrlClickListener implements View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$RedirectUrlClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$RedirectUrlClickListener.class);

        pointcut = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$12", "android.view.View", "view", "", "void"), 783);
    }

    static final void openRedirectUrl(DynamicDetailActivity$RedirectUrlClickListener dynamicdetailactivity_redirecturlclicklistener, View view, JoinPoint joinpoint)
    {
        // StringBuilder.append writes a null URL as the text "null", so the log line is produced
        // even when the field is unset.
        Logger2.debugLegacy((new StringBuilder("=====mDynamicDetail.redirect_url=")).append(dynamicdetailactivity_redirecturlclicklistener.owner.dynamicDetail.redirect_url).toString());
        // Read from dynamicDetail at click time, so the detail loaded when the tap happens is the
        // one opened.
        Router.getInstance().open(dynamicdetailactivity_redirecturlclicklistener.owner.dynamicDetail.redirect_url);
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(pointcut, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj$[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick((new DynamicDetailRedirectUrlClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // Erased generic cast: the throwable from the advice is rethrown as is, without onClick
        // declaring it.
        throw (T) throwable;
    }

    /**
     * One static part per class, shared by every instance and filled in by the static block.
     */
    private static JoinPoint.StaticPart pointcut;

    static 
    {
        createJoinPoints();
    }
}
