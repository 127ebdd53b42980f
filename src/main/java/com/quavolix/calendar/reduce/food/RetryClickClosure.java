/*
 * Around-advice closure for the retry click: when the advice proceeds, run hands the listener,
 * view and join point kept in its state to the static retry body.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {
   public RetryClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // State layout from the listener's onClick: listener, view, then join point.
      Object[] state = this.state;
      ReduceHotFoodActivity$RetryClickListener.onRetryClicked((ReduceHotFoodActivity$RetryClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
