/*
 * Wraps the construction of a java.text.DecimalFormat from a pattern and symbols in an AspectJ
 * AroundClosure, so around advice can proceed through run.
 */
package com.oblatia.common.utils;

import java.text.DecimalFormatSymbols;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class FormatSymbolsClosureK2 extends AroundClosure {
  public FormatSymbolsClosureK2(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    // state[0] must be the pattern String and state[1] the DecimalFormatSymbols; run's own args
    // are ignored.
    return new java.text.DecimalFormat((String) state[0], (DecimalFormatSymbols) state[1]);
  }
}
