/*
 * Wraps one picture grid item click so around advice can run the real click body later.
 */
package com.quavolix.crsdk.dialog;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SmallVideoDialog$2$AjcClosure1 extends AroundClosure {
   public SmallVideoDialog$2$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      // Indexes must match the state array built in onItemClick; position and id come back
      // unboxed, and the args parameter is ignored.
      SmallVideoDialog$2.onItemClick_aroundBody0((SmallVideoDialog$2)state[0], (AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint)state[5]);
      return null;
   }
}
