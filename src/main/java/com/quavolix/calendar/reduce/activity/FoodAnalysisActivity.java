/*
 * Shows the food analysis for one day, taken from the launch intent. loadData loads the month's
 * food data, and its callback either shows the empty state or calls requestData. requestData sends
 * the day's breakfast, lunch and dinner entries and each meal's suggested intake range to
 * ReduceFoodController.analyzeFoodLog. dataCallback stores the returned FoodNutritionEvent and
 * calls showLoadData, which fills the calorie, nutrient and per-meal views. dayType, dayFoodWrap,
 * the three ranges and allMealsRecorded are shared by these steps, so requestData must run after
 * the load callback has set them.
 */
package com.quavolix.calendar.reduce.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity;
import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager;
import com.quavolix.calendar.reduce.addfood.model.ReduceFoodDoWrapByDay;
import com.quavolix.calendar.reduce.adapter.FoodMealAdapter;
import com.quavolix.calendar.reduce.controller.ReduceFoodController;
import com.quavolix.calendar.reduce.model.FoodNutritionModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import common.callback.Callback2;
import home.reduce.FoodNutritionEvent;
import home.reduce.ReduceFoodListWrapper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 食物分析页
 */
@ActivityProtocol("/reduce/foodAnalysis")
public class FoodAnalysisActivity extends TorneViaActivity {

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added. time is
     * the day in epoch milliseconds, which initData reads back.
     */
    public static void entryActivity(long time) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), FoodAnalysisActivity.class);
        intent.putExtra(KEY_TIME, time);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Extra key written by entryActivity and read by initData.
     */
    private static final String KEY_TIME = "time_key";
    private ReduceAddFoodManager foodController;
    private Calendar calendar;
    /**
     * Day value from getBaseCalorie. It is passed to getMealSuggestRange and to analyzeFoodLog.
     */
    private int dayType;

    /**
     * Meals of the day keyed by meal type. Keys 1 to 3 are sent for analysis, and key 5 alone
     * counts as no record.
     */
    private ReduceFoodDoWrapByDay dayFoodWrap;// 饮食数据
    /**
     * First is the meal's minimum intake and second its maximum, as buildIntakeJson writes them.
     */
    private Pair<Integer, Integer> breakfastRange;
    private Pair<Integer, Integer> lunchRange;
    private Pair<Integer, Integer> dinnerRange;
    /**
     * Set by requestData when all three main meal keys were counted, or by showLoadData from the
     * meal status. It decides whether the nutrient summary or the add tip is shown.
     */
    private boolean allMealsRecorded; //是否录入了三餐数据
    /**
     * Last analysis result, stored by dataCallback and read only by showLoadData.
     */
    private FoodNutritionEvent loadResult;

    private ScrollView scrollView;
    /**
     * Package-visible because RetryClickListener sets its status directly.
     */
    LoadingView loadingView;
    private RelativeLayout emptyBgLayout;
    private TextView allKaText;
    private LinearLayout sportKaLayout;
    private TextView sportKaText;
    private TextView addTipText;
    private LinearLayout yyLayout;
    private TextView tsText;
    private TextView tsTagText;
    private TextView zfText;
    private TextView zfTagText;
    private TextView dbzText;
    private TextView dbzTagText;
    private TextView yySuggestText;
    private LinearGrid mealsGrid;
    private FoodMealAdapter mealAdapter;
    /**
     * Day in milliseconds from the intent. It is 0 when the extra is missing, which puts calendar
     * at the epoch. MealChoiceListener also passes it on when it opens the food home page.
     */
    long clickTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_analysis;
    }

    private void initData() {
        clickTime = getIntent().getLongExtra(KEY_TIME, 0L);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(clickTime);
        // Title is the formatted date followed by a localized suffix.
        getTitleBar().setTitle(CalendarHelper.formatLocalDateAlt(calendar) + DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_1));
        foodController = new ReduceAddFoodManager();
    }

    private void initView() {
        // Views must be bound before loadData and setListener, because both use loadingView and
        // the layouts.
        scrollView = (ScrollView) findViewById(R.id.food_analysis_sv);
        loadingView = (LoadingView) findViewById(R.id.food_analysis_lv);
        emptyBgLayout = (RelativeLayout) findViewById(R.id.food_analysis_empty_bg_ll);
        allKaText = (TextView) findViewById(R.id.food_analysis_all_ka_tv);
        sportKaLayout = (LinearLayout) findViewById(R.id.food_analysis_sport_ka_ll);
        sportKaText = (TextView) findViewById(R.id.food_analysis_sport_ka_tv);
        addTipText = (TextView) findViewById(R.id.food_analysis_add_tip_tv);
        yyLayout = (LinearLayout) findViewById(R.id.food_analysis_yy_ll);
        tsText = (TextView) findViewById(R.id.food_analysis_ts_tv);
        tsTagText = (TextView) findViewById(R.id.food_analysis_ts_tag_tv);
        zfText = (TextView) findViewById(R.id.food_analysis_zf_tv);
        zfTagText = (TextView) findViewById(R.id.food_analysis_zf_tag_tv);
        dbzText = (TextView) findViewById(R.id.food_analysis_dbz_tv);
        dbzTagText = (TextView) findViewById(R.id.food_analysis_dbz_tag_tv);
        yySuggestText = (TextView) findViewById(R.id.food_analysis_yy_suggest_tv);
        mealsGrid = (LinearGrid) findViewById(R.id.food_analysis_meals_lg);
        mealAdapter = new FoodMealAdapter(this, mealsGrid);
        mealsGrid.setAdapter(mealAdapter);
    }

    private void loadData() {
        // Shows loading. It is cleared by showEmptyState, or by showLoadData when the result
        // succeeds.
        loadingView.setStatus(111101);
        // The second argument is the current time, not calendar. The day's values are read only
        // inside the callback, after loading finishes.
        foodController.loadMonthData(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                dayType = foodController.getBaseCalorie(calendar);
                dayFoodWrap = foodController.getDayFood(calendar);
                // Empty when there is no day data or the only key is 5. For example, {5:[…]} shows
                // the empty state, while {1:[…],5:[…]} and an empty map both go to requestData.
                if (dayFoodWrap == null || (dayFoodWrap.getDayAllFood().size() == 1 && dayFoodWrap.getDayAllFood().containsKey(5))) {
                    showEmptyState();//无饮食记录
                } else {
                    requestData();
                }
                return null;
            }
        }, Calendar.getInstance());
    }

    /**
     * 加载数据
     */
    final void requestData() {
        // Reverses showEmptyState, so a later successful load shows the content.
        emptyBgLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // Counts meal keys 1 to 3 that are present, even when their list is empty, because size++
        // runs outside the list check.
        int size = 0;//统计录入的餐数
        breakfastRange = foodController.getMealSuggestRange(dayType, 1);
        lunchRange = foodController.getMealSuggestRange(dayType, 2);
        dinnerRange = foodController.getMealSuggestRange(dayType, 3);
        Set<Map.Entry<Integer, CopyOnWriteArrayList<ReduceFoodDo>>> set = dayFoodWrap.getDayAllFood().entrySet();
        JSONArray foodArray = new JSONArray();//食物记录
        for (Map.Entry<Integer, CopyOnWriteArrayList<ReduceFoodDo>> entry : set) {
            try {
                int mealType = entry.getKey();
                // Other keys, such as 5, are neither sent nor counted.
                if (mealType != 1 && mealType != 2 && mealType != 3)
                    continue;
                CopyOnWriteArrayList<ReduceFoodDo> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    for (ReduceFoodDo food : list) {
                        // Each food becomes {type, food_id, unit_id, quantity}. For example, two
                        // breakfast items give two objects with type 1.
                        JSONObject object = new JSONObject();
                        object.put("type", mealType);
                        object.put("food_id", food.item_id);
                        object.put("unit_id", food.item_unit_id);
                        object.put("quantity", food.quantity);
                        foodArray.put(object);
                    }
                }
                // If a put throws, the catch skips this line, so that meal is not counted.
                size++;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // With keys 1, 2 and 3 present, size is 3 and the summary shows without checking the meal
        // status.
        if (size == 3) {
            allMealsRecorded = true;
        }
        // Always three range entries, one per main meal, whichever meals were recorded.
        JSONArray rangeArray = new JSONArray();
        rangeArray.put(buildIntakeJson(breakfastRange, 1));
        rangeArray.put(buildIntakeJson(lunchRange, 2));
        rangeArray.put(buildIntakeJson(dinnerRange, 3));
        // The answer comes back through dataCallback. The day is sent as an ISO date string.
        ReduceFoodController.getInstance().analyzeFoodLog(foodArray, rangeArray, dayType, CalendarHelper.formatDateIso(calendar), dataCallback);
    }

    /**
     * Stores the event before rendering, so showLoadData and later retries read the newest result.
     */
    private final Callback2<FoodNutritionEvent> dataCallback = new Callback2<FoodNutritionEvent>() {
        @Override
        public void call(FoodNutritionEvent result) {
            loadResult = result;
            showLoadData();
        }
    };

    private void setListener() {
        // The retry listener calls requestData, not loadData, so it reuses dayFoodWrap, dayType
        // and the ranges from the earlier load.
        findViewById(R.id.food_analysis_add_food_btn).setOnClickListener(new AddFoodClickListener(this));
        loadingView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Example: range (300, 500) with mealType 1 gives
     * {"type":1,"min_intake":300,"max_intake":500}. After a JSON error, the partly filled object
     * is still returned.
     */
    private JSONObject buildIntakeJson(Pair<Integer, Integer> range, int mealType) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", mealType);
            object.put("min_intake", range.getFirst());
            object.put("max_intake", range.getSecond());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    private void showEmptyState() {
        // Clears the loading status and shows the empty background in place of the content.
        loadingView.setStatus(0);
        emptyBgLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets calendar and foodController, and initView binds views. loadData needs
        // both, so this order is required.
        initData();
        initView();
        loadData();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onCartResult(requestCode, resultCode, data);
    }

    private void onCartResult(int requestCode, int resultCode, Intent data) {
        // Handles only request and result code 110 with a non-empty cartGoodsKey list. That list
        // is merged into the day's data and posted on EventBus, then the page reloads.
        if (requestCode == 110 && resultCode == 110) {
            List list = (List) data.getSerializableExtra("cartGoodsKey");
            if (list != null && !list.isEmpty()) {
                foodController.mergeCartFood((ArrayList) list);
                EventBus.getDefault().post(new ReduceFoodListWrapper(list));
                loadData();// 刷新日程饮食数据
            }
        }
    }

    @Override
    public void finish() {
        // If the watcher holds at least two activities and the one at index 1 is
        // AddFoodHomeActivity, the screen simply closes. Otherwise AddFoodHomeActivity is opened
        // for this day first.
        List<SoftReference<Activity>> activityList = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
        if (activityList != null && activityList.size() >= 2) {
            Activity preActivity = WatcherManager2.getInstance().getActivityWatcher().getActivity(1);
            if (preActivity != null) {
                if (preActivity.getLocalClassName().equals(AddFoodHomeActivity.class.getName())) {
                    super.finish();
                    return;
                }
            }
        }
        AddFoodHomeActivity.enter(AppContextHolder.getContext(), calendar, true);
        super.finish();
    }

    public void showLoadData() {
        // A null result and an unsuccessful result both end in the same error status.
        if (loadResult != null) {
            if (loadResult.isSuccess) {
                // When fewer than three meals were counted, all count as recorded unless some meal
                // status equals 1. Statuses {1:0,2:2} give true, {1:0,2:1} give false, and an
                // empty map gives true.
                if (!allMealsRecorded) {
                    boolean flag = true;
                    for (Map.Entry<Integer, Integer> entry : loadResult.mealStatus.entrySet()) {
                        if (entry.getValue() == 1) {
                            flag = false;
                        }
                    }
                    allMealsRecorded = flag;
                }

                // Eaten calories are shown to one decimal. Sport calories are shown as an integer,
                // and only when positive.
                double allKa = dayFoodWrap.getEatTotalCalorie(0);
                double sportKa = foodController.getSportCalorie(calendar);
                allKaText.setText(DoubleUtil.formatHalfUp(allKa, DoubleUtil.oneDecimalOptFormat));
                if (sportKa > 0) {
                    sportKaLayout.setVisibility(View.VISIBLE);
                    sportKaText.setText(DoubleUtil.formatHalfUp(sportKa, DoubleUtil.integerFormat));
                } else {
                    sportKaLayout.setVisibility(View.GONE);
                }

                if (allMealsRecorded) {
                    addTipText.setVisibility(View.GONE);
                    yyLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> supplementList = new ArrayList<>();
                    ArrayList<String> exceedList = new ArrayList<>();
                    ArrayList<FoodNutritionModel> totalNutrition = loadResult.totalNutrition;
                    // Only the first three models fill the three fixed rows, but every model can
                    // join the lacking or excess list.
                    for (int i = 0; i < totalNutrition.size(); i++) {
                        FoodNutritionModel model = totalNutrition.get(i);
                        String nutritionStr = model.getName() + DoubleUtil.formatHalfUp(model.getIntake(), DoubleUtil.oneDecimalFormat) + DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_2);
                        String statusStr;
                        // Intake above max counts as excess and intake below min as lacking, while
                        // the bounds themselves are in range. For example, intake 55 with range
                        // 60–80 joins supplementList.
                        if (model.getIntake() > model.getMax()) {
                            statusStr = DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_3);
                            exceedList.add(model.getName());
                        } else if (model.getIntake() < model.getMin()) {
                            statusStr = DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_4);
                            supplementList.add(model.getName());
                        } else {
                            statusStr = DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_5);
                        }
                        // Tag is the status, a localized label, the range as whole numbers (for
                        // example 60-80) and a suffix.
                        String tagStr = statusStr + DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_6) + DoubleUtil.formatHalfUp(model.getMin(), DoubleUtil.integerFormat) + "-" + DoubleUtil.formatHalfUp(model.getMax(), DoubleUtil.integerFormat) + DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_7);
                        if (i == 0) {
                            tsText.setText(nutritionStr);
                            tsTagText.setText(tagStr);
                        } else if (i == 1) {
                            zfText.setText(nutritionStr);
                            zfTagText.setText(tagStr);
                        } else if (i == 2) {
                            dbzText.setText(nutritionStr);
                            dbzTagText.setText(tagStr);
                        }
                    }
                    // Lacking names come first, joined by "、" after a lead phrase. Excess names
                    // follow, either with their own lead phrase or joined on by a connector or
                    // "、". Each group ends with a closing phrase.
                    String suggestStr = "";
                    if (supplementList.size() > 0) {
                        for (String name : supplementList) {
                            if (StringUtils.isEmpty(suggestStr)) {
                                suggestStr = DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_8) + name;
                            } else {
                                suggestStr += "、" + name;
                            }
                        }
                        suggestStr += DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_9);
                    }
                    if (exceedList.size() > 0) {
                        for (String name : exceedList) {
                            if (StringUtils.isEmpty(suggestStr)) {
                                suggestStr = DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_10) + name;
                            } else if (suggestStr.contains(DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_11)) && !suggestStr.contains(DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_12))) {
                                suggestStr += DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_13) + name;
                            } else {
                                suggestStr += "、" + name;
                            }
                        }
                        suggestStr += DynamicLangController.getPluginString(R.string.calendar_FoodAnalysisActivity_string_9);
                    }
                    // When no nutrient is out of range the suggestion line is hidden, and
                    // otherwise it ends with "。".
                    if (StringUtils.isEmpty(suggestStr)) {
                        yySuggestText.setVisibility(View.GONE);
                    } else {
                        yySuggestText.setVisibility(View.VISIBLE);
                        yySuggestText.setText(suggestStr + "。");
                    }
                } else {
                    addTipText.setVisibility(View.VISIBLE);
                    yyLayout.setVisibility(View.GONE);
                }
                // The per-meal list is filled whether or not the summary is shown.
                mealAdapter.setData(loadResult.everyMealNutrition, loadResult.mealStatus, calendar, dayFoodWrap, breakfastRange, lunchRange, dinnerRange);
                loadingView.setStatus(0);
            } else {
                // Same error status as a null result.
                loadingView.setStatus(30300001);
            }
        } else {
            loadingView.setStatus(30300001);
        }
    }

}
