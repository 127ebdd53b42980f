package com.oblatia.sdk.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * State is the pattern then a JoinPoint. run ignores its arguments and calls
 * CalendarAspect.createDateFormat.
 */
public class StringClosureE extends AroundClosure {
      public StringClosureE(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          return CalendarAspect.createDateFormat( (String)state[0], (JoinPoint)state[1]);
         }
       }
