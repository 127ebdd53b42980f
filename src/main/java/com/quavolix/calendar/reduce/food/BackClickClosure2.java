/*
 * Around-advice closure for the back click: run passes the listener, view and join point held in
 * its state to the listener's static back-click body.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure2 extends AroundClosure {
   public BackClickClosure2(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // State layout from the listener's onClick: listener, view, then join point.
      Object[] state = this.state;
      ReduceHotFoodActivity$BackClickListener.onBackClicked((ReduceHotFoodActivity$BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      // Null, since the click body has no result.
      return null;
   }
}
