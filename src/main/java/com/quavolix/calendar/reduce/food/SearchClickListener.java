/*
 * Handles taps on the search box by passing each click through AspectJFix's aroundOnClick, like
 * the back button. The click's effect is in onSearchClick, which opens the search screen for a
 * result and then logs a "/search-static" analytics event. The screen's meal type, date, current
 * food list and banner flag, all read from the activity, decide what the search screen receives.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.oblatia.framework.statistics.GaController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.AppContextHolder;

class SearchClickListener implements View.OnClickListener {
    final ReduceFoodHomeActivity activity;

    SearchClickListener(ReduceFoodHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure packs the listener, the view and a join point built from the static part
            // made when the class loads.
            AspectJFix.getInstance().aroundOnClick(new SearchClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onSearchClick(SearchClickListener searchClickListener, View view, JoinPoint joinPoint) {
        // The search screen gets a new ArrayList copy of the helper's foods, so changes to that
        // list do not alter the helper's own list. A banner start picks FOOD_SEARCH; any other
        // start picks DEFAULT_SEARCH.
        ReduceFoodSearchActivity.entryActivityForResult(searchClickListener.activity, searchClickListener.activity.mealType, searchClickListener.activity.dateMillis, new ArrayList<ReduceFoodDo>(searchClickListener.activity.foodPresenter.getFoods()), 0, searchClickListener.activity.fromBanner ? ReduceFoodSearchActivity.FOOD_SEARCH : ReduceFoodSearchActivity.DEFAULT_SEARCH);
        Map<String, String> params = new HashMap<>();
        params.put("func", "1");
        params.put("pos_id", "31");

        String mealName = ReduceController.getInstance().getTypeCode(searchClickListener.activity.mealType);
        // prefix_nav is added only when the meal type maps to a code; otherwise the event is sent
        // with func and pos_id alone.
        if (mealName != null) {
            params.put("prefix_nav", mealName);
        }
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/search-static", params);
    }

    // rethrows a checked throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any throwable leave unwrapped; the RuntimeException return type
        // only lets callers write this as a throw.
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ReduceFoodHomeActivity.java", SearchClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity$5", "android.view.View", "v", "", "void"), 263);
    }
}
