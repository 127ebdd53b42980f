/*
 * Close-button listener for a banner view. onClick wraps the click in a join point and a closure
 * and hands both to AspectJFix.aroundOnClick. The closure's run calls onClick_aroundBody0, which
 * tells the outer view's remove listener the model's planid and then asks CRController to close
 * the ad.
 */
package com.quavolix.crsdk.view.banner;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CRBannerBaseView$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart onClickJoinPoint;
   final CRModel model;
   final CRBannerBaseView outer;

   static {
      // The static part is built once per class and reused by every onClick call.
      initJoinPoints();
   }

   CRBannerBaseView$1(CRBannerBaseView view, CRModel crModel) {
      this.outer = view;
      this.model = crModel;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("CRBannerBaseView.java", CRBannerBaseView$1.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.crsdk.view.banner.CRBannerBaseView$1", "android.view.View", "view", "", "void"), 137);
   }

   /**
    * A null remove listener only skips the notification; closeAD runs in both cases.
    */
   static final void onClick_aroundBody0(CRBannerBaseView$1 listener, View view, JoinPoint joinPoint) {
      if (listener.outer.onRemoveCRListener != null) {
         listener.outer.onRemoveCRListener.onRemove(listener.model.planid);
      }

      CRController.getInstance().closeAD(listener.model);
   }

   // 点击交由 AspectJFix 切面处理
   @Override
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
         AspectJFix.getInstance().aroundOnClick(new CRBannerBaseView$1$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable throwable) {
         throw rethrow(throwable);
      }
   }

   /**
    * The unchecked cast lets a checked Throwable leave onClick unchanged; the return type only
    * lets callers write throw rethrow(...).
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
