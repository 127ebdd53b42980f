/*
 * When run, calls getSystemService on the FragmentActivity in state slot 1 with the name string in
 * slot 2, and returns that service object.
 */
package com.oblatia.framework.ui.webview;

import androidx.fragment.app.FragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebViewFragment$AjcClosure9 extends AroundClosure {
   public WebViewFragment$AjcClosure9(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return ((FragmentActivity)state[1]).getSystemService((String)state[2]);
   }
}
