/*
 * Handles taps on the hot-food screen's back icon. onClick builds an AspectJ join point and a
 * BackClickClosure2 over this, view and join point, then passes it to AspectJFix.aroundOnClick.
 * onBackClicked, which takes the same three values, calls the activity's onBackPressed.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReduceHotFoodActivity$BackClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPointSignature;
   final ReduceHotFoodActivity activity;

   static {
      Factory factory = new Factory("ReduceHotFoodActivity.java", ReduceHotFoodActivity$BackClickListener.class);
      // The static join-point part for onClick(View) is made once, when the class loads, and
      // shared by every click.
      joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.ReduceHotFoodActivity$1", "android.view.View", "v", "", "void"), 105);
   }

   ReduceHotFoodActivity$BackClickListener(ReduceHotFoodActivity activity) {
      this.activity = activity;
   }

   /**
    * The view and joinPoint arguments are not used; only the held activity matters.
    */
   static final void onBackClicked(ReduceHotFoodActivity$BackClickListener listener, View view, JoinPoint joinPoint) {
      listener.activity.onBackPressed();
   }

   @Override
   public void onClick(View view) {
      try {
         AspectJFix aspect = AspectJFix.getInstance();
         // The state order (listener, view, join point) is what the closure receives as its state.
         ProceedingJoinPoint closure = new BackClickClosure2(new Object[]{this, view, Factory.makeJP(joinPointSignature, this, this, view)}).linkClosureAndJoinPoint(69648);
         aspect.aroundOnClick(closure);
      } catch (Throwable thrown) {
         // Any throwable from aroundOnClick, checked or not, is rethrown as is through rethrow.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
