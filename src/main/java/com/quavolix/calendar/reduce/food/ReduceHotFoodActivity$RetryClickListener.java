/*
 * Handles taps on the loading or status view of the hot-food screen. onClick wraps this, view and
 * a join point in a RetryClickClosure and passes it to AspectJFix.aroundOnClick. onRetryClicked,
 * which takes those values, calls the activity's loadData.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReduceHotFoodActivity$RetryClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPointSignature;
   final ReduceHotFoodActivity activity;

   static {
      Factory factory = new Factory("ReduceHotFoodActivity.java", ReduceHotFoodActivity$RetryClickListener.class);
      // Built once, when the class loads, and reused for every join point this listener creates.
      joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.ReduceHotFoodActivity$3", "android.view.View", "v", "", "void"), 125);
   }

   ReduceHotFoodActivity$RetryClickListener(ReduceHotFoodActivity activity) {
      this.activity = activity;
   }

   static final void onRetryClicked(ReduceHotFoodActivity$RetryClickListener listener, View view, JoinPoint joinPoint) {
      // Fetches with the activity's current pageIndex. For example, after a failed first load
      // pageIndex is still 1, so a retry asks for page 1 again.
      listener.activity.loadData();
   }

   @Override
   public void onClick(View view) {
      try {
         AspectJFix aspect = AspectJFix.getInstance();
         // The array order (listener, view, join point) defines the closure's state layout.
         ProceedingJoinPoint closure = new RetryClickClosure(new Object[]{this, view, Factory.makeJP(joinPointSignature, this, this, view)}).linkClosureAndJoinPoint(69648);
         aspect.aroundOnClick(closure);
      } catch (Throwable thrown) {
         // Throwables from the aspect are rethrown unchanged; rethrow skips checked-exception
         // declarations.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
