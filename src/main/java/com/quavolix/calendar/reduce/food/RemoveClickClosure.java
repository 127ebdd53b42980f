/*
 * AspectJ around-closure for the food delete click. run ignores its args and calls
 * FoodGoodsAdapter$RemoveClickListener.onRemoveClicked with the listener, view and join point that
 * the listener's onClick stored at state indexes 0, 1 and 2.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveClickClosure extends AroundClosure {
   public RemoveClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      FoodGoodsAdapter$RemoveClickListener.onRemoveClicked((FoodGoodsAdapter$RemoveClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
