/*
 * Holds the expectant banner's click arguments for AspectJFix's around advice; run unpacks the
 * banner, view and join point from state and calls onClick_aroundBody0, returning null.
 */
package com.quavolix.crsdk.view.banner.imp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BannerExpectantImp$AjcClosure1 extends AroundClosure {
   public BannerExpectantImp$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      BannerExpectantImp.onClick_aroundBody0((BannerExpectantImp)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
