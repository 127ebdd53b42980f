/*
 * Provides the proceed body for the around advice on isJingqiApp. run takes the join point out of
 * state and returns the Seeyou package check as a boxed Boolean.
 */
package com.oblatia.framework.common;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class JingqiAppCheckClosure extends AroundClosure {
	public JingqiAppCheckClosure(Object[] args) {
          super(args);
      }

      @Override
      public Object run(Object[] args) {
          return Conversions.booleanObject(AppPackageChecker.isSeeyouApp((JoinPoint) state[0]));
      }
}
