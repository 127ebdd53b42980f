/*
 * When run, unpacks its state as listener, view and join point, passes them to
 * WebViewFragment$6.onClick_aroundBody0, and returns null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$6$AjcClosure1 extends AroundClosure {
   public WebViewFragment$6$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      WebViewFragment$6.onClick_aroundBody0((WebViewFragment$6)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
