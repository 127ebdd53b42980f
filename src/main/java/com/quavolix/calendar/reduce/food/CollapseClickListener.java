/*
 * Collapses the helper's bottom sheet on a tap; the helper attaches it to the mask view, which is
 * visible whenever the sheet is not collapsed.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final FoodHomeBehaviorHelper behavior;

    CollapseClickListener(FoodHomeBehaviorHelper behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onClick(View v) {
        behavior.collapseSheet();
    }
}
