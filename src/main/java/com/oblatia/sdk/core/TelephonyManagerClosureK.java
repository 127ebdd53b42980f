package com.oblatia.sdk.core;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * run ignores its arguments. State is TelephonyManager then JoinPoint, and the getDataStateValue
 * result passes through Conversions.intObject.
 */
public class TelephonyManagerClosureK extends AroundClosure {
      public TelephonyManagerClosureK(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          return Conversions.intObject(NetworkUtils.getDataStateValue((TelephonyManager)state[0],(JoinPoint)state[1]));
         }
       }
