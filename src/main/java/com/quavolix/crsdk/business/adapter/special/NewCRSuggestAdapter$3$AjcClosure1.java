/*
 * Holds the NewCRSuggestAdapter$3 listener, the clicked View and the JoinPoint captured in its
 * onClick; run ignores its own arguments, passes that state to onClick_aroundBody0 and returns
 * null.
 */
package com.quavolix.crsdk.business.adapter.special;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewCRSuggestAdapter$3$AjcClosure1 extends AroundClosure {
   public NewCRSuggestAdapter$3$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      NewCRSuggestAdapter$3.onClick_aroundBody0((NewCRSuggestAdapter$3)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
