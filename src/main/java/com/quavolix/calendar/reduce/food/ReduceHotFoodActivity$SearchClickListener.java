/*
 * Handles taps on the hot-food screen's search box. onClick wraps this, view and a join point in a
 * SearchClickClosure2 for AspectJFix.aroundOnClick. onSearchClicked opens ReduceFoodSearchActivity
 * for a result using the activity's meal type, then records a "/search-static" analytics event
 * tagged with that meal type's code.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.oblatia.framework.statistics.GaController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;

class ReduceHotFoodActivity$SearchClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPointSignature;
   final ReduceHotFoodActivity activity;

   static {
      Factory factory = new Factory("ReduceHotFoodActivity.java", ReduceHotFoodActivity$SearchClickListener.class);
      // The static join-point part for onClick(View) is created once, when the class loads.
      joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.ReduceHotFoodActivity$2", "android.view.View", "v", "", "void"), 112);
   }

   ReduceHotFoodActivity$SearchClickListener(ReduceHotFoodActivity activity) {
      this.activity = activity;
   }

   static final void onSearchClicked(ReduceHotFoodActivity$SearchClickListener listener, View view, JoinPoint joinPoint) {
      ReduceHotFoodActivity activity = listener.activity;
      // The search screen is started for a result with the activity's mealsType, -1L, a new empty
      // list, 2 and ENERGY_SEARCH.
      ReduceFoodSearchActivity.entryActivityForResult(activity, activity.mealsType, -1L, new ArrayList(), 2, ReduceFoodSearchActivity.ENERGY_SEARCH);
      // The prefix_nav value comes from ReduceController's code for the same mealsType that was
      // passed to the search screen.
      String prefixNav = ReduceController.getInstance().getTypeCode(listener.activity.mealsType);
      // The event carries fixed func and pos_id values plus the meal code, and is sent after
      // navigation has started.
      HashMap map = new HashMap();
      map.put("func", "1");
      map.put("pos_id", "30");
      map.put("prefix_nav", prefixNav);
      GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", map);
   }

   @Override
   public void onClick(View view) {
      try {
         AspectJFix aspect = AspectJFix.getInstance();
         // The closure state order (listener, view, join point) must match what the closure reads.
         ProceedingJoinPoint closure = new SearchClickClosure2(new Object[]{this, view, Factory.makeJP(joinPointSignature, this, this, view)}).linkClosureAndJoinPoint(69648);
         aspect.aroundOnClick(closure);
      } catch (Throwable thrown) {
         // Rethrows whatever aroundOnClick throws without wrapping it.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
