/*
 * Handles a tap on an ad view by logging a "home-tg" statistics event and then calling the static
 * AbDataModel.handleClick. It passes the captured request config and click listener, plus the
 * outer model's mCRModel and mPosition. onClick does not run that body itself. It packs the view
 * and a JoinPoint into a state array and gives an AbDataModel$17$AjcClosure1 to
 * AspectJFix.aroundClick. The static initializer sets ajc$tjp_0 before any instance exists, so
 * onClick can always build its JoinPoint from it.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$17
        implements android.view.View.OnClickListener
{

    /**
     * One static descriptor shared by all instances of this listener, assigned once in
     * initJoinPoints.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final AbDataModel this$0;
    final Context val$context;
    final CRRequestConfig val$crRequestConfig;
    final OnCRClickListener val$onCRClickListener;

    static final void onClick_aroundBody0(AbDataModel$17 ajc$this, View v, JoinPoint joinPoint)
    {
        // The event is logged before handleClick runs, so it is already recorded even if
        // handleClick throws.
        StatisticsManager.onEvent(ajc$this.val$context, "home-tg");
        // mCRModel and mPosition are read from the outer model when the tap happens, not when the
        // listener is built, so any later reassignment shows up here.
        AbDataModel.handleClick(ajc$this.val$crRequestConfig, ajc$this.val$onCRClickListener, ajc$this.this$0.mCRModel, ajc$this.this$0.mPosition);
    }

    // Routes the click through the aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The array order is this, the view, then the join point; changing it must be matched
            // in the closure that unpacks it by index.
            Object[] state = {this, view, joinPoint};
            aspectJFix.aroundClick(new AbDataModel$17$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // onClick cannot declare checked exceptions, so anything thrown by the aspect or the
            // click body is passed on unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generic erasure makes the cast to T a no-op at runtime, so the original throwable
        // propagates as-is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$17.class);
        // The signature strings describe onClick taking one View named v and returning void; they
        // must be updated if the method is renamed or its parameters change.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$17", "android.view.View", "v", "", "void"), 1917);
    }

    AbDataModel$17(AbDataModel abdatamodel, Context context, CRRequestConfig crrequestconfig, OnCRClickListener oncrclicklistener)
    {
        this$0 = abdatamodel;
        val$context = context;
        val$crRequestConfig = crrequestconfig;
        val$onCRClickListener = oncrclicklistener;
    }
}
