package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure7 extends AroundClosure {
   public WebViewFragment$AjcClosure7(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // The state order is fragment, view, join point. It returns null because the click body
      // returns nothing.
      WebViewFragment.onClick_aroundBody6((WebViewFragment)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
