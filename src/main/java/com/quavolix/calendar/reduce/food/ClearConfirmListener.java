/*
 * Acts on the clear-all dialog's answer. Cancel does nothing. OK empties the helper's food list,
 * redraws the grid and the cart, and blanks the cached cart for the current meal type.
 */
package com.quavolix.calendar.reduce.food;

import com.quavolix.calendar.reduce.util.ReducePreferences;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ClearConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final ClearAllClickListener listener;

    ClearConfirmListener(ClearAllClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancle() {
        // Do nothing
    }

    @Override
    public void onOk() {
        listener.behavior.foods.clear();
        listener.behavior.refreshGrid(listener.behavior.foods);
        listener.behavior.refreshCartView();
        // An empty string is also what saveFoodsToCache and onFoodRemoved store for an empty cart.
        ReducePreferences.getInstance().saveCartGoods(listener.behavior.mealType, "");
    }
}
