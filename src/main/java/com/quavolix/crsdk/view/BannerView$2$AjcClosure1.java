/*
 * AspectJ around-closure for the whole-banner click: run unpacks the listener, view and join point
 * from its state array and calls the real click body.
 */
package com.quavolix.crsdk.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BannerView$2$AjcClosure1 extends AroundClosure {
  public BannerView$2$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BannerView$2.onClick_aroundBody0((BannerView$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
