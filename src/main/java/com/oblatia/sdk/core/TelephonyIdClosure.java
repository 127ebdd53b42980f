package com.oblatia.sdk.core;

import android.telephony.TelephonyManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * run ignores its arguments. State is TelephonyManager then JoinPoint, and the result passes
 * through Conversions.intObject.
 */
public class TelephonyIdClosure extends AroundClosure {
      public TelephonyIdClosure(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          return Conversions.intObject(DeviceUtils2.getPhoneTypeValue((TelephonyManager)state[0],(JoinPoint)state[1]));
         }
       }
