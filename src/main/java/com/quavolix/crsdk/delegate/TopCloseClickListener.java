/*
 * Handles a click on the close control in the top bar of a problem item, stopping the item's
 * auto-play video, if any, before the item is removed. onClick wraps this listener, the view and a
 * join point in a TopCloseClickClosure and hands it to the AspectJFix aspect's aroundOnClick.
 * onClickBody is reached only through that closure and does the real work: it stops playback, then
 * calls the delegate's close.
 */
package com.quavolix.crsdk.delegate;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.adapter.CRProblemQuickAdapter;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.view.problem.CRProblemVideo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TopCloseClickListener implements View.OnClickListener {
    final ProblemBaseAMultiAdapterDelegate delegate;
    /**
     * Null when the bound view was not a CRProblemVideo; then no playback is stopped.
     */
    final CRProblemVideo problemVideo;
    final CRProblemQuickAdapter adapter;
    final BaseViewHolder holder;
    final CRModel crModel;
    /**
     * Built once by the static initializer and shared by the join point of every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    TopCloseClickListener(ProblemBaseAMultiAdapterDelegate paramProblemBaseAMultiAdapterDelegate, CRProblemVideo paramCRProblemVideo, CRProblemQuickAdapter paramCRProblemQuickAdapter, BaseViewHolder paramBaseViewHolder, CRModel paramCRModel) {
        this.delegate = paramProblemBaseAMultiAdapterDelegate;
        this.problemVideo = paramCRProblemVideo;
        this.adapter = paramCRProblemQuickAdapter;
        this.holder = paramBaseViewHolder;
        this.crModel = paramCRModel;
    }

    @Override
    public void onClick(View paramView) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, paramView);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order must match the indexes that TopCloseClickClosure casts back:
            // listener, view, join point.
            Object[] state = {this, paramView, joinPoint};
            // onClickBody runs only if the aspect runs this closure.
            aspect.aroundOnClick(new TopCloseClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(TopCloseClickListener paramTopCloseClickListener, View paramView, JoinPoint paramJoinPoint) {
        // Both the video and its auto-play view are checked before playback is stopped, and the
        // stop comes before close removes the row.
        if ((paramTopCloseClickListener.problemVideo != null) && (paramTopCloseClickListener.problemVideo.getAutoPlayVideoView() != null))
            paramTopCloseClickListener.problemVideo.getAutoPlayVideoView().stopPlay();
        paramTopCloseClickListener.delegate.close(paramTopCloseClickListener.adapter, paramTopCloseClickListener.holder, paramTopCloseClickListener.crModel);
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProblemBaseAMultiAdapterDelegate.java", TopCloseClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.delegate.ProblemBaseAMultiAdapterDelegate$2", "android.view.View", "view", "", "void"), 57);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
