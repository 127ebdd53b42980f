/*
 * AspectJ around-closure whose run ignores its arguments and calls onClick on the
 * CollapseClickListener and View stored at state indexes 0 and 1.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
   public ItemClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((CollapseClickListener)state[0]).onClick((View)state[1]);
      return null;
   }
}
