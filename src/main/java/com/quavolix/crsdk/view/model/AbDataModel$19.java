/*
 * Handles a tap on a recommended feed item. It measures the holder's llContainer, builds
 * ClickParams from it, and passes those params, the outer model's mCRModel and a deferred
 * AbDataModel$19$1 action to ViewUtil.clickAdThirdPartyStatistics. handleClick is not called here
 * directly; it runs only through that action. onClick routes the work through
 * AspectJFix.aroundClick via AbDataModel$19$AjcClosure1, using the static ajc$tjp_0 set during
 * class initialization.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.holder.FeedsRecommendHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$19
        implements android.view.View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0;
    final AbDataModel this$0;
    final CRRequestConfig val$crRequestConfig;
    final OnCRClickListener val$onCRClickListener;
    /**
     * Captured holder whose llContainer is measured on every tap.
     */
    final FeedsRecommendHolder val$viewHolder;

    static final void onClick_aroundBody0(AbDataModel$19 ajc$this, View v, JoinPoint joinPoint)
    {
        final View l_view = ajc$this.val$viewHolder.llContainer;
        ClickPosition clickPosition;
        // If the container implements ClickPosition it is passed along as the position source;
        // otherwise null is passed.
        if (l_view instanceof ClickPosition)
            clickPosition = (ClickPosition)l_view;
        else
            clickPosition = null;
        // l_view and viewHolder.llContainer are the same view, so this is its current width and
        // height. For example, a 1080×300 container that is not a ClickPosition gives
        // ClickParams(1080, 300, null). A container that has not been laid out yet reports 0×0.
        ClickParams clickParams = new ClickParams(l_view.getWidth(), ajc$this.val$viewHolder.llContainer.getHeight(), clickPosition);
        // The new action keeps a reference to this listener, so it reads the config, the click
        // listener and the outer model's fields when it runs, not now.
        ViewUtil.clickAdThirdPartyStatistics(ajc$this.this$0.mCRModel, clickParams, new AbDataModel$19$1(ajc$this));
    }

    // Routes the click through the aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, view, joinPoint};
            // The state order is this, view, join point, which is the order
            // AbDataModel$19$AjcClosure1 reads back.
            aspectJFix.aroundClick(new AbDataModel$19$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        }
        catch (Throwable throwable)
        {
            // Checked throwables pass through unchanged, because onClick cannot declare them.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Erasure turns the cast into a no-op, so the original throwable escapes; nothing is
        // returned.
        throw (T) thrown;
    }

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$19.class);
        // The signature describes onClick(View v) returning void; it must match the real method.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$19", "android.view.View", "v", "", "void"), 2066);
    }

    AbDataModel$19(AbDataModel abdatamodel, FeedsRecommendHolder feedsrecommendholder, CRRequestConfig crrequestconfig, OnCRClickListener oncrclicklistener)
    {
        this$0 = abdatamodel;
        val$viewHolder = feedsrecommendholder;
        val$crRequestConfig = crrequestconfig;
        val$onCRClickListener = oncrclicklistener;
    }
}
