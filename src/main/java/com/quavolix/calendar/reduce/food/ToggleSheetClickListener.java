/*
 * Toggles the bottom sheet from a cart tap: an expanded sheet collapses, and any other state opens
 * it only when the food list is non-empty, so an empty cart never expands.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

class ToggleSheetClickListener implements View.OnClickListener {
    final FoodHomeBehaviorHelper behavior;

    ToggleSheetClickListener(FoodHomeBehaviorHelper behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onClick(View v) {
        if (behavior.isSheetExpanded()) {
            behavior.collapseSheet();
        } else if (behavior.foods.size() > 0) {
            behavior.expandSheet();
        }
    }
}
