package com.oblatia.sdk.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * run ignores its arguments and replays the constructor state: first a Context, then a JoinPoint.
 */
public class UniqueIdClosure extends AroundClosure {
      public UniqueIdClosure(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          return UniqueIdUtils.getIdWrapped((Context)state[0], (JoinPoint)state[1]);
         }
       }
