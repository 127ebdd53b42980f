package com.oblatia.sdk.core;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * run ignores its arguments. State is TelephonyManager then JoinPoint, and the getNetworkTypeValue
 * result passes through Conversions.intObject.
 */
public class TelephonyManagerClosureI extends AroundClosure {
      public TelephonyManagerClosureI(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          return Conversions.intObject(NetworkUtils.getNetworkTypeValue((TelephonyManager)state[0],(JoinPoint)state[1]));
         }
       }
