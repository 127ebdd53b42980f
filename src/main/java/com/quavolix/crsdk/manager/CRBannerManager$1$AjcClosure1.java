/*
 * Around-advice closure for the banner click: run unpacks the listener, view and join point from
 * its state and calls CRBannerManager$1.onClick_aroundBody0.
 */
package com.quavolix.crsdk.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CRBannerManager$1$AjcClosure1 extends AroundClosure {
   public CRBannerManager$1$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      CRBannerManager$1.onClick_aroundBody0((CRBannerManager$1)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
