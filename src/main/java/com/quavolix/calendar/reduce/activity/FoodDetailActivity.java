/*
 * Shows the detail page for one food and lets the user add it to their diet. The static
 * entryActivity and entryActivityForResult helpers pack a food id and display flags into an
 * Intent. onCreate reads them back, binds views and requests the detail by id through
 * ReduceController. On a successful reply, Gson parses the JSON into foodDetailModel, and fillData
 * and its fill helpers turn it into text, a recommend icon, tags, heat, ingredient rows and
 * blood-glucose rows. Clicks are wrapped in an AspectJ join point and handed to AspectJFix, and
 * handleClick holds the logic for each view. A food confirmed in the ruler dialog is either saved
 * to the database on a task, with an optional EventBus post, or returned to the calling page,
 * depending on showTime.
 */
package com.quavolix.calendar.reduce.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.dialog.FoodStatementDialog;
import com.quavolix.calendar.dialog.TemperatureDialog;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.reduce.controller.ReduceController;
import com.quavolix.calendar.reduce.controller.ReducePlanController;
import com.quavolix.calendar.reduce.db.ReduceFoodDBManager;
import com.quavolix.calendar.reduce.dialog.QuavolixRulerDialog;
import com.quavolix.calendar.reduce.model.CategorySelectUnitModel;
import com.quavolix.calendar.reduce.model.CategoryUnitModel;
import com.quavolix.calendar.reduce.model.FoodDetailModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.reduce.widget.FoodDetailHotView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import app.AppContextHolder;
import home.reduce.ReduceFoodItem;

/**
 * 食物详情页
 */
