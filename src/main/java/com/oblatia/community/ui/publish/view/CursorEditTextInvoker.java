/*
 * Lets around advice resume a call on a CursorEditText. The run method ignores its args and
 * returns the result of the static callSystemService, fed the four state slots in order: the view,
 * a Context, a String and the JoinPoint.
 */
package com.oblatia.community.ui.publish.view;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CursorEditTextInvoker extends AroundClosure {
   public CursorEditTextInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return CursorEditText.callSystemService((CursorEditText)state[0], (Context)state[1], (String)state[2], (JoinPoint)state[3]);
   }
}
