/*
 * Closure whose run builds a DecimalFormat through FormatUtil, from the pattern and join point
 * stored in its state array.
 */
package com.oblatia.pregnancy.plugin.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DecimalFormatClosure extends AroundClosure {
  public DecimalFormatClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    return FormatUtil.createDecimalFormat((String) state[0], (JoinPoint) state[1]);
  }
}
