/*
 * Fills the nested grid of one meal row with one line per nutrient. Each line shows the name with
 * a status suffix, the intake to one decimal, and the suggested min-max range. A null list becomes
 * an empty one, so the grid then shows no lines.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.FoodNutritionModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.ArrayList;

public class NutritionItemAdapter implements LinearGrid.Adapter {
    private ArrayList<FoodNutritionModel> nutritionItems;
    private LinearGrid gridView;
    public NutritionItemAdapter(LinearGrid gridView, ArrayList<FoodNutritionModel> nutritionItems) {
        this.gridView = gridView;
        this.nutritionItems = nutritionItems;
        if (nutritionItems == null) {
            this.nutritionItems = new ArrayList<>();
        }
        // This is set on the grid passed in, so building the adapter changes that grid's divider
        // even before the adapter is attached to it.
        this.gridView.setDividerHeight(16.0f);
    }

    @Override
    public int getCount() {
        return nutritionItems.size();
    }

    @Override
    public View getView(int position, View v) {
        // A fresh view is inflated for each position and the passed view v is never reused.
        View mView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(
                R.layout.food_analysis_nutrition_item, null);

        TextView nutritionNameTv = mView.findViewById(R.id.food_analysis_nutrition_name_tv);
        TextView nutritionEatTv = mView.findViewById(R.id.food_analysis_nutrition_eat_tv);
        TextView nutritionSuggestTv = mView.findViewById(R.id.food_analysis_nutrition_suggest_tv);
        FoodNutritionModel model = nutritionItems.get(position);
        String name;
        // Above max adds FoodNutritionAdapter string_1 and the iocn_sheru_chao icon. Below min
        // adds string_2 and iocn_sheru_shao. Otherwise it adds string_3 and sets no icon. Both
        // bounds count as in range, so an intake equal to max or min takes the last branch.
        if (model.getIntake() > model.getMax()) {
            name = model.getName() + DynamicLangController.getPluginString(R.string.calendar_FoodNutritionAdapter_string_1);
            nutritionEatTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iocn_sheru_chao, 0);
        } else if (model.getIntake() < model.getMin()) {
            name = model.getName() + DynamicLangController.getPluginString(R.string.calendar_FoodNutritionAdapter_string_2);
            nutritionEatTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iocn_sheru_shao, 0);
        } else {
            name = model.getName() + DynamicLangController.getPluginString(R.string.calendar_FoodNutritionAdapter_string_3);
        }
        nutritionNameTv.setText(name);
        nutritionEatTv.setText(DoubleUtil.formatHalfUp(model.getIntake(), DoubleUtil.oneDecimalFormat));
        // Both bounds are rounded half-up with integerFormat and joined by a hyphen, giving a line
        // such as 50-65.
        nutritionSuggestTv.setText(DoubleUtil.formatHalfUp(model.getMin(), DoubleUtil.integerFormat) + "-" + DoubleUtil.formatHalfUp(model.getMax(), DoubleUtil.integerFormat));
        return mView;
    }
}
