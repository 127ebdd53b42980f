/*
 * Parses a nutrition response body into three parts: overall nutrient figures, nutrient lists per
 * meal, and meal statuses keyed by meal type. BaseNetEvent handles the HttpResult first; the
 * constructor then reads dataString without checking isSuccess. parseNutrition turns each nutrient
 * object into a FoodNutritionModel. A parse error is caught and printed, and fields keep whatever
 * was filled in before the failure.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.FoodNutritionModel;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FoodNutritionEvent extends BaseNetEvent {

    /**
     * Created before any parsing starts, so it is non-null after construction even when the body
     * is malformed.
     */
    public ArrayList<FoodNutritionModel> totalNutrition;
    /**
     * Keyed by meal type. It stays null if parsing fails before the per-meal array is reached.
     */
    public HashMap<Integer, ArrayList<FoodNutritionModel>> everyMealNutrition;
    /**
     * Filled in step with everyMealNutrition, from the same meal objects and with the same keys.
     */
    public HashMap<Integer, Integer> mealStatus;

    public FoodNutritionEvent(HttpResult result, long time) {
        super(result, time);
        try {
            totalNutrition = new ArrayList<>();
            JSONObject object = new JSONObject(dataString);
            JSONArray totalJsonArray = object.getJSONArray("total_nutrition");
            for (int index = 0; index < totalJsonArray.length(); index++) {
                JSONObject itemObject = totalJsonArray.getJSONObject(index);
                FoodNutritionModel foodNutrition = parseNutrition(itemObject);
                totalNutrition.add(foodNutrition);
            }

            everyMealNutrition = new HashMap<>();
            mealStatus = new HashMap<>();
            JSONArray everyMealArray = object.getJSONArray("every_meal_nutrition");
            for (int index = 0; index < everyMealArray.length(); index++) {
                JSONObject mealObject = everyMealArray.getJSONObject(index);
                // A missing type reads as 0. A repeated type replaces the earlier entry in both
                // maps.
                int type = mealObject.optInt("type");
                int status = mealObject.optInt("status");
                // The status is stored before the nutrient list is read. So a meal with no
                // nutrition array keeps its status entry; the null array then throws inside the
                // loop, and later meals are skipped.
                mealStatus.put(type, status);
                ArrayList<FoodNutritionModel> nutritionList = new ArrayList<>();
                JSONArray nutritionArray = mealObject.optJSONArray("nutrition");
                for (int i = 0; i < nutritionArray.length(); i++) {
                    FoodNutritionModel nutritionModel = parseNutrition(nutritionArray.getJSONObject(i));
                    nutritionList.add(nutritionModel);
                }
                everyMealNutrition.put(type, nutritionList);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Following org.json opt defaults, missing numbers become NaN and a missing name becomes an
     * empty string. A null object yields a model with no fields set.
     */
    private FoodNutritionModel parseNutrition(JSONObject object) {
        FoodNutritionModel foodNutrition = new FoodNutritionModel();
        if (object != null) {
            foodNutrition.setName(object.optString("name"));
            foodNutrition.setMin(object.optDouble("min"));
            foodNutrition.setMax(object.optDouble("max"));
            foodNutrition.setIntake(object.optDouble("intake"));
        }
        return foodNutrition;
    }
}
