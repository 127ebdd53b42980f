/*
 * Holds one getSystemService call from the dialog's window setup so the advice can perform it
 * through run, which returns the service object that the body looks up.
 */
package com.quavolix.crsdk.dialog;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmallVideoDialog$AjcClosure1 extends AroundClosure {
   public SmallVideoDialog$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      return SmallVideoDialog.getSystemService_aroundBody0((SmallVideoDialog)state[0], (Context)state[1], (String)state[2], (JoinPoint)state[3]);
   }
}
