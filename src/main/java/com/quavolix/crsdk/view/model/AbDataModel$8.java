/*
 * Handles a click on a FeedsRectItemView ad by passing it through AspectJ around advice before the
 * real handler runs. onClick bundles this listener, the clicked view and a JoinPoint built from
 * the static part prepared at class load into a closure. It then hands that closure to
 * AspectJFix.aroundOnClick. The body, onClick_aroundBody0, measures the holder's rlContainer and
 * passes that size, with the outer model, to third-party click statistics.
 */
package com.quavolix.crsdk.view.model;

import android.content.Context;
import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.ClickPosition;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.ClickParams;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.FeedsRectItemView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for a FeedsRectItemView ad. The captured fields are fixed when it is built, so it
 * keeps the holder and model it was created with.
 */
class AbDataModel$8 implements View.OnClickListener {
    /**
     * Built once by the static initializer, so it is set before any click can reach onClick.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    final /* synthetic */ AbDataModel this$0;
    final /* synthetic */ CRRequestConfig val$crRequestConfig;
    final /* synthetic */ Context val$context;
    final /* synthetic */ OnCRClickListener val$onCRClickListener;
    final /* synthetic */ FeedsRectItemView val$viewHolder;

    AbDataModel$8(AbDataModel abDataModel, FeedsRectItemView feedsRectHolder, Context context, CRRequestConfig cRRequestConfig, OnCRClickListener onCRClickListener) {
        this.this$0 = abDataModel;
        this.val$viewHolder = feedsRectHolder;
        this.val$context = context;
        this.val$crRequestConfig = cRRequestConfig;
        this.val$onCRClickListener = onCRClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener serves as both the this and the target of the join point, and the
            // clicked view is its only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            // aroundOnClick receives the closure and decides whether and when the body runs.
            AspectJFix.getInstance().aroundOnClick(new AbDataModel$8$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClick_aroundBody0(AbDataModel$8 abDataModel$8, View v, JoinPoint joinPoint) {
        View mRootView = abDataModel$8.val$viewHolder.rlContainer;
        ClickPosition viewPosition = null;
        // Only a root that implements ClickPosition supplies a position; any other root gives
        // ClickParams a null position.
        if (mRootView instanceof ClickPosition) {
            viewPosition = (ClickPosition) mRootView;
        }
        // Width and height are both read from rlContainer at click time, so a container that has
        // not been laid out yet reports 0 for each.
        ClickParams params = new ClickParams(mRootView.getWidth(), abDataModel$8.val$viewHolder.rlContainer.getHeight(), viewPosition);
        ViewUtil.clickAdThirdPartyStatistics(abDataModel$8.this$0.mCRModel, params, new AbDataModel$8$1(abDataModel$8, params));
    }

    // Rethrows whatever the around advice throws, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and a checked exception passes out
        // undeclared; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory records the source file name and the owning class for the join point's
        // static part.
        Factory factory = new Factory("AbDataModel.java", AbDataModel$8.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$8", "android.view.View", "v", "", "void"), 1123);
    }
}
