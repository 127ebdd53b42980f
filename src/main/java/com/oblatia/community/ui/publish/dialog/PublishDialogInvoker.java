package com.oblatia.community.ui.publish.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublishDialogInvoker extends AroundClosure {
   public PublishDialogInvoker(Object[] args) {
      super(args);
   }

   /**
    * state holds the PublishFailDialog, the clicked View and the JoinPoint, in that order. args is
    * ignored and null is always returned.
    */
   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      PublishFailDialog.handleClick((PublishFailDialog)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
