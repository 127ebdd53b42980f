/*
 * Opens the topic linked to the dynamic. A non-empty redirect_url goes straight to the Router;
 * otherwise the topic page is opened by path with the owner's topicId. Any exception during the
 * first attempt leads to the same path fallback. onClick wraps itself, the view and a
 * method-execution JoinPoint in a closure for AspectJFix.aroundOnClick, and openTopicPage takes
 * the same three values.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.dilutions.Router;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$TopicRedirectClickListener implements View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$TopicRedirectClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$TopicRedirectClickListener.class);

        pointcut = ajc_tjp_joinPointFactory.makeSJP("method-execution", ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$13", "android.view.View", "view", "", "void"), 799);
    }

    static final void openTopicPage(DynamicDetailActivity$TopicRedirectClickListener dynamicdetailactivity_topicredirectclicklistener, View view, JoinPoint joinpoint)
    {
        try
        {
            // Read inside the try, so a null dynamicDetail lands in the catch fallback instead of
            // escaping the click.
            String s = dynamicdetailactivity_topicredirectclicklistener.owner.dynamicDetail.redirect_url;
            // StringUtils.isNotEmpty decides between the direct URL and the path fallback.
            if (StringUtils.isNotEmpty(s))
            {
                Router.getInstance().open(s);
                return;
            } else
            {
                // An empty redirect_url falls back to the "oblatia" scheme path with the single key
                // "topicID".
                HashMap hashmap = new HashMap();
                hashmap.put("topicID", dynamicdetailactivity_topicredirectclicklistener.owner.topicId);
                Router.getInstance().openPath("oblatia", "/circles/group/topic", hashmap);
                return;
            }
        }
        catch (Exception exception)
        {
            // Repeats the path fallback, so a failure while reading or opening redirect_url still
            // opens the topic page. An exception thrown by this fallback itself is not caught.
            exception.printStackTrace();
            HashMap hashmap = new HashMap();
            hashmap.put("topicID", dynamicdetailactivity_topicredirectclicklistener.owner.topicId);
            Router.getInstance().openPath("oblatia", "/circles/group/topic", hashmap);
            return;
        }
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
            aspectjfix.aroundOnClick((new DynamicDetailTopicRedirectClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // Erased cast: the throwable from the advice is rethrown unchanged and undeclared.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart pointcut;

    static 
    {
        // Runs at class initialization, before any instance can be clicked, so pointcut is set
        // before makeJP reads it.
        createJoinPoints();
    }
}
