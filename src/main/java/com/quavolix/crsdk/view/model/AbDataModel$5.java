/*
 * Handles a tap on a feed ad by calling the static four-argument AbDataModel.handleClick with the
 * captured config and listener and the outer model's mCRModel and mPosition. Afterwards it
 * refreshes the captured FeedsAdapter when clicked_gray equals 1. onClick wraps the work in an
 * AbDataModel$5$AjcClosure1 for AspectJFix.aroundClick. The static ajc$tjp_0 descriptor is set
 * during class initialization.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$5
        implements android.view.View.OnClickListener
{

    private static JoinPoint.StaticPart ajc$tjp_0;
    final AbDataModel this$0;
    final CRRequestConfig val$crRequestConfig;
    /**
     * May be null; the click body checks for that before refreshing.
     */
    final FeedsAdapter val$feedsAdapter;
    final OnCRClickListener val$onCRClickListener;

    static final void onClick_aroundBody0(AbDataModel$5 ajc$this, View v, JoinPoint joinPoint)
    {
        // The model and position are read from the outer object when the tap happens.
        AbDataModel.handleClick(ajc$this.val$crRequestConfig, ajc$this.val$onCRClickListener, ajc$this.this$0.mCRModel, ajc$this.this$0.mPosition);
        // Both conditions must hold: with clicked_gray 1 and a null adapter, or with clicked_gray
        // 0, nothing is refreshed.
        if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1 && ajc$this.val$feedsAdapter != null)
            ajc$this.val$feedsAdapter.notifyDataSetChanged();
    }

    // Routes the click through the aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View view)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order this, view, join point must match how AbDataModel$5$AjcClosure1 unpacks
            // the array.
            Object[] state = {this, view, joinPoint};
            aspectJFix.aroundClick(new AbDataModel$5$AjcClosure1(state).linkClosureAndJoinPoint(69648));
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
        // The cast is erased, so the throwable is rethrown as-is and nothing is returned.
        throw (T) thrown;
    }

    static
    {
        initJoinPoints();
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$5.class);
        // Describes onClick(View v) returning void; keep it in step with the method if it changes.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$5", "android.view.View", "v", "", "void"), 934);
    }

    AbDataModel$5(AbDataModel abdatamodel, CRRequestConfig crrequestconfig, OnCRClickListener oncrclicklistener, FeedsAdapter feedsadapter)
    {
        this$0 = abdatamodel;
        val$crRequestConfig = crrequestconfig;
        val$onCRClickListener = oncrclicklistener;
        val$feedsAdapter = feedsadapter;
    }
}
