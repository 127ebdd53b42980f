/*
 * Handles a tap on a rectangular video item by calling the outer model's instance handleClick with
 * the holder's mVideoView, the captured request config and the click listener. onClick sends the
 * call through AspectJFix.aroundClick, wrapped in an AbDataModel$18$AjcClosure1. The static
 * ajc$tjp_0 descriptor is set during class initialization so every click can build its JoinPoint.
 * The constructor captures the outer model, the view holder, the config and the listener.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.holder.RecyclerRectVideoholder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$18
        implements android.view.View.OnClickListener
{

    /**
     * Static join point descriptor shared by every instance and filled in by initJoinPoints.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AbDataModel this$0;
    final CRRequestConfig val$crRequestConfig;
    final OnCRClickListener val$onCRClickListener;
    /**
     * The holder is captured once, but its mVideoView field is read on each tap.
     */
    final RecyclerRectVideoholder val$viewHolder;

    static final void onClick_aroundBody0(AbDataModel$18 ajc$this, View v, JoinPoint joinPoint)
    {
        // The View argument v is ignored; the video view comes from the captured holder.
        ajc$this.this$0.handleClick(ajc$this.val$viewHolder.mVideoView, ajc$this.val$crRequestConfig, ajc$this.val$onCRClickListener);
    }

    // Routes the click through the aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // Packed as this, view, join point; AbDataModel$18$AjcClosure1.run reads them back at
            // indices 0, 1 and 2.
            Object[] state = {this, view, joinPoint};
            aspectJFix.aroundClick(new AbDataModel$18$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // Checked throwables from the aspect pass through unchanged, because onClick cannot
            // declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is erased, so the throwable is rethrown with its own type; nothing is ever
        // returned.
        throw (T) thrown;
    }

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$18.class);
        // Describes onClick with a single View parameter v and a void return; keep it in step with
        // the method.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$18", "android.view.View", "v", "", "void"), 1979);
    }

    AbDataModel$18(AbDataModel abdatamodel, RecyclerRectVideoholder recyclerrectvideoholder, CRRequestConfig crrequestconfig, OnCRClickListener oncrclicklistener)
    {
        this$0 = abdatamodel;
        val$viewHolder = recyclerrectvideoholder;
        val$crRequestConfig = crrequestconfig;
        val$onCRClickListener = oncrclicklistener;
    }
}
