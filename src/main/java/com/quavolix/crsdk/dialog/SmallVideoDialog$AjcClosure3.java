/*
 * Holds one dialog click so the around advice can run the real click body through run; its state
 * indexes follow the array built in SmallVideoDialog.onClick.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoDialog$AjcClosure3 extends AroundClosure {
   public SmallVideoDialog$AjcClosure3(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      SmallVideoDialog.onClick_aroundBody2((SmallVideoDialog)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
