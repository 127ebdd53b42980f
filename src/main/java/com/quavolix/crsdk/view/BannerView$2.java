/*
 * Whole-banner click listener, woven with AspectJ the same way as the close button: onClick wraps
 * the call in a closure for the AspectJFix aspect, and the closure runs onClick_aroundBody0. That
 * body first removes the banner if the model is flagged to disappear on click. It then tags the
 * model with the banner kind and forwards it to the banner's click listener unless
 * ViewUtil.interceptJump takes the click for the configured activity.
 */
package com.quavolix.crsdk.view;

import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BannerView$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final BannerView bannerView;
  final CRModel crModel;

  static {
    ajc$preClinit();
  }

  BannerView$2(BannerView paramBannerView, CRModel paramCRModel) {
    this.bannerView = paramBannerView;
    this.crModel = paramCRModel;
  }

  private static void ajc$preClinit() {
    Factory factory =
        new Factory("BannerView.java", BannerView$2.class);
    ajc$tjp_0 =
        factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.BannerView$2",
                "android.view.View", "view", "", "void"), 138);
  }

  static final void onClick_aroundBody0(BannerView$2 ajc$this, View view,
                                        JoinPoint paramJoinPoint) {
    try {
      boolean is_disappeared = ajc$this.crModel.is_disappeared;

      // The parent is cleared and the banner marked closed before the click is forwarded, so a
      // disappearing banner still reports its click afterwards.
      if (is_disappeared) {
        ((ViewGroup) ajc$this.bannerView.mView.getParent())
            .removeAllViews();
        ajc$this.bannerView.isClose = true;
      }

      ajc$this.crModel.content_type = ajc$this.bannerView.isMiniBanner ? 1 : 0;
      // When interceptJump returns true, the click stops here; it is also dropped if no listener
      // was set. Any exception is printed and swallowed, so a click never propagates an error.
      if (ajc$this.crModel != null
          && !ViewUtil.interceptJump(ajc$this.bannerView.mCRRequestConfig.getActivity(),
          ajc$this.crModel)) {
        if (ajc$this.bannerView.mOnCRClickListener != null) {
          ajc$this.bannerView.mOnCRClickListener.onClick(ajc$this.crModel);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    try {
      JoinPoint jp = Factory.makeJP(ajc$tjp_0, this, this, view);
      AspectJFix aspect = AspectJFix.getInstance();
      Object[] allArgs = {this, view, jp};

      aspect.aroundOnClick(
          (new BannerView$2$AjcClosure1(allArgs)).linkClosureAndJoinPoint(
              69648)
      );
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
