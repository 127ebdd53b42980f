/*
 * Handles a click on a FeedsRectVideoItemView ad, routed through AspectJ around advice. onClick
 * wraps the listener, the view and a join point in AbDataModel$9$AjcClosure1 and passes it to
 * AspectJFix.aroundOnClick, and the closure's run calls onClick_aroundBody0. The body opens the ad
 * as video when its model has no scheme. Otherwise it runs the shared click handling and, when the
 * cached config asks for it, greys the ad's text.
 */
package com.quavolix.crsdk.view.model;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.FeedsRectVideoItemView;
import com.oblatia.framework.skin.SkinManager2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AbDataModel$9 implements View.OnClickListener {
    /**
     * Built once by the static initializer, before any click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;
    final /* synthetic */ AbDataModel this$0;
    final /* synthetic */ FeedsRectVideoItemView val$adView;
    final /* synthetic */ CRRequestConfig val$crRequestConfig;
    final /* synthetic */ OnCRClickListener val$onCRClickListener;

    AbDataModel$9(AbDataModel abDataModel, FeedsRectVideoItemView feedsRectVideoItemView, CRRequestConfig cRRequestConfig, OnCRClickListener onCRClickListener) {
        this.this$0 = abDataModel;
        this.val$adView = feedsRectVideoItemView;
        this.val$crRequestConfig = cRRequestConfig;
        this.val$onCRClickListener = onCRClickListener;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            // The array order of listener, view and join point must match the indices that
            // AbDataModel$9$AjcClosure1.run reads.
            AspectJFix.getInstance().aroundOnClick(new AbDataModel$9$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClick_aroundBody0(AbDataModel$9 abDataModel$9, View v, JoinPoint joinPoint) {
        // An empty scheme sends the click straight to clickAdVideo with the adView's context; the
        // request config and listener are not used on this branch, and no greying happens.
        if (ViewUtil.isEmptyScheme(abDataModel$9.this$0.mCRModel)) {
            ViewUtil.clickAdVideo(abDataModel$9.val$adView.getContext(), null, abDataModel$9.this$0.mCRModel, true);
        } else {
            // The click is handled through the video view rather than the clicked view, with the
            // model and position read from the outer AbDataModel at click time.
            AbDataModel.handleClick(abDataModel$9.val$adView.mVideoView, abDataModel$9.val$crRequestConfig, abDataModel$9.val$onCRClickListener, abDataModel$9.this$0.mCRModel, abDataModel$9.this$0.mPosition);
            // Only a clicked_gray value of exactly 1 turns tvName, tvTuiguang and tvContent to
            // black_b, fetched through SkinManager2 so the current skin's shade is used.
            if (CRController.getInstance().getCRCacheManager().getADConfig().getClicked_gray() == 1) {
                abDataModel$9.val$adView.tvName.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
                abDataModel$9.val$adView.tvTuiguang.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
                abDataModel$9.val$adView.tvContent.setTextColor(SkinManager2.getInstance().getColor(R.color.black_b));
            }
        }
    }

    // Rethrows whatever the around advice throws, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is rethrown as it is.
        throw (T) thrown;
    }

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("AbDataModel.java", AbDataModel$9.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.model.AbDataModel$9", "android.view.View", "v", "", "void"), 1218);
    }
}
