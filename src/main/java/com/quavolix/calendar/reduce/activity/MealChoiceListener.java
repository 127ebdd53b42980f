/*
 * Takes the meal picked in the add-food dialog and opens the food home page for that meal and the
 * activity's clickTime day, with the activity as the result receiver. Cancelling does nothing.
 */
package com.quavolix.calendar.reduce.activity;

import com.quavolix.calendar.reduce.controller.ReduceFoodController;
import com.quavolix.calendar.reduce.dialog.SelectEatMealTimeDialog;

class MealChoiceListener implements SelectEatMealTimeDialog.MealSelectListener {

    /**
     * Reached through the add-food listener, which supplies both the activity and its clickTime.
     */
    final AddFoodClickListener listener;

    MealChoiceListener(AddFoodClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMealSelected(int mealType) {
        ReduceFoodController.getInstance().openFoodHomeForResult(listener.activity, mealType, listener.activity.clickTime);
    }

    @Override
    public void OnCancle() {
        //没有操作取消
    }
}
