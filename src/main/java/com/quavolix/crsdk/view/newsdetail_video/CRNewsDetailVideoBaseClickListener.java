/*
 * Click handler installed by CRNewsDetailVideoBase.setData that reports an ad click for whatever
 * model the row holds at click time. onClick does not call that body directly: it packs itself,
 * the view and a join point into a CRNewsDetailVideoBaseOnClickClosure and passes it to
 * AspectJFix.aroundOnClick, and the closure's run leads to onClickAroundBody. The static
 * join-point description is built in the class initializer, before any click.
 */
package com.quavolix.crsdk.view.newsdetail_video;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRNewsDetailVideoBaseClickListener implements View.OnClickListener {

    final CRNewsDetailVideoBase base;

    CRNewsDetailVideoBaseClickListener(CRNewsDetailVideoBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new CRNewsDetailVideoBaseOnClickClosure(new Object[]{this,
                    view, Factory.makeJP(onClickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the around call is rethrown unchanged; the throw keyword here
            // only tells the compiler the method ends, since sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original object is thrown.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory joinPointFactory = new Factory("CRNewsDetailVideoBase.java", CRNewsDetailVideoBaseClickListener.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution",
                joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.newsdetail_video.CRNewsDetailVideoBase$1",
                "android.view.View", "v", "", "void"), 88);
    }

    static final void onClickAroundBody(CRNewsDetailVideoBaseClickListener cRNewsDetailVideoBaseClickListener,
                                        View view,
                                        JoinPoint joinPoint) {
        // Reads base.mCRModel at click time, so the model from the last setData is the one
        // reported.
        ViewUtil.clickAd(cRNewsDetailVideoBaseClickListener.base.getContext(), cRNewsDetailVideoBaseClickListener.base.mCRModel, true);
    }

    static {
        preClinit();
    }
}
