/*
 * Applies the result of a mark-done request. On success it sets the meal's status to 2, refreshes
 * the meal grid so bindMealView shows the done state, and calls the activity's showLoadData. A
 * failed event changes nothing.
 */
package com.quavolix.calendar.reduce.adapter;

import com.oblatia.period.base.event.BaseNetEvent;

import common.callback.Callback2;

class MarkMealDoneCallback implements Callback2<BaseNetEvent> {
    final MarkMealDoneClickListener listener;

    MarkMealDoneCallback(MarkMealDoneClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(BaseNetEvent t) {
        if (t.isSuccess) {
            listener.adapter.mealStatusMap.put(listener.meal, 2);
            listener.adapter.mealGrid.refresh();
            listener.adapter.activity.showLoadData();
        }
    }
}
