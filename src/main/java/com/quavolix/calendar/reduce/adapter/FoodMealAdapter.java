/*
 * Fills a LinearGrid with three meal rows for one day's food analysis. setData stores the
 * nutrition lists, meal statuses, date, day food and per-meal calorie ranges, then refreshes the
 * grid, which calls getView for each row. Before setData, dayFood is null and each row is inflated
 * but left unbound. Each bound row shows one of four states: the meal's calories and nutrient
 * details, a done notice, the mark-done and add buttons, or nothing. The row listeners keep this
 * adapter and read or update its package-level fields, such as mealStatusMap and mealGrid.
 */
package com.quavolix.calendar.reduce.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarStatistics;
import com.quavolix.calendar.reduce.activity.FoodAnalysisActivity;
import com.quavolix.calendar.reduce.addfood.model.ReduceFoodDoWrapByDay;
import com.quavolix.calendar.reduce.model.FoodNutritionModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.view.FoodBmiView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

public class FoodMealAdapter implements LinearGrid.Adapter {
    FoodAnalysisActivity activity;
    /**
     * Foods of the day keyed by meal number; a meal present here counts as recorded, and its row
     * shows details whatever its status.
     */
    Map<Integer, CopyOnWriteArrayList<ReduceFoodDo>> dayAllFood;
    /**
     * Nutrient list per meal number, used for the tip text and the nested nutrient grid; only a
     * non-null argument to setData replaces it.
     */
    private HashMap<Integer, ArrayList<FoodNutritionModel>> nutritionMap;
    /**
     * Status per meal number; bindMealView treats value 2 as done, and MarkMealDoneCallback writes
     * 2 after a successful request.
     */
    HashMap<Integer, Integer> mealStatusMap;

    /**
     * Calorie range per meal as (min, max); a meal's calories above max, below min or in between
     * decide its tag and bar range.
     */
    private Pair<Integer, Integer> breakfastRange;
    private Pair<Integer, Integer> lunchRange;
    private Pair<Integer, Integer> dinnerRange;

    LinearGrid mealGrid;
    /**
     * Day being shown; the click listeners read it at click time to build the request date and the
     * screen argument.
     */
    Calendar selectedDate;
    private ReduceFoodDoWrapByDay dayFood;

    public FoodMealAdapter(FoodAnalysisActivity activity, LinearGrid mealGrid) {
        this.activity = activity;
        this.mealGrid = mealGrid;
        nutritionMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        // Always three rows, one per meal; getView maps positions 0, 1 and 2 to meals 1, 2 and 3.
        return 3;
    }

    @Override
    public View getView(int position, View v) {
        // A new view is inflated on every call and v is not used, so each refresh rebuilds the
        // rows and their listeners.
        View mView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(
                R.layout.food_analysis_meal_item, null);

        // meals: 1 breakfast, 2 lunch, 3 dinner
        switch (position) {
            case 0:
                bindMealView(mView, 1);
                break;
            case 1:
                bindMealView(mView, 2);
                break;
            case 2:
                bindMealView(mView, 3);
                break;
        }
        return mView;
    }

    /**
     * Event tag per meal, shared by the exposure tracking and both button listeners; any value
     * outside 1 to 3 falls back to the breakfast tag.
     */
    final String getMealTag(int meal) {
        switch (meal) {
            case 1:
                return "tzgl_yyfxhome_sancangk_zaoc";
            case 2:
                return "tzgl_yyfxhome_sancangk_wuc";
            case 3:
                return "tzgl_yyfxhome_sancangk_wanc";
            default:
                return "tzgl_yyfxhome_sancangk_zaoc";
        }
    }

    /**
     * Decides whether an unrecorded, not-done meal offers its buttons. When selectedDate falls on
     * today, the hour is read from selectedDate and compared with 10, 15 or 20 for meals 1, 2 and
     * 3. For example, an hour of 12 shows breakfast but not lunch. On any other day the buttons
     * show unless the date is in the future.
     */
    private boolean shouldShowAddButton(int meal) {
        if (CalendarHelper.isSameDay(selectedDate, Calendar.getInstance())) {
            int hour = selectedDate.get(Calendar.HOUR_OF_DAY);
            switch (meal) {
                case 1:
                    return hour >= 10;
                case 2:
                    return hour >= 15;
                case 3:
                    return hour >= 20;
                default:
                    return false;
            }
        } else {
            return !CalendarHelper.isFutureDate(selectedDate);
        }
    }

