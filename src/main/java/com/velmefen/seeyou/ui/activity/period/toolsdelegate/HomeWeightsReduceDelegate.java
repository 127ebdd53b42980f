/*
 * Runs the home-screen weight-management card inside a RecyclerView adapter. onCreateViewHolder
 * looks up the views, wires their clicks and sets the checked flag. convert, while checked is set,
 * asks BaseHomeWeightReduceHelper to refresh and fills in the title, icon and exposure tracking.
 * The helper is registered with this delegate as its WeightReduceCallback, and bindWeightModel
 * switches between the plan and no-plan layouts by the model's style. Clicks pass through
 * AspectJFix.aroundOnClick, and onClick_aroundBody0 opens the matching food, assessment or
 * nutrition screen and reports a click code. bindWeightModel caches style and
 * showTodayFoodAnalysis, and the click routing reads them back.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeWeightController;
import com.velmefen.seeyou.ui.activity.new_home.helper.base.BaseHomeWeightReduceHelper;
import com.velmefen.seeyou.ui.activity.new_home.model.HomeReduceWeightModel;
import com.velmefen.seeyou.ui.activity.period.model.BaseHomeToolsModel;
import com.quavolix.calendar.reduce.activity.FoodAnalysisActivity;
import com.quavolix.calendar.reduce.activity.WeightAssessActivity;
import com.quavolix.calendar.reduce.addfood.activity.AddFoodHomeActivity;
import com.quavolix.calendar.reduce.food.ReduceHotFoodActivity;
import com.quavolix.calendar.reduce.util.ReducePlanUtils;
import com.quavolix.calendar.util.BmiUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;

import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeWeightsReduceDelegate extends HomeBaseDelegate implements BaseHomeWeightReduceHelper.WeightReduceCallback, View.OnClickListener {

    /**
     * Static description of the onClick method, built once by initAspect and used by every onClick
     * call to make a JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private LoaderImageView livIcon;
    private View rlWeightChildContent;

    /**
     * ---------------有无减重 start---------------------
     */

    private TextView tvFoodSearch;
    // 状态：无减重
    private RelativeLayout rlNoReduceLayout;
    private TextView tvIntakeHint;
    private TextView tvOpenEvaluation;
    // 状态：无减重 - 新版布局
    private LinearLayout llNoReduceNewLayout;
    private RelativeLayout rlFoodSearch;
    private RelativeLayout rlWeightReduce;

    // 减重计划
    private RelativeLayout rlReduceLayout;
    private TextView tvLastWeight;
    private TextView tvIntakeTxt;
    private TextView tvIntakeCount;
    private TextView tvBmiCount;

    // 减重计划 - 改版
    private LinearLayout rlReduceNewLayout;
    private RelativeLayout rlRecordFood;
    private RelativeLayout rlRecordSport;
    private TextView tvRecordFoodCount;
    private TextView tvRecordSport;
    private TextView tvRecordSportCount;

    /**
     * ---------------有无减重 end---------------------
     */

    private TextView tvWeightManageTitle;

    /**
     * Last BaseHomeToolsModel passed to convert; it supplies the card title and icon URL.
     */
    private BaseHomeToolsModel reduceModel;

    // helper
    private BaseHomeWeightReduceHelper reduceHelper;
    private Activity activity;
    private Fragment fragment;
    private View llWeightContent;
    /**
     * Request options for the card icon; stays null if the constructor fails before reaching it.
     */
    private ImageOptions imageOptions;

    /**
     * Cached from the last model by bindWeightModel and read when the sport tile is clicked; it
     * stays 0 until a model arrives, so that tile opens the food record screen.
     */
    private int style;
    /**
     * When false, the nutrition analysis opened from the sport tile is for the previous day.
     */
    private boolean showTodayFoodAnalysis;

    public HomeWeightsReduceDelegate(RecyclerView.Adapter mAdapter, Activity activity, Fragment fragment) {
        super(mAdapter);
        // A null activity throws on the first getApplicationContext; the exception is printed and
        // reduceHelper and imageOptions stay null, so the later null checks on reduceHelper skip
        // their work.
        try {
            this.activity = activity;
            this.mContext = activity.getApplicationContext();
            this.fragment = fragment;
            reduceHelper = new BaseHomeWeightReduceHelper(activity.getApplicationContext());
            reduceHelper.setCallback(this);

            int with = DeviceUtils2.dpToPx(activity.getApplicationContext(), 24.0f);
            // Height takes the same converted value as width, so the icon request is square.
            int height = with;
            imageOptions = new ImageOptions();
            // 设置默认加载色
            imageOptions.placeholderColor = R.color.black_c;
            imageOptions.width = with;
            imageOptions.height = height;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the delegate as an explicit argument. The whole switch sits in a try, so a failing
     * screen launch is printed instead of thrown, and ids not listed here do nothing.
     */
    static final /* synthetic */ void onClick_aroundBody0(HomeWeightsReduceDelegate homeWeightsReduceDelegate, View view, JoinPoint joinPoint) {
        try {
            switch (view.getId()) {
                // The food-search text and the food-search tile open the same screen and both
                // report click code 1.
                case R.id.tv_food_search:
                case R.id.rl_food_search:
                    ReduceHotFoodActivity.entryActivity(6);
                    homeWeightsReduceDelegate.reduceHelper.reportClick(1);
                    break;
                case R.id.tv_open_evaluation:
                    // While the helper is loading, a tap on the evaluation button is ignored and
                    // no click is reported.
                    if (homeWeightsReduceDelegate.reduceHelper.isLoading()) {
                        return;
                    }
                    WeightAssessActivity.enterActivity(homeWeightsReduceDelegate.activity.getApplicationContext());
                    homeWeightsReduceDelegate.reduceHelper.reportClick(2);
                    break;
                case R.id.rl_weight_reduce:
                    if (homeWeightsReduceDelegate.reduceHelper.isLoading()) {
                        return;
                    }
                    WeightAssessActivity.enterActivity(homeWeightsReduceDelegate.mContext);
                    homeWeightsReduceDelegate.reduceHelper.reportClick(2);
                    break;
                // The old plan layout opens the food record screen as a whole tile with code 3;
                // the new layout's food tile does the same with code 4.
                case R.id.rl_reduce_layout:
                    // 跳转到饮食记录
                    UiDateHelper.startActivityNewTask(homeWeightsReduceDelegate.activity.getApplicationContext(), AddFoodHomeActivity.class);
                    homeWeightsReduceDelegate.reduceHelper.reportClick(3);
                    break;
                case R.id.rl_record_food:
                    UiDateHelper.startActivityNewTask(homeWeightsReduceDelegate.mContext, AddFoodHomeActivity.class);
                    homeWeightsReduceDelegate.reduceHelper.reportClick(4);
                    break;
                case R.id.rl_record_sport:
                    int style = homeWeightsReduceDelegate.style;
                    // Styles 4 and 5 show nutrition analysis in this tile (see bindStyleContent),
                    // so the tile opens the analysis screen; every other style opens food
                    // recording in its second mode with code 5.
                    if (style == 4 || style == 5) {
                        Calendar mCalendar = Calendar.getInstance();
                        if (!homeWeightsReduceDelegate.showTodayFoodAnalysis) {
                            // Steps back one day, keeping the time of day: a tap at 08:00 asks for
                            // the analysis at 08:00 the previous day.
                            mCalendar.add(Calendar.DAY_OF_YEAR, -1);
                        }
                        // 跳转今日营养分析
                        FoodAnalysisActivity.entryActivity(mCalendar.getTimeInMillis());
                        homeWeightsReduceDelegate.reduceHelper.reportClick(6);
                    } else {
                        AddFoodHomeActivity.enter(homeWeightsReduceDelegate.mContext, true);
                        homeWeightsReduceDelegate.reduceHelper.reportClick(5);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes all seven views to this onClick; it needs the lookups in onCreateViewHolder, and any
     * view that is still null throws here.
     */
    protected void bindClickListeners() {
        tvFoodSearch.setOnClickListener(this);
        tvOpenEvaluation.setOnClickListener(this);
        rlReduceLayout.setOnClickListener(this);
        rlFoodSearch.setOnClickListener(this);
        rlWeightReduce.setOnClickListener(this);
        rlRecordFood.setOnClickListener(this);
        rlRecordSport.setOnClickListener(this);
    }

    private void bindStyleContent(HomeReduceWeightModel reduceWeightModel) {
        tvFoodSearch.setVisibility(View.VISIBLE);

        // Styles 0–1 fill the old layout with weight, intake and BMI, 2–3 fill the new layout with
        // intake and sport consumption, and 4–5 fill the new layout with intake and nutrition
        // text. Any other style only makes the food-search text visible and leaves both plan
        // layouts as they were.
        switch (reduceWeightModel.getStyle()) {
            case 0:
            case 1:
                rlReduceLayout.setVisibility(View.VISIBLE);
                rlReduceNewLayout.setVisibility(View.GONE);
                String weight = reduceWeightModel.getWeight();
                // A blank weight is shown as "--".
                BaseHomeWeightReduceHelper.setHighlightText(mContext, tvLastWeight, StringUtil.isBlank(weight) ? "--" : weight, DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_2),
                        17);

                int resId = R.string.hh_to_intake;
                // The label switches to the exceed-intake wording when the model flags that intake
                // has gone over the target.
                if (reduceWeightModel.isShowExceedIntake()) {
                    resId = R.string.hh_exceed_intake;
                }
                tvIntakeTxt.setText(resId);
                BaseHomeWeightReduceHelper.setHighlightText(mContext, tvIntakeCount, StringUtil.intToString(reduceWeightModel.getIntakeCount()), DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_3),
                        17);

                double bmi = reduceWeightModel.getBmi();
                String bmiStatus = "";
                // The status text is looked up only for a positive BMI: 22.5 shows "22.5" with
                // BmiUtil's status, 0 shows "--" with no status, and a negative value shows the
                // number with no status.
                if (bmi > 0) {
                    BmiUtil bmiUtil = new BmiUtil();
                    bmiStatus = bmiUtil.getBmiStatusText(bmi);
                }
                BaseHomeWeightReduceHelper.setHighlightText(mContext, tvBmiCount, bmi == 0 ? "--" : String.valueOf(bmi), bmiStatus,
                        17);
                break;
            case 2:
            case 3:
                rlReduceLayout.setVisibility(View.GONE);
                rlReduceNewLayout.setVisibility(View.VISIBLE);
                resId = R.string.hh_to_intake;
                if (reduceWeightModel.isShowExceedIntake()) {
                    resId = R.string.hh_exceed_intake;
                }
                // Combines the intake label chosen above, the intake count and a plugin string
                // into one text view.
                ReducePlanUtils.applyTripleText(mContext, tvRecordFoodCount, mContext.getString(resId), StringUtil.intToString(reduceWeightModel.getIntakeCount()), DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_3),
                        12, false);

                tvRecordSport.setText(DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_4));
                ReducePlanUtils.applyTripleText(mContext, tvRecordSportCount, DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_5), StringUtil.intToString(reduceWeightModel.getSportConsumptionCount()), DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_3),
                        12, false);
                break;
            case 4:
            case 5:
                rlReduceLayout.setVisibility(View.GONE);
                rlReduceNewLayout.setVisibility(View.VISIBLE);
                resId = R.string.hh_to_intake;
                if (reduceWeightModel.isShowExceedIntake()) {
                    resId = R.string.hh_exceed_intake;
                }
                ReducePlanUtils.applyTripleText(mContext, tvRecordFoodCount, mContext.getString(resId), StringUtil.intToString(reduceWeightModel.getIntakeCount()), DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_3),
                        12, false);

                tvRecordSport.setText(DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_6));
                // The model's nutrition-analysis text takes the place of the sport count used by
                // styles 2–3.
                tvRecordSportCount.setText(reduceWeightModel.getNutritionNnalysisTxt());
                break;
        }
    }

    @Override
    public void bindWeightModel(HomeReduceWeightModel model) {
        try {
            // Returns before caching anything when views are not created yet or the model is null,
            // so style and showTodayFoodAnalysis keep their old values.
            if (llWeightContent == null || null == model) {
                return;
            }
            style = model.getStyle();
            showTodayFoodAnalysis = model.isShowTodayFoodAnalysis();
            // Each branch first hides both layouts of the other state, so only the state in the
            // model can stay visible.
            if (model.isHasReducePlan()) {
                // 有减重
                rlNoReduceLayout.setVisibility(View.GONE);
                llNoReduceNewLayout.setVisibility(View.GONE);
                bindStyleContent(model);
            } else {
                // 无减重
                rlReduceLayout.setVisibility(View.GONE);
                rlReduceNewLayout.setVisibility(View.GONE);
                updateVisibilityForStyle(model.getStyle());
                HomeWeightController.getInstance().trackExposureWithKey(tvOpenEvaluation, fragment, "jqtz_kqcp");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 style 更新无减重状态下的 View 显示隐藏逻辑
     */
    private void updateVisibilityForStyle(int style) {
        // Styles 0, 2 and 5 use the old layout and show the food-search text; 1, 3 and 4 use the
        // new layout and hide it; any other style changes none of these three views.
        switch (style) {
            case 0:
            case 2:
            case 5:
                rlNoReduceLayout.setVisibility(View.VISIBLE);
                llNoReduceNewLayout.setVisibility(View.GONE);
                tvFoodSearch.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlNoReduceLayout.setVisibility(View.GONE);
                llNoReduceNewLayout.setVisibility(View.VISIBLE);
                tvFoodSearch.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                rlNoReduceLayout.setVisibility(View.GONE);
                llNoReduceNewLayout.setVisibility(View.VISIBLE);
                tvFoodSearch.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public View getPlaceholderView() {
        // Null until onCreateViewHolder has run.
        return rlWeightChildContent;
    }

    @Override
    public View getReduceView() {
        return llWeightContent;
    }

    /**
     * Destroys the helper; any exception it throws is printed rather than passed to the lifecycle
     * caller.
     */
    public void release() {
        try {
            if (reduceHelper != null) {
                reduceHelper.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        try {
            if (reduceHelper != null) {
                // Asks the helper to reload each time the host resumes; it does nothing if the
                // constructor failed to create the helper.
                reduceHelper.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        try {
            // Items of any other type are ignored.
            if (item instanceof BaseHomeToolsModel) {
                reduceModel = (BaseHomeToolsModel) item;
                //刷新
                if (reduceHelper != null && checked) {
                    checked = false;
                    reduceHelper.refreshWeightReduce();

                    // A blank name falls back to a plugin string; a blank icon URL and a failed
                    // load both fall back to the same built-in drawable.
                    tvWeightManageTitle.setText(StringUtil.isBlank(reduceModel.getName()) ? DynamicLangController.getPluginString(R.string.app_HomeWeightsReduceDelegate_string_1) : reduceModel.getName());
                    if (StringUtil.isBlank(reduceModel.getIcon())) {
                        livIcon.setImageResource(R.drawable.oblatia_icon_tizhongguanli);
                    } else {
                        ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), livIcon, reduceModel.getIcon(), imageOptions, new AbstractImageLoader.LoadCallback() {
                            @Override
                            public void onFail(String failDescripe, Object... objects) {
                                livIcon.setImageResource(R.drawable.oblatia_icon_tizhongguanli);
                            }

                            @Override
                            public void onExtend(Object... objects) {

                            }

                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {

                            }

                            @Override
                            public void onProgress(int progress, int total) {

                            }
                        });
                    }

                    // Registers exposure tracking for the food-search text, the intake count and
                    // the whole card, each under its own key or call.
                    HomeWeightController.getInstance().trackExposureWithKey(tvFoodSearch, fragment, "jqtz_swrl");

                    HomeWeightController.getInstance().trackExposureWithKey(tvIntakeCount, fragment, "jqtz_hksr");
                    HomeWeightController.getInstance().trackExposure(llWeightContent, fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemType() {
        // A type distinct from the chart subclass's 57, so the adapter keeps the two layouts
        // apart.
        return 54;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home_news_main_head_vs_weight;
    }

    static {
        // Runs at class load, so ajc$tjp_0 exists before any onClick call can use it.
        initAspect();
    }

    private static void initAspect() {
        Factory factory = new Factory("HomeWeightsReduceDelegate.java", HomeWeightsReduceDelegate.class);
        // Describes onClick(View v) returning void; "1" is the Java public modifier bit.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeWeightsReduceDelegate", "android.view.View", "v", "", "void"), 413);
    }

    @Override
    public boolean shouldShowWeightReduce() {
        // Always true here; the chart subclass reads it through isWeightEnabled.
        return true;
    }

    @Override
    public void onClick(View v) {
        try {
            // Builds a JoinPoint for this call and passes this, the view and that join point into
            // a closure handed to AspectJFix.aroundOnClick; the routing itself is in
            // onClick_aroundBody0.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new ToolsPProceedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable, checked or not, leaves onClick without being wrapped.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onCreateViewHolder(BaseViewHolder holder, int viewType) {
        // The base setup runs first. checked is set only after every lookup and the listener
        // binding succeed; if any of them throws, the flag stays as it was and the exception is
        // printed.
        super.onCreateViewHolder(holder, viewType);
        try {
            llWeightContent = holder.getView(R.id.ll_weight_manager_content);
            rlWeightChildContent = holder.getView(R.id.rl_weight_manager_child_content);
            tvWeightManageTitle = holder.getView(R.id.tv_weight_manage_title);
            livIcon = holder.getView(R.id.liv_icon);

            tvFoodSearch = holder.getView(R.id.tv_food_search);
            // 状态：无减重
            rlNoReduceLayout = holder.getView(R.id.rl_no_reduce_layout);
            tvIntakeHint = holder.getView(R.id.tv_intake_hint);
            tvOpenEvaluation = holder.getView(R.id.tv_open_evaluation);
            // 状态：无减重 - 新版布局
            llNoReduceNewLayout = holder.getView(R.id.rl_no_reduce_new_layout);
            rlFoodSearch = holder.getView(R.id.rl_food_search);
            rlWeightReduce = holder.getView(R.id.rl_weight_reduce);

            // 减重计划
            rlReduceLayout = holder.getView(R.id.rl_reduce_layout);
            tvLastWeight = holder.getView(R.id.tv_last_weight);
            tvIntakeTxt = holder.getView(R.id.tv_intake_txt);
            tvIntakeCount = holder.getView(R.id.tv_intake_count);
            tvBmiCount = holder.getView(R.id.tv_bmi_count);

            // 减重计划 - 改版
            rlReduceNewLayout = holder.getView(R.id.rl_reduce_new_layout);
            rlRecordFood = holder.getView(R.id.rl_record_food);
            rlRecordSport = holder.getView(R.id.rl_record_sport);
            tvRecordFoodCount = holder.getView(R.id.tv_record_food_count);
            tvRecordSport = holder.getView(R.id.tv_record_sport);
            tvRecordSportCount = holder.getView(R.id.tv_record_sport_count);

            bindClickListeners();
            checked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Rethrows a checked Throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so throw rethrow$(...) compiles
        // without declaring checked exceptions, and the return value is never produced.
        throw (T) thrown;
    }
}
