/*
 * Lets around advice proceed into DeviceUtils2.getAndroidIdInfoWrapper, which gets its arguments
 * from the array stored at construction.
 */
package com.oblatia.sdk.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DevicesInfoContextClosureM extends AroundClosure {
      public DevicesInfoContextClosureM(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          // run ignores its own args, and state must be Context, UniqueIdUtils.DEVICES_INFO,
          // JoinPoint in that order, or a cast throws.
          return DeviceUtils2.getAndroidIdInfoWrapper((Context)state[0],(UniqueIdUtils.DEVICES_INFO)state[1],(JoinPoint)state[2]);
         }
       }
