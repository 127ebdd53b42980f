/*
 * Opens the dynamic's tool_url in the in-app web view under a fixed localized title. onClick wraps
 * itself, the view and a method-execution JoinPoint in a closure for AspectJFix.aroundOnClick.
 * openToolWebView takes the same three values and reads the URL from the owner's dynamicDetail
 * when the click happens.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$ToolUrlClickListener implements View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$ToolUrlClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$ToolUrlClickListener.class);

        pointcut = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$11", "android.view.View", "view", "", "void"), 758);
    }

    static final void openToolWebView(DynamicDetailActivity$ToolUrlClickListener dynamicdetailactivity_toolurlclicklistener, View view, JoinPoint joinpoint)
    {
        // Starts from the owner's application context. The builder sets the URL from dynamicDetail
        // and the title from a plugin string resource. It sets withUseWebTitle, withIgnoreNight
        // and withRefresh all to false, so the fixed title stays in place of the page's own.
        WebViewActivity.enterActivity(dynamicdetailactivity_toolurlclicklistener.owner.getApplicationContext(), WebViewParams.newBuilder().withUrl(dynamicdetailactivity_toolurlclicklistener.owner.dynamicDetail.tool_url).withTitle(DynamicLangController.getPluginString(com.quavolix.circle.R.string.Seeyou_Mine_DynamicDetailActivity_string_9)).withUseWebTitle(false).withIgnoreNight(false).withRefresh(false).build());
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
            aspectjfix.aroundOnClick((new DynamicDetailToolUrlClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // Erased generic cast: any checked throwable passes out of onClick unchanged.
        throw (T) throwable;
    }

    /**
     * Static part used by every makeJP call in this class; set once when the class initializes.
     */
    private static JoinPoint.StaticPart pointcut;

    static 
    {
        createJoinPoints();
    }
}
