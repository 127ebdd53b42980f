/*
 * Lets woven AspectJ around advice resume a click on a message item view. The run method ignores
 * its args and takes the target and the View from state slots 0 and 1.
 */
package com.oblatia.community.ui.message.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AroundClosure that forwards the captured call to BaseMessageItemView.onClick.
 */
public class MessageItemViewInvoker extends AroundClosure {
   public MessageItemViewInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((BaseMessageItemView)state[0]).onClick((View)state[1]);
      return null;
   }
}
