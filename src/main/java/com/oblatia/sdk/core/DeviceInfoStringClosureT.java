/*
 * Lets around advice proceed into NetworkUtils.getServiceForConnectionState, which gets its
 * arguments from the array stored at construction.
 */
package com.oblatia.sdk.core;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeviceInfoStringClosureT extends AroundClosure {
      public DeviceInfoStringClosureT(Object[] args) {
      super(args);
    }
  
    @Override
    public Object run(Object[] args) {
          Object[] state = this.state;
          // run ignores its own args, and state must be Context, String, JoinPoint in that exact
          // order, or a cast throws.
          return NetworkUtils.getServiceForConnectionState((Context)state[0],(String)state[1],(JoinPoint)state[2]);
         }
       }
