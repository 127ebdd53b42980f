/*
 * Handles a tap on the clear-all control by showing a confirmation dialog that ignores taps
 * outside it. Nothing is cleared here; ClearConfirmListener empties the cart only when OK is
 * chosen.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ClearAllClickListener implements View.OnClickListener {
    final FoodHomeBehaviorHelper behavior;

    ClearAllClickListener(FoodHomeBehaviorHelper behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(behavior.activity,
                DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_4),
                null);
        dialog.setButtonOkText(DynamicLangController.getString(R.string.calendar_FoodHomeBehaviorHelper_string_5));
        dialog.setCanceledOnTouchOutside(false);
        // Passes itself so the confirm listener can reach the helper through the behavior field.
        dialog.setOnClickListener(new ClearConfirmListener(this));
        dialog.show();
    }
}
