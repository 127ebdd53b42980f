/*
 * Wraps the construction of a java.text.DecimalFormat in an AspectJ AroundClosure, so around
 * advice can proceed by calling run.
 */
package com.oblatia.common.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class FormatClosureL extends AroundClosure {
  public FormatClosureL(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must hold the pattern String; the args passed to run are ignored.
    return new java.text.DecimalFormat((String) state[0]);
  }
}
