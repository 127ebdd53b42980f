/*
 * Around-advice closure for TabClickListener's click: run forwards the captured listener, view and
 * join point to the static selectTab and returns null.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TabClickClosure extends AroundClosure {
   public TabClickClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      // State layout from TabClickListener.onClick: listener, view, then join point.
      Object[] state = this.state;
      TabClickListener.selectTab((TabClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