    /**
     * Binds one meal row. It looks up the views, then picks the name, icon and calorie tag by
     * meal, then applies exactly one of four states. The three click listeners are attached unless
     * dayFood is null.
     */
    private void bindMealView(View root, int meal) {
        root.setVisibility(View.VISIBLE);
        TextView mealNameTv = root.findViewById(R.id.food_analysis_meal_name_tv);
        TextView mealTipTv = root.findViewById(R.id.food_analysis_meal_tip_tv);
        TextView mealMcBtn = root.findViewById(R.id.food_analysis_meal_mc_btn);
        TextView mealAddBtn = root.findViewById(R.id.food_analysis_meal_add_btn);
        LinearLayout mealDetailLl = root.findViewById(R.id.food_analysis_meal_detail_ll);
        TextView mealKaTv = root.findViewById(R.id.food_analysis_meal_ka_tv);
        TextView mealKaTagTv = root.findViewById(R.id.food_analysis_meal_ka_tag_tv);
        FoodBmiView mealBmiView = root.findViewById(R.id.food_analysis_meal_bmi_v);
        RelativeLayout nutritionBarRl = root.findViewById(R.id.food_analysis_meal_nutrition_bar_rl);
        ImageView nutritionArrowIv = root.findViewById(R.id.food_analysis_meal_nutrition_arrow_iv);
        LinearLayout nutritionDetailLl = root.findViewById(R.id.food_analysis_meal_nutrition_detail_ll);
        LinearGrid nutritionGrid = root.findViewById(R.id.food_analysis_meal_nutrition_lg);

        // With no day food there is nothing to bind, so the row stays visible, unfilled and
        // without listeners.
        if (dayFood == null) {
            return;
        }

        double kaCount = dayFood.getEatTotalCalorie(meal);

        String mealName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_1);
        String kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_2);
        // These defaults match breakfast; the switch overwrites them for meals 1 to 3.
        int tagBg = R.drawable.green_all_radius4;
        int icon = R.drawable.icon_zaocan;
        float kaMin = breakfastRange.getFirst();
        float kaMax = breakfastRange.getSecond();
        switch (meal) {
            case 1:
                mealName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_1);
                icon = R.drawable.icon_zaocan;
                // Above max gives string_3 on red, below min gives string_4 on blue, and otherwise
                // string_5 on the green default. Both bounds count as in range. For example, with
                // a range of 300 to 500, 520 kcal takes red, 250 takes blue, and 400 or 500 stays
                // green.
                if (kaCount > breakfastRange.getSecond()) {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_3);
                    tagBg = R.drawable.red_all_radius4;
                } else if (kaCount < breakfastRange.getFirst()) {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_4);
                    tagBg = R.drawable.blue_all_radius4;
                } else {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_5);
                }
                kaMin = breakfastRange.getFirst();
                kaMax = breakfastRange.getSecond();
                break;
            case 2:
                mealName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_6);
                icon = R.drawable.icon_wucan;
                if (kaCount > lunchRange.getSecond()) {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_3);
                    tagBg = R.drawable.red_all_radius4;
                } else if (kaCount < lunchRange.getFirst()) {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_4);
                    tagBg = R.drawable.blue_all_radius4;
                } else {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_5);
                }
                kaMin = lunchRange.getFirst();
                kaMax = lunchRange.getSecond();
                break;
            case 3:
                mealName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_7);
                icon = R.drawable.icon_wancan;
                if (kaCount > dinnerRange.getSecond()) {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_3);
                    tagBg = R.drawable.red_all_radius4;
                } else if (kaCount < dinnerRange.getFirst()) {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_4);
                    tagBg = R.drawable.blue_all_radius4;
                } else {
                    kaTagName = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_5);
                }
                kaMin = dinnerRange.getFirst();
                kaMax = dinnerRange.getSecond();
                break;
        }

        mealNameTv.setText(mealName);
        mealNameTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        // A recorded meal hides both buttons and shows its calories, tag, range bar and nutrient
        // grid.
        if (dayAllFood != null && dayAllFood.containsKey(meal)) {
            mealMcBtn.setVisibility(View.GONE);
            mealAddBtn.setVisibility(View.GONE);

            // Builds the tip from the meal's nutrients. A nutrient above its max adds its name
            // plus string_8, and one below its min adds its name plus string_4. An in-range
            // nutrient adds an empty piece and increments it. Pieces are joined with spaces.
            ArrayList<FoodNutritionModel> nutritionList = nutritionMap.get(meal);
            String tip = "";
            int it = 0;
            for (FoodNutritionModel foodNutritionModel : nutritionList) {
                String temp = foodNutritionModel.getName();
                if (foodNutritionModel.getIntake() > foodNutritionModel.getMax()) {
                    temp += DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_8);
                } else if (foodNutritionModel.getIntake() < foodNutritionModel.getMin()) {
                    temp += DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_4);
                } else {
                    temp = "";
                    it++;
                }

                if (StringUtils.isEmpty(tip)) {
                    tip = temp;
                } else {
                    tip += " " + temp;
                }
            }

            // When every nutrient is in range, the pieces are replaced by string_2. For example,
            // three nutrients all within their limits give it equal to size, 3. An empty list also
            // takes this branch, since 0 equals 0.
            if (it == nutritionList.size()) {
                tip = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_2);
            }
            // string_10 always prefixes the tip, whether it names nutrients or not.
            tip = DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_10) + tip;

            mealTipTv.setText(tip);
            mealKaTv.setText(DoubleUtil.formatHalfUp(kaCount, DoubleUtil.oneDecimalOptFormat));
            mealKaTagTv.setText(kaTagName);
            mealKaTagTv.setBackgroundResource(tagBg);
            // The bar gets the calories together with the meal's min and max, the same bounds that
            // chose the tag.
            mealBmiView.setRange((float) kaCount, kaMin, kaMax);
            // A new NutritionItemAdapter is built on every bind, and its constructor also sets the
            // nested grid's divider height.
            nutritionGrid.setAdapter(new NutritionItemAdapter(nutritionGrid, nutritionList));
        } else if (mealStatusMap.get(meal) == 2) {
            mealMcBtn.setVisibility(View.GONE);
            mealAddBtn.setVisibility(View.GONE);
            mealDetailLl.setVisibility(View.GONE);
            mealTipTv.setText(DynamicLangController.getPluginString(R.string.calendar_FoodMealAdapter_string_11));
        } else if (shouldShowAddButton(meal)) {
            mealMcBtn.setVisibility(View.VISIBLE);
            mealAddBtn.setVisibility(View.VISIBLE);
            mealTipTv.setText("");
            mealDetailLl.setVisibility(View.GONE);
            CalendarStatistics.getInstance().trackFoodExposure(activity, mealMcBtn, getMealTag(meal));
        } else {
            // Otherwise the whole row is hidden; the listeners below are still attached to its
            // views.
            root.setVisibility(View.GONE);
        }

        // Listeners are attached whatever the state. Each keeps this adapter and reads its fields
        // when clicked, so a click sees the values from the latest setData.
        nutritionBarRl.setOnClickListener(new NutritionToggleListener(this, nutritionDetailLl, nutritionArrowIv));

        mealMcBtn.setOnClickListener(new MarkMealDoneClickListener(this, meal));

        mealAddBtn.setOnClickListener(new AddFoodClickListener(this, meal));
    }

    /**
     * @param nutritionData     每餐的营养素
     * @param statusData        每餐-一餐的状态
     * @param selectedDate      当前日期
     * @param dayFood           当天的食物
     * @param breakfastRange    早餐的热量范围
     * @param lunchRange        午餐的热量范围
     * @param dinnerRange       晚餐的热量范围
     */
    public void setData(HashMap<Integer, ArrayList<FoodNutritionModel>> nutritionData,
                        HashMap<Integer, Integer> statusData,
                        Calendar selectedDate,
                        ReduceFoodDoWrapByDay dayFood,
                        Pair<Integer, Integer> breakfastRange,
                        Pair<Integer, Integer> lunchRange,
                        Pair<Integer, Integer> dinnerRange) {
        // A null nutritionData keeps the previous map. A null statusData is replaced by an empty
        // map, so mealStatusMap itself is never null after this call.
        if (nutritionData != null) {
            this.nutritionMap = nutritionData;
        }
        this.mealStatusMap = statusData;
        if (statusData == null) {
            this.mealStatusMap = new HashMap<>();
        }
        this.selectedDate = selectedDate;
        this.dayFood = dayFood;
        this.breakfastRange = breakfastRange;
        this.lunchRange = lunchRange;
        this.dinnerRange = dinnerRange;
        // dayFood must be non-null here because getDayAllFood is called on it directly. The
        // refresh then rebinds all three rows with the new data.
        dayAllFood = dayFood.getDayAllFood();
        mealGrid.refresh();
    }
}
