/*
 * Lets around advice proceed into UnitUtils.createDecimalFormat, which gets its arguments from the
 * array stored at construction.
 */
package com.oblatia.sdk.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DecimalFormatClosure extends AroundClosure {
      public DecimalFormatClosure(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          // run ignores its own args, and state must be the pattern String then JoinPoint, or a
          // cast throws.
          return UnitUtils.createDecimalFormat( (String)state[0],  (JoinPoint)state[1]);
         }
       }
