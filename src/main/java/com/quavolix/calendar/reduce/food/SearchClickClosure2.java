/*
 * Around-advice closure for the hot-food screen's search click: run passes the listener, view and
 * join point from its state to the listener's static onSearchClicked, then returns null.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClickClosure2 extends AroundClosure {
   public SearchClickClosure2(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // State layout from the listener's onClick: listener, view, then join point.
      Object[] state = this.state;
      ReduceHotFoodActivity$SearchClickListener.onSearchClicked((ReduceHotFoodActivity$SearchClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
