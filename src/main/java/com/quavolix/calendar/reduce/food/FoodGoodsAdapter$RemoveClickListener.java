/*
 * Handles taps on a food row's delete icon. onClick builds an AspectJ join point and a
 * RemoveClickClosure over the values this, view and join point, then passes the closure to
 * AspectJFix.aroundOnClick. The closure's run method calls the static onRemoveClicked. That method
 * removes the food at the captured position from the adapter's foods list and refreshes the grid.
 * It then notifies the adapter's listener, either right away or through a delayed
 * RemoveFoodCallback when the list has become empty.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FoodGoodsAdapter$RemoveClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart joinPointSignature;
   final FoodGoodsAdapter adapter;
   /**
    * Index into adapter.foods, fixed when getView built this row.
    */
   final int position;

   static {
      Factory factory = new Factory("FoodGoodsAdapter.java", FoodGoodsAdapter$RemoveClickListener.class);
      // The static join-point part describing onClick(View) is built once, when the class loads,
      // and reused on every click.
      joinPointSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.FoodGoodsAdapter$3", "android.view.View", "v", "", "void"), 127);
   }

   FoodGoodsAdapter$RemoveClickListener(FoodGoodsAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   static final void onRemoveClicked(FoodGoodsAdapter$RemoveClickListener listener, View view, JoinPoint joinPoint) {
      try {
         // The food is read before it is removed so it can still be passed to the listener once it
         // has left the list.
         ReduceFoodDo food = (ReduceFoodDo)listener.adapter.foods.get(listener.position);
         listener.adapter.foods.remove(listener.position);
         listener.adapter.gridView.notifyDataSetChanged();
         if(listener.adapter.listener != null) {
            // For example, removing the only item leaves size 0, so the listener is called through
            // gridView.postDelayed 50 ms later; with items left it is called at once.
            if(listener.adapter.foods.size() == 0) {
               listener.adapter.gridView.postDelayed(new FoodGoodsAdapter$RemoveClickListener$RemoveFoodCallback(listener, food), 50L);
            } else {
               listener.adapter.listener.onFoodRemoved(food);
            }
         }
      } catch (Exception e) {
         // Any Exception, such as an out-of-range position, is printed and swallowed rather than
         // passed up to the click dispatch.
         e.printStackTrace();
      }
   }

   @Override
   public void onClick(View view) {
      try {
         AspectJFix aspect = AspectJFix.getInstance();
         // The state array order (listener, view, join point) must match the indexes that
         // RemoveClickClosure.run reads.
         ProceedingJoinPoint closure = new RemoveClickClosure(new Object[]{this, view, Factory.makeJP(joinPointSignature, this, this, view)}).linkClosureAndJoinPoint(69648);
         aspect.aroundOnClick(closure);
      } catch (Throwable thrown) {
         // Checked throwables from aroundOnClick are rethrown unchanged; rethrow lets them pass
         // without a throws clause.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
