/*
 * When run, calls onClick on the WebViewFragment in state slot 0 with the View in slot 1, then
 * returns null.
 */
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
      ((WebViewFragment)state[0]).onClick((View)state[1]);
      return null;
   }
}
