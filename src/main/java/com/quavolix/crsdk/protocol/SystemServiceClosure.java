/*
 * Closure handed to the AspectJ around advice for isNetworkAvailable's getSystemService call. Its
 * state holds, in order, the function instance, the Context, the service name and the join point.
 */
package com.quavolix.crsdk.protocol;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
   public SystemServiceClosure(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] paramArrayOfObject) {
      // Ignores its argument and replays the captured state into getSystemServiceBody.
      Object[] array = (Object[]) this.state;
      return ICRLocationFunction.getSystemServiceBody((ICRLocationFunction) array[0], (Context) array[1], (String) array[2], (JoinPoint) array[3]);

   }
}
