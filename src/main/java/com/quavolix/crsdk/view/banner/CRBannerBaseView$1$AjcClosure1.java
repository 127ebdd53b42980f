/*
 * Holds the banner view's close-click arguments for AspectJFix's around advice; run unpacks the
 * listener, view and join point from state and calls onClick_aroundBody0, returning null.
 */
package com.quavolix.crsdk.view.banner;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRBannerBaseView$1$AjcClosure1 extends AroundClosure {
   public CRBannerBaseView$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      CRBannerBaseView$1.onClick_aroundBody0((CRBannerBaseView$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
