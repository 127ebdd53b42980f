/*
 * Replays a captured click on the personal title view for around advice. Slot 0 holds the view and
 * slot 1 the clicked View, and run returns null.
 */
package com.oblatia.community.ui.personal;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PersonalTitleViewInvoker extends AroundClosure {
   public PersonalTitleViewInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((PersonalTitleView)state[0]).onClick((View)state[1]);
      return null;
   }
}
