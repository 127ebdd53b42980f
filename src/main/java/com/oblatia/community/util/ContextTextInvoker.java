/*
 * An AspectJ closure whose run ignores its args. It returns ClipboardUtil.getSystemServiceProxy
 * called with the util, a Context, a String and the JoinPoint, taken from state slots 0 to 3.
 */
package com.oblatia.community.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContextTextInvoker extends AroundClosure {
   public ContextTextInvoker(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return ClipboardUtil.getSystemServiceProxy((ClipboardUtil)state[0], (Context)state[1], (String)state[2], (JoinPoint)state[3]);
   }
}
