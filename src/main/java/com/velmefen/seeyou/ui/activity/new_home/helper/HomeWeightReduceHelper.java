/*
 * Drives the home weight-management card. The constructor registers with EventBus and creates a
 * BaseHomeWeightReduceHelper presenter with this object as its callback. init binds the views,
 * attaches click listeners and asks the presenter to refresh, and the presenter replies through
 * bindWeightModel. The model's plan flag and its style (0 to 5) decide which of the no-plan, old
 * and new layouts are visible and what they show; the stored style also decides where the
 * record-sport entry leads. onResume reloads through the presenter and onDestroy unregisters and
 * releases it; init must run before any model is bound or any view is clicked.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeWeightController;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.BaseHomeWeightReduceHelper;
import com.velmefen.seeyou.ui.activity.new_home.model.HomeReduceWeightModel;
import com.quavolix.calendar.reduce.activity.FoodAnalysisActivity;
import com.quavolix.calendar.reduce.activity.WeightAssessActivity;
import com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity;
import com.quavolix.calendar.reduce.food.ReduceHotFoodActivity;
import com.quavolix.calendar.reduce.util.ReducePlanUtils;
import com.quavolix.calendar.util.BmiUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.LoaderImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 体重减重模块
 */
public class HomeWeightReduceHelper
        implements BaseHomeWeightReduceHelper.WeightReduceCallback, View.OnClickListener {
    private Activity activity;
    private Context context;
    private Fragment fragment;// 注意，该类初始化时绑了EventBus
    private View parentView;
    private RelativeLayout reduceLayout;
    private TextView lastWeightText;
    private TextView intakeText;// 摄入或超摄
    private TextView intakeCountText;// 热量
    private TextView intakeHintText;
    private TextView bmiCountText;// bmi值
    private TextView openEvaluationText;
    private TextView foodSearchText;// 食物搜索
    private TextView hintText;
    private RelativeLayout weightReduceLayout;
    private RelativeLayout foodSearchLayout;
    private RelativeLayout noReduceLayout;
    private LinearLayout reduceNewLayout;
    private LinearLayout noReduceNewLayout;
    private RelativeLayout recordFoodLayout;
    private RelativeLayout recordSportLayout;
    private TextView recordFoodCountText;
    private TextView recordSportText;
    private TextView recordSportCountText;
    private LoaderImageView iconImage;
    private View contentView;
    private View childContentView;

    private BaseHomeWeightReduceHelper presenter;

    /**
     * Style of the last bound model, 0 until one arrives. onClick reads it to choose the
     * record-sport target.
     */
    private int style;
    private Handler handler;

    /**
     * When false, the food analysis opened from the record-sport entry covers yesterday, not
     * today.
     */
    private boolean showTodayFoodAnalysis;

    public HomeWeightReduceHelper(Activity activity, Fragment fragment, View parentView) {
        this.activity = activity;
        context = activity.getApplicationContext();
        this.fragment = fragment;
        this.parentView = parentView;
        // The check keeps the same object from being registered twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Built on the application context. Setting the callback lets the presenter fetch this
        // card's views and send models back here.
        presenter = new BaseHomeWeightReduceHelper(activity.getApplicationContext());
        presenter.setCallback(this);
    }

    @Override
    public View getPlaceholderView() {
        // Null until bindViews has run.
        return childContentView;
    }

    @Override
    public View getReduceView() {
        return contentView;
    }

    public void bindViews() {
        // Every lookup below goes through contentView, so parentView must contain
        // ll_weight_manager_content or the next line throws.
        contentView = parentView.findViewById(R.id.ll_weight_manager_content);
        childContentView = contentView.findViewById(R.id.rl_weight_manager_child_content);
        foodSearchText = contentView.findViewById(R.id.tv_food_search);
        iconImage = contentView.findViewById(R.id.liv_icon);
        iconImage.setImageResource(R.drawable.oblatia_icon_tizhongguanli);
        noReduceLayout = contentView.findViewById(R.id.rl_no_reduce_layout);
        intakeHintText = contentView.findViewById(R.id.tv_intake_hint);
        openEvaluationText = contentView.findViewById(R.id.tv_open_evaluation);
        noReduceNewLayout = contentView.findViewById(R.id.rl_no_reduce_new_layout);
        foodSearchLayout = contentView.findViewById(R.id.rl_food_search);
        weightReduceLayout = contentView.findViewById(R.id.rl_weight_reduce);
        reduceLayout = contentView.findViewById(R.id.rl_reduce_layout);// 体重、摄入、BMI
        lastWeightText = contentView.findViewById(R.id.tv_last_weight);
        intakeText = contentView.findViewById(R.id.tv_intake_txt);// 摄入或超摄
        intakeCountText = contentView.findViewById(R.id.tv_intake_count);// 热量
        bmiCountText = contentView.findViewById(R.id.tv_bmi_count);// bmi值
        reduceNewLayout = contentView.findViewById(R.id.rl_reduce_new_layout);
        recordFoodLayout = contentView.findViewById(R.id.rl_record_food);
        recordSportLayout = contentView.findViewById(R.id.rl_record_sport);
        recordFoodCountText = contentView.findViewById(R.id.tv_record_food_count);
        recordSportText = contentView.findViewById(R.id.tv_record_sport);
        recordSportCountText = contentView.findViewById(R.id.tv_record_sport_count);

        // Each entry gets its own exposure key. The open-evaluation key is added later, and only
        // when a model without a plan is bound.
        HomeWeightController.getInstance().trackExposureWithKey(foodSearchText, fragment, "jqtz_swrl");
        HomeWeightController.getInstance().trackExposureWithKey(intakeCountText, fragment, "jqtz_hksr");
        HomeWeightController.getInstance().trackExposure(contentView, fragment);

    }

    protected Handler getHandler() {
        // Created lazily on the calling thread's looper, so the first call must come from a looper
        // thread. onDestroy clears it, and a later call creates a new one.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public void init() {
        // Order matters: the listeners need the bound views, and the refresh results are written
        // into them.
        bindViews();
        setClickListeners();
        presenter.refreshWeightReduce();
    }

    public void onDestroy() {
        // All tear-down steps share one try block, so a failure in one step skips every step after
        // it.
        try {
            EventBus.getDefault().unregister(this);
            presenter.destroy();
            if (handler != null) {
                // Pending callbacks and messages are removed before the reference is dropped, so
                // none of them run after destroy.
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListeners() {
        // Every view here must already be bound; calling this before bindViews throws on the null
        // views.
        foodSearchText.setOnClickListener(this);
        openEvaluationText.setOnClickListener(this);
        reduceLayout.setOnClickListener(this);
        foodSearchLayout.setOnClickListener(this);
        weightReduceLayout.setOnClickListener(this);
        recordFoodLayout.setOnClickListener(this);
        recordSportLayout.setOnClickListener(this);
    }

    public void onResume() {
        // Fetches fresh data each time the host resumes; the results arrive through
        // bindWeightModel.
        presenter.reload();
    }

    @Override
    public void onClick(View v) {
        // The module layout and the open-evaluation text share one path: it is gated by
        // isLoading and reports code 2. Each other entry reports its own code from 1 to 6.
        switch (v.getId()) {
            case R.id.rl_weight_reduce:// 模块
                if (presenter.isLoading()) {
                    return;
                }
                WeightAssessActivity.enterActivity(context);
                presenter.reportClick(2);
                break;
            case R.id.tv_food_search:// 食物搜索
            case R.id.rl_food_search:// 食物搜索
                ReduceHotFoodActivity.entryActivity(6);
                presenter.reportClick(1);
                break;
            case R.id.tv_open_evaluation:// 开启测评
                if (presenter.isLoading()) {
                    return;
                }
                WeightAssessActivity.enterActivity(context);
                presenter.reportClick(2);
                break;
            case R.id.rl_reduce_layout:
                // Opens the same add-food screen as the record-food entry but reports code 3
                // instead of 4, so the two entries stay distinct in reports.
                UiDateHelper.startActivityNewTask(context, AddFoodHomeActivity.class);
                presenter.reportClick(3);
                break;
            case R.id.rl_record_food:// 记录摄入
                UiDateHelper.startActivityNewTask(context, AddFoodHomeActivity.class);
                presenter.reportClick(4);
                break;
            case R.id.rl_record_sport:// 记录运动
                // In styles 4 and 5 this slot shows the nutrition analysis text, so the click
                // opens the food analysis, not sport recording. Example: style 4 with
                // showTodayFoodAnalysis false moves the date back one day and reports 6; style 2
                // opens AddFoodHomeActivity with true and reports 5.
                if (style == 4 || style == 5) {
                    Calendar calendar = Calendar.getInstance();
                    if (!showTodayFoodAnalysis) {
                        calendar.add(Calendar.DAY_OF_YEAR, -1);
                    }
                    FoodAnalysisActivity.entryActivity(calendar.getTimeInMillis());
                    presenter.reportClick(6);
                } else {
                    AddFoodHomeActivity.enter(context, true);
                    presenter.reportClick(5);
                }
                break;
        }
    }

    /**
     * 控制显示和隐藏
     *
     * @param style
     */
    private void updateVisibilityByStyle(int style) {
        // Only called for models without a plan. Styles 0, 2 and 5 show the old no-plan layout
        // with food search; styles 1, 3 and 4 show the new one and hide food search. Any other
        // value leaves visibility unchanged.
        switch (style) {
            case 0:
            case 2:
            case 5:
                noReduceLayout.setVisibility(View.VISIBLE);
                noReduceNewLayout.setVisibility(View.GONE);
                foodSearchText.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 3:
            case 4:
                noReduceLayout.setVisibility(View.GONE);
                noReduceNewLayout.setVisibility(View.VISIBLE);
                foodSearchText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean shouldShowWeightReduce() {
        return HomeWeightController.getInstance().shouldShowWeightModule(true);
    }

    @Override
    public void bindWeightModel(HomeReduceWeightModel model) {
        try {
            // Models that arrive before bindViews, and null models, are dropped without changing
            // the card.
            if (contentView == null) {
                return;
            }
            if (model == null) {
                return;
            }
            // Stored before any view work, so clicks see the new style even if the binding below
            // throws.
            style = model.getStyle();
            showTodayFoodAnalysis = model.isShowTodayFoodAnalysis();
            // With a plan, both no-plan layouts are hidden and bindStyleContent picks the plan
            // layout.
            if (model.isHasReducePlan()) {// 有减重计划
                noReduceLayout.setVisibility(View.GONE);
                noReduceNewLayout.setVisibility(View.GONE);
                bindStyleContent(model);
            } else {// 无计划
                // Without a plan, both plan layouts are hidden, and the open-evaluation exposure
                // is registered again on every such bind.
                reduceLayout.setVisibility(View.GONE);
                reduceNewLayout.setVisibility(View.GONE);
                updateVisibilityByStyle(model.getStyle());
                HomeWeightController.getInstance().trackExposureWithKey(openEvaluationText, fragment, "jqtz_kqcp");
            }
        } catch (Exception e) {
            // A failure leaves the card partly updated and is only printed.
            e.printStackTrace();
        }
    }

    private void bindStyleContent(HomeReduceWeightModel model) {
        // Food search shows for every plan style, unlike the no-plan case, where styles 1, 3 and 4
        // hide it.
        foodSearchText.setVisibility(View.VISIBLE);
        // Styles 0 and 1 use the old three-figure layout, and styles 2 to 5 use the new two-entry
        // layout. Any other style leaves both plan layouts as they were.
        switch (model.getStyle()) {
            case 0:
            case 1:
                reduceLayout.setVisibility(View.VISIBLE);
                reduceNewLayout.setVisibility(View.GONE);
                // A blank weight shows "--". The figure is highlighted at size 17, ahead of the
                // unit string.
                BaseHomeWeightReduceHelper.setHighlightText(context, lastWeightText, StringUtil.isBlank(model
                        .getWeight()) ? "--" : model.getWeight(), DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_1), 17);
                intakeText.setText(model.isShowExceedIntake() ? R.string.hh_exceed_intake : R.string.hh_to_intake);// 摄入或超摄
                BaseHomeWeightReduceHelper.setHighlightText(context, intakeCountText, StringUtil.intToString(model
                        .getIntakeCount()), DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_2), 17);
                double bmi = model.getBmi();
                // The status text needs a positive BMI, but the number shows for any non-zero
                // value. Example: 0 gives "--" with no status, 22.5 gives "22.5" with its status,
                // and a negative value shows its number with no status.
                String bmiExtraInfo = bmi > 0 ? new BmiUtil().getBmiStatusText(bmi) : "";
                BaseHomeWeightReduceHelper.setHighlightText(context, bmiCountText, bmi != 0 ? String.valueOf(bmi) : "--", bmiExtraInfo, 17);
                break;
            case 2:
            case 3:
                reduceLayout.setVisibility(View.GONE);
                reduceNewLayout.setVisibility(View.VISIBLE);
                ReducePlanUtils.applyTripleText(context, recordFoodCountText, context.getString(
                        model.isShowExceedIntake() ? R.string.hh_exceed_intake : R.string.hh_to_intake),
                        StringUtil.intToString(model.getIntakeCount()), DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_2), 12, false);
                // Styles 2 and 3 use the sport row for recorded sport consumption. Styles 4 and 5
                // reuse it for the nutrition analysis text, which matches where onClick sends
                // them.
                recordSportText.setText(DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_3));
                ReducePlanUtils.applyTripleText(context, recordSportCountText, DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_4),
                        StringUtil.intToString(model.getSportConsumptionCount()),
                        DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_2), 12, false);
                break;
            case 4:
            case 5:
                reduceLayout.setVisibility(View.GONE);
                reduceNewLayout.setVisibility(View.VISIBLE);
                ReducePlanUtils.applyTripleText(context, recordFoodCountText, context.getString(
                        model.isShowExceedIntake() ? R.string.hh_exceed_intake : R.string.hh_to_intake),
                        StringUtil.intToString(model.getIntakeCount()),
                        DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_2), 12, false);
                recordSportText.setText(DynamicLangController.getPluginString(R.string.app_HomeWeightReduceHelper_string_5));
                recordSportCountText.setText(model.getNutritionNnalysisTxt());
                break;
            default:
                break;
        }
    }
}
