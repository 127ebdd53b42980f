/*
 * Makes one button either dismiss the keyboard or close the screen. If the keyboard is up, a click
 * only hides it; otherwise the activity finishes. onClick wraps itself, the view and a
 * method-execution JoinPoint in a closure for AspectJFix.aroundOnClick, and shareOrClose takes
 * those same values.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

class DynamicDetailActivity$ShareOrCloseClickListener implements android.view.View.OnClickListener
{
    final DynamicDetailActivity owner;

    DynamicDetailActivity$ShareOrCloseClickListener(DynamicDetailActivity activity)
    {
        owner = activity;
    }

    private static void createJoinPoints()
    {
        Factory createJoinPoints_ajc_tjp_joinPointFactory = new Factory("DynamicDetailActivity.java", DynamicDetailActivity$ShareOrCloseClickListener.class);
        ajc_tjp_0 = createJoinPoints_ajc_tjp_joinPointFactory.makeSJP("method-execution", createJoinPoints_ajc_tjp_joinPointFactory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity$3", "android.view.View", "view", "", "void"), 281);
    }

    static final void shareOrClose(DynamicDetailActivity$ShareOrCloseClickListener dynamicdetailactivity_shareorcloselicklistener, View view, JoinPoint joinpoint)
    {
        // Keyboard state comes from the owner's watchLayout. With the keyboard open, a first click
        // hides it, and a later click, once it reports hidden, finishes the activity.
        if (dynamicdetailactivity_shareorcloselicklistener.owner.watchLayout.isKeyboardShown())
        {
            // Hides the input tied to the comment field and leaves the activity open.
            DeviceUtils2.hideSoftInputFromView(dynamicdetailactivity_shareorcloselicklistener.owner, dynamicdetailactivity_shareorcloselicklistener.owner.commentEditText);
            return;
        } else
        {
            // Reached only when no keyboard is shown.
            dynamicdetailactivity_shareorcloselicklistener.owner.finish();
            return;
        }
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinpoint = Factory.makeJP(ajc_tjp_0, this, this, view);
            AspectJFix aspectjfix = AspectJFix.getInstance();
            Object aobj$[] = {
                this, view, joinpoint
            };
            aspectjfix.aroundOnClick((new DynamicDetailShareOrCloseClosure(aobj$)).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    // Passes any throwable from the aspect through without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        // Erased cast: the throwable leaves onClick unchanged without being declared.
        throw (T) throwable;
    }

    private static JoinPoint.StaticPart ajc_tjp_0;

    static 
    {
        createJoinPoints();
    }
}
