/*
 * Close-button click listener for a banner, woven with AspectJ so each click passes through the
 * AspectJFix aspect's aroundOnClick. onClick packs this listener, the view and a join point into a
 * closure and hands it to the aspect. When the closure runs, onClick_aroundBody0 reports the close
 * to the controller, clears the banner's parent and marks the banner closed.
 */
package com.quavolix.crsdk.view;

import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BannerView$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0;
  final BannerView bannerView;
  final CRModel crModel;

  static {
    ajc$preClinit();
  }

  BannerView$1(BannerView paramBannerView, CRModel paramCRModel) {
    this.bannerView = paramBannerView;
    this.crModel = paramCRModel;
  }

  private static void ajc$preClinit() {
    Factory factory =
        new Factory("BannerView.java", BannerView$1.class);
    ajc$tjp_0 =
        factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.BannerView$1",
                "android.view.View", "view", "", "void"), 125);
  }

  static final void onClick_aroundBody0(BannerView$1 ajc$this, View view,
                                        JoinPoint paramJoinPoint) {
    try {
      // Tags the model with the banner kind before reporting the close: 1 for a mini banner, 0
      // otherwise.
      ajc$this.crModel.content_type = ajc$this.bannerView.isMiniBanner ? 1 : 0;
      CRController.getInstance().closeAD(ajc$this.crModel);
      ((ViewGroup) ajc$this.bannerView.mView
          .getParent()).removeAllViews();
      // Set only after the parent is cleared, so if any earlier step throws, isClose stays false;
      // the exception is printed and swallowed.
      ajc$this.bannerView.isClose = true;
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
          (new BannerView$1$AjcClosure1(allArgs)).linkClosureAndJoinPoint(
              69648)
      );
    } catch (Throwable throwable) {
      throw rethrow$(throwable);
    }
  }

  /**
   * Throws the caught Throwable unchanged, checked or not; the generic cast lets onClick rethrow
   * it without declaring it.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
