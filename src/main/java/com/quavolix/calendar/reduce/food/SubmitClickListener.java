/*
 * Starts the food submission on a tap, then logs an analytics event whose public_type comes from
 * the helper's isYyfx flag.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.oblatia.framework.statistics.GaController;

import java.util.HashMap;

import app.AppContextHolder;

class SubmitClickListener implements View.OnClickListener {
    final FoodHomeBehaviorHelper behavior;

    SubmitClickListener(FoodHomeBehaviorHelper behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onClick(View v) {
        behavior.submitFoods();
        // The event is logged unconditionally, not only when the save later reports a positive
        // count.
        HashMap<String, String> data = new HashMap<>();
        data.put("event", "tjys_wc");
        data.put("public_type", behavior.isYyfx ? "yyfxhome" : "yjshome");
        data.put("action", "2");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", data);
    }
}
