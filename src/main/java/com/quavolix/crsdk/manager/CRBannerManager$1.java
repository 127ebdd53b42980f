/*
 * Click listener for the banner view that opens the ad with ViewUtil.clickAd, using the
 * container's context and the bound model. onClick does not run that body directly. It builds a
 * join point from the static part created in the static initializer, then passes a
 * CRBannerManager$1$AjcClosure1 holding this listener, the view and that join point to
 * AspectJFix.aroundOnClick. The body therefore runs only when that handler proceeds through the
 * closure, and any Throwable is rethrown unchecked.
 */
package com.quavolix.crsdk.manager;

import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBannerManager$1 implements View.OnClickListener {
   final ViewGroup container;
   final CRModel crModel;
   private static JoinPoint.StaticPart ajc$tjp_0;

   static {
      ajc$preClinit();
   }

   CRBannerManager$1(ViewGroup container, CRModel crModel) {
      this.container = container;
      this.crModel = crModel;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("CRBannerManager.java", CRBannerManager$1.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.manager.CRBannerManager$1", "android.view.View", "view", "", "void"), 69);
   }

   static final void onClick_aroundBody0(CRBannerManager$1 listener, View view, JoinPoint joinPoint) {
      ViewUtil.clickAd(listener.container.getContext(), listener.crModel, true);
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         AspectJFix.getInstance().aroundOnClick((new CRBannerManager$1$AjcClosure1(new Object[]{this, view, joinPoint})).linkClosureAndJoinPoint(69648));
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // 不声明受检异常地重新抛出
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
