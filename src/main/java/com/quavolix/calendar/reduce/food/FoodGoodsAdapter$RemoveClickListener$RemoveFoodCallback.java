/*
 * Deferred task that passes a removed food to the adapter's action listener; the delete-click
 * handler posts it with a 50 ms delay when a removal leaves the food list empty.
 */
package com.quavolix.calendar.reduce.food;

import com.quavolix.calendar.reduce.model.ReduceFoodDo;

class FoodGoodsAdapter$RemoveClickListener$RemoveFoodCallback implements Runnable {
            final FoodGoodsAdapter$RemoveClickListener removeListener;
            final ReduceFoodDo food;

            FoodGoodsAdapter$RemoveClickListener$RemoveFoodCallback(FoodGoodsAdapter$RemoveClickListener removeListener, ReduceFoodDo food) {
                this.removeListener = removeListener;
                this.food = food;
            }

            @Override
            public void run() {
                // The listener is read when the task runs, after the delay, not when it was
                // posted.
                this.removeListener.adapter.listener.onFoodRemoved(this.food);
            }
        }
