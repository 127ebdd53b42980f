/*
 * Runs BackClickListener.onBackClick with the listener, view and join point from its state array
 * when the around advice proceeds; run ignores its args and returns null.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
   public BackClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // State layout from BackClickListener.onClick: listener, view, then join point.
      Object[] state = this.state;
      BackClickListener.onBackClick((BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
