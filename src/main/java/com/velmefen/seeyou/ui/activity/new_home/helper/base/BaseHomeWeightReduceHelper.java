/*
 * Drives the home screen's weight-reduction card. It asks a host callback whether the card should
 * show, builds a HomeReduceWeightModel in a TaskGroupHelper task, and hands the finished model
 * back to the callback to bind. Refreshes start from EventBus events, from the calendar listener
 * and from reload. The loading flag drops any trigger that arrives while a refresh is still
 * running. The constructor registers with both EventBus and CalendarController, so destroy must be
 * called to undo both, and setCallback should come before a refresh reaches showAndLoad, which
 * reads the callback without a null check.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeWeightController;
import com.velmefen.seeyou.ui.activity.new_home.model.HomeReduceWeightModel;
import com.velmefen.seeyou.ui.homehead.HomeHeaderSwitchEvent;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.reduce.controller.ReducePlanController;
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager;
import com.quavolix.calendar.reduce.db.ReduceSportDao;
import com.quavolix.calendar.reduce.dialog.SelectEatMealTimeDialog;
import com.quavolix.calendar.reduce.food.ReduceFoodHomeActivity;
import com.quavolix.calendar.reduce.util.ReducePlanUtils;
import com.quavolix.calendar.util.BmiUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinUpdateEvent;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Calendar;
import java.util.HashMap;

import app.event2.FlagPair;

import home.reduce.ReduceSportChangeEvent;
import home.reduce.PlanChangedEvent;
import home.reduce.ReduceFoodChangeEvent;

public class BaseHomeWeightReduceHelper {
    /**
     * Host that decides visibility, supplies the reduce and placeholder views and receives each
     * loaded model.
     */
    private WeightReduceCallback callback;
    /**
     * Created in the constructor before it is added to CalendarController, then removed and set to
     * null in destroy.
     */
    private CalendarController.RefreshListener calendarListener;
    /**
     * Last model delivered by loadWeightModel, kept so onSkinUpdateEvent can rebind it without
     * loading again.
     */
    protected HomeReduceWeightModel weightModel;
    protected Context context;
    /**
     * True from the start of refreshWeightReduce until the refresh ends in one of three ways: by
     * hiding, by finding no reduce view, or by the model load finishing. While it is true, new
     * refresh requests are ignored.
     */
    protected boolean loading;

    public BaseHomeWeightReduceHelper(Context context) {
        try {
            this.context = context;
            // The isRegistered check avoids the exception EventBus throws when the same subscriber
            // is registered twice.
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
            // The listener must exist before addListener runs, or a null listener would be added.
            registerCalendarListener();
            CalendarController.getInstance().addListener(calendarListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the model in the task's onExcute and publishes it in onFinish. It is only called from
     * showAndLoad, while loading is still true.
     */
    private void loadWeightModel() {
        TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HomeReduceWeightModel homeReduceWeightModel;
                homeReduceWeightModel = new HomeReduceWeightModel();
                homeReduceWeightModel.setStyle(HomeWeightController.getInstance().getTzModuleStyle());
                // Without a pending plan the model carries only the style and hasReducePlan false,
                // and every other field keeps its default.
                boolean hasPendingPlans = ReducePlanController.getInstance().hasPendingPlans();
                homeReduceWeightModel.setHasReducePlan(hasPendingPlans);
                if (hasPendingPlans) {
                    Calendar now1 = Calendar.getInstance();
                    // yes is a copy of now1 moved back one day and is used only for the food
                    // fallback in styles 4 and 5. Cloning keeps now1 on today.
                    Calendar yes = (Calendar) now1.clone();
                    yes.add(Calendar.DAY_OF_YEAR, -1);
                    homeReduceWeightModel.setCurrenPlanModel(ReducePlanController.getInstance().getPlanForDate(now1));
                    homeReduceWeightModel.setBaseRecommendedIntakeCount(ReducePlanUtils.getInstance().calculateDailyTarget(homeReduceWeightModel.getCurrenPlanModel()));
                    homeReduceWeightModel.setFoodIntakeCount(ReduceFoodDBManager.getInstance().sumHeat(now1));
                    homeReduceWeightModel.setSportConsumptionCount(ReduceSportDao.getInstance().sumConsumption(now1));
                    // Styles 0 and 1 get weight and BMI, styles 4 and 5 get the nutrition text,
                    // and any other style gets neither.
                    if (homeReduceWeightModel.getStyle() == 0 || homeReduceWeightModel.getStyle() == 1) {
                        String weight = CalendarController2.getInstance().getCurrentRecordManager().getLatestWeight();
                        homeReduceWeightModel.setWeight(weight);
                        // A blank latest weight becomes 0 before the BMI step; for example, an
                        // empty record leads to calcBmi(0, height).
                        float weightF = StringUtil.isBlank(weight) ? 0 : StringUtil.toFloat(weight);
                        float userHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
                        BmiUtil bmiUtil = new BmiUtil();
                        double bmi = bmiUtil.calcBmi(weightF, userHeight);
                        homeReduceWeightModel.setBmi(bmi);
                    } else if (homeReduceWeightModel.getStyle() == 4 || homeReduceWeightModel.getStyle() == 5) {
                        // There are three cases. Food logged today gives string_1 with the today
                        // flag true. No food today but some yesterday gives string_2 with the flag
                        // false. No food on either day gives string_3 with the flag true.
                        if (homeReduceWeightModel.getFoodIntakeCount() > 0) {
                            homeReduceWeightModel.setNutritionNnalysisTxt(DynamicLangController.getString(R.string.app_BaseHomeWeightReduceHelper_string_1));
                            homeReduceWeightModel.setShowTodayFoodAnalysis(true);
                        } else if (ReduceFoodDBManager.getInstance().sumHeat(yes) > 0) {
                            homeReduceWeightModel.setNutritionNnalysisTxt(DynamicLangController.getString(R.string.app_BaseHomeWeightReduceHelper_string_2));
                            homeReduceWeightModel.setShowTodayFoodAnalysis(false);
                        } else {
                            homeReduceWeightModel.setNutritionNnalysisTxt(DynamicLangController.getString(R.string.app_BaseHomeWeightReduceHelper_string_3));
                            homeReduceWeightModel.setShowTodayFoodAnalysis(true);
                        }
                    }
                }
                return homeReduceWeightModel;
            }

            @Override
            public void onFinish(Object data) {
                // Clearing loading here ends the refresh cycle begun in refreshWeightReduce, so
                // the next trigger can start a new one.
                loading = false;
                weightModel = (HomeReduceWeightModel) data;
                // The callback may have been removed with setCallback(null) while the load ran, so
                // it is checked again here.
                if (callback != null) {
                    callback.bindWeightModel(weightModel);
                }
            }

        });

    }

    /**
     * Second stage of a refresh, reached only after shouldShowWeightReduce returned true.
     */
    private void showAndLoad() {
        // 不需要展示
        if (callback.getReduceView() == null) {
            loading = false;
            return;
        }
        // Both views become visible before the model load starts, not after it finishes.
        setViewsVisible(true);
        loadWeightModel();
    }

    /**
     * Switches the reduce and placeholder views together between VISIBLE and GONE, skipping any
     * that is null.
     */
    private void setViewsVisible(boolean visible) {
        if (callback.getReduceView() != null) {
            callback.getReduceView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (callback.getPlaceholderView() != null) {
            callback.getPlaceholderView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void registerCalendarListener() {
        // The lambda goes through onCalendarChanged, so calendar changes follow the same refresh
        // path as the events.
        calendarListener = () -> onCalendarChanged();
    }

    private void onCalendarChanged() {
        // 日历改变时刷新数据
        refreshWeightReduce();
    }

    /**
     * Sizes and bolds only the value part. For text "52.3" and unit "kg" the string is "52.3 kg",
     * and both spans cover indices 0 to 4, so the space and the unit keep the TextView's own
     * style. textSize is given in dp and converted to pixels.
     */
    public static void setHighlightText(Context context, TextView tvText, String text, String unit, int textSize) {
        int end = text.length();
        SpannableStringBuilder sp = new SpannableStringBuilder(text + " " + unit);
        sp.setSpan(new AbsoluteSizeSpan(DeviceUtils2.dpToPx(context, textSize)), 0, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText.setText(sp);
    }

    /**
     * Sends the click position together with the weight-manager module to the statistics
     * controller. showReduceDialog reports position 4 after a meal is picked.
     */
    public void reportClick(int clickPos) {
        HashMap<String, Object> extrs = new HashMap<>();
        extrs.put("clickpos_weightmanage", clickPos);
        PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_WEIGHT_MANAGER, extrs);
    }

    /**
     * Opens the meal-time picker. Picking a meal opens ReduceFoodHomeActivity for that meal at the
     * current time, and cancelling does nothing.
     */
    public void showReduceDialog(Activity activity) {
        SelectEatMealTimeDialog selectTimeDialog = new SelectEatMealTimeDialog(activity);
        selectTimeDialog.setMealListener(new SelectEatMealTimeDialog.MealSelectListener() {
            @Override
            public void onMealSelected(int meal) {
                ReduceFoodHomeActivity.entryActivity(meal, System.currentTimeMillis(), true);
                reportClick(4);
            }

            @Override
            public void OnCancle() {
            }
        });
        selectTimeDialog.show();
    }

    /**
     * First stage of a refresh: a task asks the host whether the card should show, then either
     * hides both views or goes on to showAndLoad. Triggers that arrive while loading is true are
     * dropped, not queued, so a change made during a load is only picked up by a later trigger.
     */
    public void refreshWeightReduce() {
        try {
            // 刷新中，即使变更，也忽略
            if (loading) {
                return;
            }
            loading = true;
            TaskGroupHelper.addTask(context, new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // 是否展示WeightReduce组件，外部控制
                    return callback != null ? callback.shouldShowWeightReduce() : false;
                }

                @Override
                public void onFinish(Object data) {
                    // A null callback yields false in onExcute, which takes the hide branch here.
                    boolean shouldShowWeightReduceView = (boolean) data;
                    if (!shouldShowWeightReduceView) {
                        // 不展示，隐藏
                        setViewsVisible(false);
                        loading = false;
                        return;
                    }
                    // 展示
                    showAndLoad();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Undoes both registrations made in the constructor, after which calendar changes and events
     * no longer start refreshes.
     */
    public void destroy() {
        try {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            CalendarController.getInstance().removeListener(calendarListener);
            calendarListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(WeightReduceCallback callback) {
        this.callback = callback;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onHomeHeaderSwitchEvent(HomeHeaderSwitchEvent event) {
        // Only header switch events of type 2 start a refresh; other types are ignored.
        if (event.getType() == 2) {
            refreshWeightReduce();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onReduceFoodChangeEvent(ReduceFoodChangeEvent event) {
        refreshWeightReduce();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onReducePlanEvent(PlanChangedEvent event) {
        refreshWeightReduce();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onReduceSportChangeEvent(ReduceSportChangeEvent event) {
        refreshWeightReduce();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onSkinUpdateEvent(SkinUpdateEvent event) {
        // Rebinds the last model without loading again, and does nothing before the first load has
        // finished.
        if (weightModel != null && callback != null) {
            callback.bindWeightModel(weightModel);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onWeightChangeEvent(FlagPair weightSaveEvent) {
        refreshWeightReduce();
    }

    /**
     * Host contract: shouldShowWeightReduce is called inside a task's onExcute, and the other
     * three methods in onFinish, in showAndLoad or on the event path.
     */
    public interface WeightReduceCallback {
        /**
         * 是否应该展示减重组件
         */
        boolean shouldShowWeightReduce();

        /**
         * 绑定数据
         */
        void bindWeightModel(HomeReduceWeightModel weightModel);

        /**
         * 减重的View
         */
        View getReduceView();

        /**
         * 底部占位View
         */
        View getPlaceholderView();
    }

    /**
     * Same as refreshWeightReduce, and likewise ignored while a load is running.
     */
    public void reload(){
        refreshWeightReduce();
    }
}
