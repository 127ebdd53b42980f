/*
 * A closure that lets around advice continue a click on the block warning activity. It uses stored
 * state slots 0 and 1, not run's own args.
 */
package com.oblatia.community.ui.personal.block;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BlockWarnActivityInvoker extends AroundClosure {
   public BlockWarnActivityInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((BlockWarnActivity)state[0]).onClick((View)state[1]);
      return null;
   }
}
