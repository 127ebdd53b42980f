/*
 * An AspectJ closure that replays a click on the publish failure dialog. It reads the dialog and
 * the View from state slots 0 and 1 and ignores run's args.
 */
package com.oblatia.community.ui.publish.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublishDialogInvoker extends AroundClosure {
   public PublishDialogInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ((PublishFailDialog)state[0]).onClick((View)state[1]);
      return null;
   }
}
