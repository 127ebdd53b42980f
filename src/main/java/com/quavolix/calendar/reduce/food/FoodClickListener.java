/*
 * Handles a tap on one row of HotFoodAdapter, keeping the adapter and that row's category model. A
 * click goes through the AspectJFix aspect's around-click advice with a join point built from the
 * static part set up in the class initializer. The body then opens the food detail screen for the
 * model's category id and logs an analytics event.
 */
package com.quavolix.calendar.reduce.food;

import android.view.View;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.reduce.activity.FoodDetailActivity;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.framework.statistics.GaController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.HashMap;

class FoodClickListener implements View.OnClickListener {
    final HotFoodAdapter adapter;
    final ReduceCategoryModel model;

    FoodClickListener(HotFoodAdapter hotFoodAdapter, ReduceCategoryModel category) {
        adapter = hotFoodAdapter;
        model = category;
    }

    /**
     * Neither v nor joinPoint is read. The body starts FoodDetailActivity with the application
     * context and the model's category id, then sends an "/event" record with event "swk_swxq" and
     * action "2" through GaController.
     */
    final static void openFoodDetail(FoodClickListener foodClickListener, View v, JoinPoint joinPoint) {
        FoodDetailActivity.entryActivity(AppContextHolder.getContext(), foodClickListener.model.getCategoryId(), true, true, true);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("event", "swk_swxq");
        params.put("action", "2");
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    private static JoinPoint.StaticPart joinPoint;

    @Override
    public void onClick(View v) {
        try {
            JoinPoint.StaticPart staticPart = joinPoint;
            // The array order (listener, view, join point) matches the parameters of
            // openFoodDetail.
            final Object[] objArr = new Object[]{this, v, Factory.makeJP(staticPart, this, this, v)};
            AspectJFix.aspectOf().aroundOnClick(new AjcClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The Throwable from the advice is rethrown unchanged instead of being wrapped in a
            // RuntimeException.
            throw sneakyThrow(throwable);
        }
    }

    // 不包装直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static {
        Factory factory = new Factory("HotFoodAdapter.java", FoodClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.reduce.food.HotFoodAdapter$1", "android.view.View", "v", "", "void"), 99);
    }
}