public class FoodDetailActivity extends TorneViaActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by the entry helpers and initData. Both sides must use the same
     * constant, or initData silently falls back to its defaults.
     */
    public static final String EXTRA_FOOD_ID = "food_id";
    public static final String EXTRA_CAN_ADD_CAR = "can_add_car";
    public static final String EXTRA_IS_SHOW_TIME = "is_show_time";
    public static final String EXTRA_SEARCH_KEY = "search_key";
    /**
     * Request code passed to startActivityForResult. onConfirm passes the same literal value 111
     * to setResult as the result code.
     */
    public static final int RESULT_CODE = 111;
    public static final String EXTRA_FOOD_DO = "food_do";

    private TextView expandTxt, sourceTxt, strategyTxt, friendTipsTxt, heatTagsTxt;
    /**
     * Whether the extra ingredient rows are open. handleClick flips it before starting the
     * animation, and each animator's start listener copies it into expandTxt's selected state.
     */
    private boolean expanded = false;
    /**
     * Ingredients with an index below this go into elementHeadLayout and the rest into
     * elementLayout. With 5 ingredients, 3 are head rows and 2 sit in the expandable area.
     */
    private int visibleIngredientCount = 3;     // 默认展示原材料的个数
    private FoodDetailHotView hotView;
    private TextView hotTxt, foodNameTxt, foodDescriptionTxt;
    private LinearLayout tagsLayout, elementLayout, elementHeadLayout, bloodGlucoseLayout;
    private View elementParentView, friendTipsView, strategyView, bottomView;
    private RoundedImageView foodImage;
    private LoadingView loadingView;
    private ReduceController reduceController;
    /**
     * canAddCar defaults to true when the extra is absent; when false, showAddDialog shows a toast
     * instead of the dialog. showTime decides whether a confirmed food is saved here or returned
     * to the caller.
     */
    private boolean canAddCar, showTime;
    /**
     * Filled in by the pending-plan check in loadBottomViewVisibility and used only to toggle
     * bottomView.
     */
    private boolean showBottomView;
    private String searchKey;
    /**
     * Only when true does saveFoodDo post a ReduceFoodItem after a successful save. Only
     * entryActivity writes this extra, so pages opened for a result read the default false.
     */
    private boolean useAddEvent;
    /**
     * timeEvent and mealTypeEvent are passed to QuavolixRulerDialog as its initial time and meal
     * type. The shortcut entries send -1 and 0, and initData reads 0 and 0 if the extras are
     * missing.
     */
    private long timeEvent;
    private int mealTypeEvent;
    /**
     * Created on the first confirm and then reused, so later confirms overwrite the fields of the
     * same object rather than building a new one.
     */
    private ReduceFoodDo foodDo;
    private int foodId;
    private FoodDetailModel foodDetailModel;
    private ImageOptions imageOptions;
    /**
     * The last time and meal type chosen, used as the starting values of TemperatureDialog.
     * recordStartTime resets them at start and after each successful save.
     */
    private long selectedTime;
    private int selectedMealType;

    /**
     * The recommend_type values that showRecommendIcon maps to icons. Any other value leaves
     * foodNameTxt without a right-hand drawable.
     */
    public static int TYPE_RECOMMEND_RED = 1;
    public static int TYPE_RECOMMEND_YELLOW= 2;
    public static int TYPE_RECOMMEND_GREEN = 3;

    /**
     * Private keys; only the entry helpers in this class put these extras.
     */
    private static final String EXTRA_IS_USE_ADD_EVENT = "extra_is_use_add_event";
    private static final String EXTRA_TIME_EVENT = "extra_time_event";
    private static final String EXTRA_MEAL_TYPE_EVENT = "extra_meal_type_event";


    /**
     * Shortcut with useAddEvent false. It forwards through the five-argument overload, which adds
     * searchKey "", timeEvent -1 and mealTypeEvent 0.
     */
    public static void entryActivity(Context context, int foodId, boolean canAddCar, boolean showTime) {
        entryActivity(context, foodId, canAddCar, showTime, false);
    }

    /**
     * Same as the shortcut above but keeps the caller's searchKey; useAddEvent stays false,
     * timeEvent is -1 and mealTypeEvent is 0.
     */
    public static void entryActivity(Context context, int foodId, boolean canAddCar, boolean showTime, String searchKey) {
        entryActivity(context, foodId, canAddCar, showTime, false, searchKey, -1L, 0);
    }

    /**
     * 跳转到详情页
     *
     * @param context
     * @param foodId      食物ID
     * @param canAddCar   是否可以加入底部购物车
     * @param showTime    true: 显示时间选择， false : 不显示时间
     */
    public static void entryActivity(Context context, int foodId, boolean canAddCar, boolean showTime, boolean useAddEvent) {
        entryActivity(context, foodId, canAddCar, showTime, useAddEvent, "", -1L, 0);
    }

    /**
     * Does nothing for a null context. The Intent targets the application context and carries
     * FLAG_ACTIVITY_NEW_TASK, which is what allows startActivity to work when context is not an
     * Activity.
     */
    public static void entryActivity(Context context, int foodId, boolean canAddCar, boolean showTime, boolean useAddEvent, String searchKey, long timeEvent, int mealTypeEvent) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(AppContextHolder.getContext(), FoodDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_FOOD_ID, foodId);
            intent.putExtra(EXTRA_CAN_ADD_CAR, canAddCar);
            intent.putExtra(EXTRA_IS_SHOW_TIME, showTime);
            intent.putExtra(EXTRA_SEARCH_KEY, searchKey);
            intent.putExtra(EXTRA_IS_USE_ADD_EVENT, useAddEvent);
            intent.putExtra(EXTRA_TIME_EVENT, timeEvent);
            intent.putExtra(EXTRA_MEAL_TYPE_EVENT, mealTypeEvent);
            context.startActivity(intent);
        }
    }

    /**
     * Forwards with an empty searchKey. The null check is repeated in the target overload.
     */
    public static void entryActivityForResult(Activity activity, int foodId, boolean canAddCar, boolean showTime, long timeEvent, int mealTypeEvent) {
        if (activity != null) {
            entryActivityForResult(activity, foodId, canAddCar, showTime, "", timeEvent, mealTypeEvent);
        }
    }

    /**
     * 跳转到详情页
     *
     * @param activity
     * @param foodId    食物ID
     * @param canAddCar 是否可以加入底部购物车
     * @param showTime  true: 显示时间选择， false : 不显示时间
     */
    public static void entryActivityForResult(Activity activity, int foodId, boolean canAddCar, boolean showTime, String searchKey, long timeEvent, int mealTypeEvent) {
        // Unlike entryActivity, this adds no NEW_TASK flag and no useAddEvent extra. The result
        // returns to the caller's onActivityResult under RESULT_CODE.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(AppContextHolder.getContext(), FoodDetailActivity.class);
            intent.putExtra(EXTRA_FOOD_ID, foodId);
            intent.putExtra(EXTRA_CAN_ADD_CAR, canAddCar);
            intent.putExtra(EXTRA_IS_SHOW_TIME, showTime);
            intent.putExtra(EXTRA_SEARCH_KEY, searchKey);
            intent.putExtra(EXTRA_TIME_EVENT, timeEvent);
            intent.putExtra(EXTRA_MEAL_TYPE_EVENT, mealTypeEvent);
            activity.startActivityForResult(intent, RESULT_CODE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData sets foodId and reduceController, initView binds loadingView
        // and the other views, initListener attaches to those views, and loadData uses both foodId
        // and loadingView.
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initListener();
        loadData();
    }

    /**
     * Not private, so FoodDetailClickListener can call it again after a failed load. Any failure,
     * including a bad cast or a JSON parse error, ends in the error status.
     */
    final void loadData() {
        // Sets one status code on loadingView before the request. The callback replaces it with 0
        // on a successful reply and with 30300001 otherwise, so a retry click always starts from
        // the first status again.
        loadingView.setStatus(111101);
        reduceController.fetchFoodList(foodId, new ObjectCallback() {
            @Override
            public void call(Object object) {
                try {
                    HttpResult result = (HttpResult) object;
                    if (result.isSuccess()) {
                        loadingView.setStatus(0);
                        Gson gson = new Gson();
                        // The result object is turned back into JSON text with toString and parsed
                        // into FoodDetailModel. The new model replaces any earlier one before
                        // fillData reads it.
                        foodDetailModel = gson.fromJson(result.getResult().toString(), FoodDetailModel.class);
                        // fillData runs inside the try block. An exception while filling views
                        // therefore still switches loadingView to 30300001, even though status 0
                        // was already set.
                        fillData();
                    } else {
                        loadingView.setStatus(30300001);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.setStatus(30300001);
                }
            }
        });
    }

    /**
     * Options for the thumbnail: a 50dp square with corner radius 4, and one colour used both
     * while loading and on failure.
     */
    private void initImageOptions() {
        imageOptions = new ImageOptions();
        imageOptions.placeholder = R.color.black_f;
        imageOptions.failHolder = R.color.black_f;
        imageOptions.placeholder = R.color.black_f;
        // dpToPx here uses the activity context, so this must run after the activity exists;
        // initView calls it before loadData starts the request.
        imageOptions.width = DeviceUtils2.dpToPx(this, 50.0F);
        imageOptions.height = DeviceUtils2.dpToPx(this, 50.0F);
        imageOptions.radius = 4;
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing id becomes -1, which is passed to fetchFoodList unchanged.
        foodId = intent.getIntExtra(EXTRA_FOOD_ID, -1);
        canAddCar = intent.getBooleanExtra(EXTRA_CAN_ADD_CAR, true);
        showTime = intent.getBooleanExtra(EXTRA_IS_SHOW_TIME, false);
        searchKey = intent.getStringExtra(EXTRA_SEARCH_KEY);
        useAddEvent = intent.getBooleanExtra(EXTRA_IS_USE_ADD_EVENT, false);
        // The entry helpers always put this extra, so 0 only appears for intents built elsewhere;
        // the shortcut entries put -1.
        timeEvent = intent.getLongExtra(EXTRA_TIME_EVENT, 0L);
        mealTypeEvent = intent.getIntExtra(EXTRA_MEAL_TYPE_EVENT, 0);
        reduceController = ReduceController.getInstance();
        // Seeds selectedTime and selectedMealType before any dialog can read them.
        recordStartTime();
    }

    private void recordStartTime(){
        // Current clock time and meal type 1. This is called on create and after each successful
        // save, so the next time pick starts from now again.
        selectedTime = System.currentTimeMillis();
        selectedMealType = 1;
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds search_key to the analytics extras only when the search key is non-empty. A null or
        // "" key leaves the map exactly as the base class built it.
        HashMap<String, Object> extra = super.buildGaExtra();
        if (!TextUtils.isEmpty(searchKey)){
            extra.put("search_key",searchKey);
        }
        return extra;
    }

    private void initListener() {
        // The retry listener keeps this activity and calls loadData when loadingView is clicked.
        loadingView.setOnClickListener(new FoodDetailClickListener(this));
        expandTxt.setOnClickListener(this);
        findViewById(R.id.statement_txt).setOnClickListener(this);
        // Three views share this activity as their listener, and handleClick tells them apart by
        // view id.
        bottomView.setOnClickListener(this);
    }

    private void initView() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.food_detail));
        loadingView = findViewById(R.id.food_detail_loadingview);
        foodImage = findViewById(R.id.food_detail_img);
        foodNameTxt = findViewById(R.id.food_name_txt);
        foodDescriptionTxt = findViewById(R.id.food_description_txt);
        expandTxt = findViewById(R.id.expand_txt);
        sourceTxt = findViewById(R.id.source_txt);
        tagsLayout = findViewById(R.id.tags_ll);
        elementLayout = findViewById(R.id.element_ll);
        elementHeadLayout = findViewById(R.id.element_head_ll);
        bloodGlucoseLayout = findViewById(R.id.gl_ll);
        elementParentView = findViewById(R.id.element_parent_ll);
        friendTipsView = findViewById(R.id.friend_tips_ll);
        strategyView = findViewById(R.id.strategy_ll);
        heatTagsTxt = findViewById(R.id.heat_tags);
        friendTipsTxt = findViewById(R.id.friend_tips_txt);
        strategyTxt = findViewById(R.id.strategy_txt);
        hotTxt = findViewById(R.id.hot_txt);
        hotView = findViewById(R.id.hot_view);
        bottomView = findViewById(R.id.bottom_view);
        // Builds imageOptions here, before loadData starts the request whose reply leads to
        // fillData reading it.
        initImageOptions();
        // bottomView keeps the visibility set in its layout until the pending-plan check below
        // finishes.
        loadBottomViewVisibility();
    }

    // 加载是否展示底部视图
    private void loadBottomViewVisibility() {
        // hasPendingPlans runs in onExcute, and its return value is handed to onFinish, which
        // updates the view.
        TaskGroupHelper.addTask(this, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ReducePlanController.getInstance().hasPendingPlans();
            }

            @Override
            public void onFinish(Object object) {
                // The cast unboxes a Boolean; a null result would throw a NullPointerException
                // here.
                showBottomView = (boolean)object;
                if (showBottomView) {
                    bottomView.setVisibility(View.VISIBLE);
                    // 埋点
                    ToolStatistics.sendEvent("1", "swxq_tjsw");
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Static description of onClick. initJoinPoint builds it in the static initializer, so it is
     * set before any click can arrive.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    @Override
    public void onClick(View v) {
        try {
            // Builds the runtime join point from the static part, with this activity as both the
            // caller and the target and v as the single argument.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            // The advice closure receives the activity, the clicked view and the join point in one
            // array, the same three values handleClick takes.
            AspectJFix.getInstance().aroundOnClick(new FoodDetailSaveAdvice(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the caught Throwable unchanged, so checked exceptions leave
            // onClick without being wrapped. The throw keyword is only there so the compiler sees
            // the method end.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches on the view id. expand_txt flips expanded and animates open or closed,
     * statement_txt shows the statement, bottom_view opens the add dialog, and any other id is
     * ignored. The join point argument is not read.
     */
    static final void handleClick(FoodDetailActivity foodDetailActivity, View v, JoinPoint joinPoint) {
        int viewId = v.getId();
        if(viewId == R.id.expand_txt){
            // The flag is flipped before the animator starts, so the start listener already sees
            // the new state when it calls setSelected.
            if(!foodDetailActivity.expanded){
                foodDetailActivity.expanded = true;
                foodDetailActivity.expandIngredients();
            }else{
                foodDetailActivity.expanded = false;
                foodDetailActivity.collapseIngredients();
            }
        }else if(viewId == R.id.statement_txt){
            foodDetailActivity.showStatement();
        }else if(viewId == R.id.bottom_view){
            foodDetailActivity.showAddDialog();
        }
    }

    /**
     * 展开食材列表
     */
    private void expandIngredients() {
        try {
            // Number of rows beyond visibleIngredientCount. It stays 0 when data is missing or the
            // list is short, in which case the animation goes from 0 to 0.
            int hiddenCount = 0;    // 隐藏起来的item的个数
            if (!isDataMissing() && foodDetailModel.getData().getDetail().getIngredient() != null &&
                    foodDetailModel.getData().getDetail().getIngredient().size() > visibleIngredientCount) {
                hiddenCount = foodDetailModel.getData().getDetail().getIngredient().size() - visibleIngredientCount;
            }

            // Animates elementLayout's height from 0 to 48dp per hidden row over 150ms. For 5
            // ingredients, 2 rows are hidden, so the height runs from 0 to 96dp, converted to
            // pixels.
            ValueAnimator animator = ValueAnimator.ofInt(0, dpToPx(48) * hiddenCount).setDuration(150L);
            animator.addListener(new android.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Runs once when the animation begins: it syncs the button's selected state
                    // with expanded and switches its label.
                    expandTxt.setSelected(expanded);
                    expandTxt.setText(DynamicLangController.getPluginString(R.string.calendar_FoodDetailActivity_string_5));
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated value into the layout params and calls
                    // requestLayout so the parent re-measures with the new height.
                    int value = (int) animation.getAnimatedValue();
                    ((LinearLayout) elementLayout).getLayoutParams().height = value;
                    elementLayout.requestLayout();
                }
            });
            animator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int dpToPx(int dp) {
        // Converts dp to pixels with the display density and truncates by the int cast. For
        // example, 48dp at density 2.0 gives 96 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 收起食材列表
     */
    private void collapseIngredients() {
        // Starts from whatever height the layout params hold now, for example 96 after a full
        // expand, and shrinks to 0 over 150ms.
        ValueAnimator animator = ValueAnimator.ofInt(((LinearLayout) elementLayout).getLayoutParams().height, 0).setDuration(150L);
        animator.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                expandTxt.setSelected(expanded);
                expandTxt.setText(DynamicLangController.getPluginString(R.string.calendar_FoodDetailActivity_string_6));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((LinearLayout) elementLayout).getLayoutParams().height = value;
                elementLayout.requestLayout();
            }
        });
        animator.start();
    }

    // 显示声明文案
    private void showStatement() {
        try {
            // Does nothing before the detail has loaded. A null data or detail throws inside the
            // try and is only logged.
            if (foodDetailModel == null) {
                return;
            }
            String statementTxt = foodDetailModel.getData().getDetail().getStatement();
            FoodStatementDialog dialog = new FoodStatementDialog(this, statementTxt);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示加到饮食的dialog
    private void showAddDialog() {
        try {
            // This check comes before the data check, so the toast appears even when the detail
            // has not loaded.
            if (!canAddCar) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.calendar_FoodDetailActivity_string_3));
                return;
            }
            if (foodDetailModel == null) {
                return;
            }
            // Captured as final locals so the dialog callback below can read the detail and unit
            // list after this method returns.
            final FoodDetailModel.DataBean.DetailBean detail = foodDetailModel.getData().getDetail();
            final List<CategoryUnitModel> units = foodDetailModel.getData().getDetail().getUnit_list();
            // The dialog gets the food name, the unit list, the starting time and meal type from
            // the intent, and showTime.
            QuavolixRulerDialog dialog = new QuavolixRulerDialog(this, detail.getName(), units, null, true, timeEvent, mealTypeEvent, showTime);
            dialog.setCallback(new QuavolixRulerDialog.DialogCallback() {
                @Override
                public void onCancel4() {
                }

                @Override
                public void onConfirm(CategorySelectUnitModel selectedModel, long time, int type) {
                    try {
                        // Reuses the same foodDo across confirms, so every field set below
                        // overwrites the previous choice.
                        if(foodDo==null){
                            foodDo = new ReduceFoodDo();
                        }
                        foodDo.setItem_id(detail.getId());
                        foodDo.setItem_name(detail.getName());
                        foodDo.setItem_img(detail.getThumb());
                        foodDo.setItem_unit_id(selectedModel.getUnitId());
                        foodDo.setItem_unit_name(selectedModel.getUnitName());
                        foodDo.setQuantity(selectedModel.getSelectValue());
                        // The heat comes from DoubleUtil.multiplyDouble applied to the chosen
                        // unit's calories and the selected value.
                        double heat = DoubleUtil.multiplyDouble(selectedModel.getCalories(), selectedModel.getSelectValue());
                        foodDo.setHeat(heat);
                        foodDo.setCategoryUnitModels(units);

                        // With showTime, the dialog's time and meal type go onto foodDo and it is
                        // saved here. Without it, foodDo is sent back to the calling page and this
                        // page closes.
                        if(showTime){
                            ToolStatistics.sendEvent("2","swxq_tjsw");
                            selectedTime = time;
                            selectedMealType = type;
                            foodDo.setType(type);
                            foodDo.setDate_time(time);
                            saveFoodDo();
                        }else{
                            ToolStatistics.sendEvent("2","swxq_tjsw");
                            // 不显示时间时，把结果返回给上一页
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // putSerializable compiles only because ReduceFoodDo is Serializable;
                            // the caller reads the object from the result Intent under
                            // EXTRA_FOOD_DO.
                            bundle.putSerializable(EXTRA_FOOD_DO, foodDo);
                            intent.putExtras(bundle);
                            setResult(111, intent);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 选择时间的弹框
    private void showTimePickerDialog() {
        try {
            // The dialog opens at the last chosen time and meal type, which recordStartTime resets
            // after each save.
            TemperatureDialog temperatureDialog = new TemperatureDialog(this, selectedTime, selectedMealType);
            temperatureDialog.setListener(new TemperatureDialog.TemperatureDialogListener() {
                @Override
                public void OnCancle() {
                }

                @Override
                public void OnClear() {
                }

                @Override
                public void onConfirm(long beginTime, int type) {
                    ToolStatistics.sendEvent("2","swxq_tjsw");
                    // Only the time and type are set here. Every other field of foodDo keeps
                    // whatever an earlier ruler-dialog confirm wrote into it.
                    selectedTime = beginTime;
                    selectedMealType = type;
                    if (foodDo==null){
                        foodDo = new ReduceFoodDo();
                    }
                    foodDo.setType(type);
                    foodDo.setDate_time(beginTime);
                    // 添加到数据库
                    saveFoodDo();
                }
            });
            temperatureDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 添加的事项存入数据库，成功后提示，并按需发出添加完成的通知
    private void saveFoodDo(){
        // The database save runs in onExcute, and onFinish receives the id it returns.
        TaskGroupHelper.addTask(this, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ReduceFoodDBManager.getInstance().save(foodDo, true);
            }

            @Override
            public void onFinish(Object object) {
                // The cast expects an Integer. Only an id above 0 counts as success; 0 or a
                // negative id shows no toast, keeps the chosen time and posts no event.
                int id = (int)object;
                if (id > 0) {
                    ToastUtils2.showToastSafe(FoodDetailActivity.this, DynamicLangController.getPluginString(R.string.calendar_FoodDetailActivity_string_4));
                    // Resets the chosen time to now and the meal type to 1, so the next add starts
                    // fresh.
                    recordStartTime();
                    if(useAddEvent){
                        //eventbus 发出 饮食添加完成的通知
                        EventBus.getDefault().post(new ReduceFoodItem(foodDo));
                    }
                }
            }
        });
    }

    // 判断数据是否为空
    private boolean isDataMissing(){
        // Returns true when the model, its data or its detail is null. fillData and
        // expandIngredients check this before reading detail fields.
        if(foodDetailModel==null || foodDetailModel.getData()==null
                || foodDetailModel.getData().getDetail()==null){
            return true;
        }
        return false;
    }

    private void fillData() {
        if(isDataMissing()){
            return;
        }
        // Captured as a final local so the image callback can read the url after fillData returns.
        final FoodDetailModel.DataBean data = foodDetailModel.getData();
        final String url = data.getDetail().getThumb();
        // The load uses the application context and is not bound to foodImage, so the callbacks
        // below set the image themselves; onFail falls back to the placeholder colour.
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), url, imageOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onExtend(Object... objects) {
            }

            @Override
            public void onFail(String s, Object... objects) {
                foodImage.setImageResource(R.color.black_f);
            }

            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String s, Object... objects) {
                try {
                    // 判断 Bitmap 是否可用
                    if (null == bitmap || bitmap.isRecycled()) return;

                    // Shows the bitmap only when the string returned by the callback starts with
                    // the requested url. A null url makes startsWith throw, which the catch only
                    // logs.
                    if (s.startsWith(url)) {
                        foodImage.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        foodNameTxt.setText(data.getDetail().getName());
        showRecommendIcon(data);
        foodDescriptionTxt.setText(data.getDetail().getDescription());
        String friendTip = data.getDetail().getFriendly_tips();
        // A null or empty tip hides the whole tips section instead of showing a blank one.
        if (TextUtils.isEmpty(friendTip)){
            friendTipsView.setVisibility(View.GONE);
        }else{
            friendTipsTxt.setText(friendTip);
            friendTipsView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(data.getDetail().getStrategy())){
            strategyView.setVisibility(View.GONE);
        }else{
            strategyView.setVisibility(View.VISIBLE);
            strategyTxt.setText(data.getDetail().getStrategy());
        }

        // The fill helpers each catch their own exceptions, so a failure in one section does not
        // stop the sections after it.
        sourceTxt.setText(data.getDetail().getSource());
        fillTags(data);
        fillHeat(data);
        fillIngredients(data);
        fillBloodGlucose();
    }

    private void showRecommendIcon(FoodDetailModel.DataBean data){
        // Compared against TYPE_RECOMMEND_RED, TYPE_RECOMMEND_YELLOW and TYPE_RECOMMEND_GREEN;
        // values outside these three set no icon.
        int type = data.getDetail().getRecommend_type();
        Drawable nav_up=null;
        if (type == TYPE_RECOMMEND_RED){
            nav_up = getResources().getDrawable(R.drawable.icon_hongdeng);
        }else if(type == TYPE_RECOMMEND_YELLOW){
            nav_up = getResources().getDrawable(R.drawable.icon_huangdeng);
        }else if(type == TYPE_RECOMMEND_GREEN){
            nav_up = getResources().getDrawable(R.drawable.icon_lvdeng);
        }
        if (nav_up != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            foodNameTxt.setCompoundDrawables(null, null, nav_up, null);
        }
    }

    private void fillTags(FoodDetailModel.DataBean data){
        try {
            List<FoodDetailModel.DataBean.DetailBean.TagsListBean> tagsList = data.getDetail().getTags_list();
            // Adds one inflated row per tag to tagsLayout without removing rows that are already
            // there.
            if(tagsList!=null && tagsList.size()>0){
                for(int i=0; i<tagsList.size(); i++){
                    View tag = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_food_detail_tags, null);
                    ((TextView)tag.findViewById(R.id.tags_txt)).setText(tagsList.get(i).getName());
                    tagsLayout.addView(tag);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fillHeat(FoodDetailModel.DataBean data){
        try {
            FoodDetailModel.DataBean.DetailBean detail = data.getDetail();
            float heat = detail.getHeat();
            int heatLevel = detail.getHeat_level();
            // Rounds the float heat to the nearest whole number, with halves rounded up: 52.5
            // shows as 53 and 52.4 as 52.
            hotTxt.setText(Math.round(heat)+"");
            hotView.setDataType(heatLevel);
            // The label is the first string, then the heat base and its unit, then the second
            // string, all joined with no spaces.
            heatTagsTxt.setText(DynamicLangController.getPluginString(R.string.calendar_FoodDetailActivity_string_1) + detail.getHeat_base() + detail.getUnit() + DynamicLangController.getPluginString(R.string.calendar_FoodDetailActivity_string_2));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 加载原材料
    private void fillIngredients(FoodDetailModel.DataBean data){
        try {
            final List<FoodDetailModel.DataBean.DetailBean.IngredientBean> elements = data.getDetail().getIngredient();
            // A null or empty list hides the whole ingredient section and stops here.
            if (elements==null || elements.size()<=0) {
                elementParentView.setVisibility(View.GONE);
                return;
            }

            if(elements.size()>0){
                // 超过默认个数时显示可展开区域和展开按钮
                if(elements.size()>visibleIngredientCount){
                    elementLayout.setVisibility(View.VISIBLE);
                    expandTxt.setVisibility(View.VISIBLE);
                }else{
                    elementLayout.setVisibility(View.GONE);
                    expandTxt.setVisibility(View.GONE);
                }
                for (int i = 0; i < elements.size(); i++) {
                    FoodDetailModel.DataBean.DetailBean.IngredientBean elementBean = elements.get(i);
                    // Each row reuses the shared element item layout, with name, value and mark
                    // text views.
                    View elementItem = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_detail_element_item, null);
                    TextView nameTxt = elementItem.findViewById(R.id.element_txt);
                    TextView weightTxt = elementItem.findViewById(R.id.element_weight_txt);
                    TextView tagTxt = elementItem.findViewById(R.id.element_tag_txt);
                    nameTxt.setText(elementBean.getKey());
                    weightTxt.setText(elementBean.getVal() + "");
                    tagTxt.setText(elementBean.getMark());
                    // Indexes 0 to visibleIngredientCount-1 go into the always-visible head
                    // layout, and later indexes go into the animated elementLayout.
                    if(i>=0 && i<visibleIngredientCount){
                        elementHeadLayout.addView(elementItem);
                    }else{
                        elementLayout.addView(elementItem);
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加 血糖
     */
    private void fillBloodGlucose() {
        try {
            if(foodDetailModel == null){
                return;
            }
            // Only a null model is checked here. A null data or detail throws inside the try and
            // ends the method.
            List<FoodDetailModel.DataBean.DetailBean.BloodGlucoseBean> bloodGlucoseBeans = foodDetailModel.getData().getDetail().getBlood_glucose();
            // Visibility follows whether the list has any entries. A null list still reaches the
            // loop, where size() throws and the catch ends the method.
            if (bloodGlucoseBeans!=null && bloodGlucoseBeans.size()>0) {
                bloodGlucoseLayout.setVisibility(View.VISIBLE);
            }else{
                bloodGlucoseLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i < bloodGlucoseBeans.size(); i++) {
                View elementItem = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_detail_element_item, null);
                TextView nameTxt = elementItem.findViewById(R.id.element_txt);
                TextView weightTxt = elementItem.findViewById(R.id.element_weight_txt);
                TextView tagTxt = elementItem.findViewById(R.id.element_tag_txt);
                nameTxt.setText(bloodGlucoseBeans.get(i).getKey());
                weightTxt.setText(bloodGlucoseBeans.get(i).getVal() + "");
                tagTxt.setText(bloodGlucoseBeans.get(i).getMark());
                // Glucose rows reuse the ingredient row layout and are appended to
                // bloodGlucoseLayout without clearing it.
                bloodGlucoseLayout.addView(elementItem);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    static {
        // Runs when the class loads, before any instance can receive a click.
        initJoinPoint();
    }

    private static void initJoinPoint(){
        // The Factory is given the source file name and the class. makeSJP records a
        // method-execution join point with the signature of onClick(View v) returning void.
        Factory factory = new Factory("FoodDetailActivity.java", FoodDetailActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1",
                "onClick",
                "com.quavolix.calendar.reduce.activity.FoodDetailActivity",
                "android.view.View", "v", "", "void"), 803);
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
