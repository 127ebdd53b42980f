/*
 * Resumes an intercepted click on the topic publish activity for AspectJ advice. The target sits
 * in state slot 0 and the View in slot 1, and run always returns null.
 */
package com.oblatia.community.ui.publish;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublishTopicActivityInvoker extends AroundClosure {
   public PublishTopicActivityInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((PublishTopicActivity)state[0]).onClick((View)state[1]);
      return null;
   }
}
