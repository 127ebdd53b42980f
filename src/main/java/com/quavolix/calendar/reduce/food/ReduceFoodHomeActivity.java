/*
 * Activity screen where the user adds foods to one meal on one date. onCreate reads the meal type,
 * date and source flags from the intent, starts a 30-second timer, builds a two-page ViewPager
 * bound to a tab indicator, then creates the FoodHomeBehaviorHelper that holds the chosen foods,
 * and wires the listeners. Results from the search and detail screens do one of three things: send
 * the chosen foods back to the caller and finish, replace the helper's list, or save one food
 * after a delay. The layout manager and row position saved by onItemClick or addFood are read
 * later in onActivityResult to find that row's add icon.
 */
package com.quavolix.calendar.reduce.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.activity.FoodDetailActivity;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.model.ReduceFoodDo;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 饮食记录-添加食物页
 */
@ActivityProtocol("/record/slimming/classify")
public class ReduceFoodHomeActivity extends TorneViaActivity {

    private ImageView backButton;
    private TextView searchView;
    private MagicIndicator indicator;
    /**
     * Package-visible, like mealType, dateMillis, fromBanner and foodPresenter, because the click
     * listener classes read these fields directly.
     */
    ViewPager viewPager;
    private LoadingView loadingView;
    public static final String REDUCE_FOOD_LIST = "reduce_food_list";
    public static final String mealsKey = "mealsType";
    public static final String timeKey = "timeType";
    public static final String RESULT_VALUE_KEY = "cartGoodsKey";
    public static final String isFromBannerKey = "is_from_banner_key";
    // 是否从饮食建议来
    public static final String isFromFoodAnalysisKey = "is_from_food_analysis_key";
    /**
     * Serves both as the request code this screen is started with and as the result code that
     * means "foods chosen, pass them on".
     */
    public static final int REQUEST_AND_RESULT_CODE = 110;

    /**
     * Set on item click or add, and read and then cleared when a result with code 111 arrives, so
     * each click serves at most one delayed save.
     */
    private RecyclerView.LayoutManager layoutManager;
    private int itemPosition;
    boolean fromBanner;
    private boolean fromFoodAnalysis;

    int mealType;
    long dateMillis;
    private CountDownTimer timer;
    /**
     * Stays false until setTabCurrent runs; until then, page changes are not reported to
     * analytics.
     */
    private boolean tabSwitched;
    private FoodAdapter foodAdapter;
    FoodHomeBehaviorHelper foodPresenter;

    /**
     * @param mealType 对应餐次
     * @param dateLong 添加日期
     */
    public static void entryActivity(int mealType, long dateLong) {
        // Same as the three-argument form with isFromBanner false.
        entryActivity(mealType, dateLong, false);
    }

    /**
     * @param mealType 对应餐次
     * @param dateLong 添加日期
     */
    public static void entryActivity(int mealType, long dateLong, boolean isFromBanner) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), ReduceFoodHomeActivity.class);
        intent.putExtra(mealsKey, mealType);
        intent.putExtra(timeKey, dateLong);
        intent.putExtra(isFromBannerKey, isFromBanner);
        // Needed because the start goes through the application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * @param activity 跳转来源的 activity
     * @param mealType 对应餐次
     * @param dateLong 添加日期
     */
    public static void entryActivityForResult(Activity activity, int mealType, long dateLong,boolean isFromFoodAnalysis) {
        // A null activity starts nothing.
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(AppContextHolder.getContext(), ReduceFoodHomeActivity.class);
            intent.putExtra(mealsKey, mealType);
            intent.putExtra(timeKey, dateLong);
            intent.putExtra(isFromFoodAnalysisKey, isFromFoodAnalysis);
            activity.startActivityForResult(intent, REQUEST_AND_RESULT_CODE);
        }
    }

    private void initData() {
        // Defaults when an extra is missing: meal type 1, the current time, and false for both
        // flags.
        mealType = getIntent().getIntExtra(mealsKey, 1);
        dateMillis = getIntent().getLongExtra(timeKey, System.currentTimeMillis());
        fromBanner = getIntent().getBooleanExtra(isFromBannerKey, false);
        fromFoodAnalysis = getIntent().getBooleanExtra(isFromFoodAnalysisKey, false);
        // Runs 30 000 ms with 1 000 ms ticks; the ticks do nothing, and only onFinish sets the
        // loading view to status 0. If setTabCurrent has not already done so, this ends the
        // loading state.
        timer = new CountDownTimer(30 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // loadingView is assigned in initView after this timer starts, but onFinish runs
                // 30 s later, by which time onCreate has finished.
                loadingView.setStatus(0);
            }
        };
        timer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_foodhome;
    }

    private void initView() {
        if (getParentView() != null) {
            getParentView().setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        titleBarCommon.setCustomTitleBar(-1);
        backButton = (ImageView) findViewById(R.id.food_home_back_iv);
        searchView = (TextView) findViewById(R.id.food_home_search_v);
        indicator = (MagicIndicator) findViewById(R.id.food_home_indicator_v);
        viewPager = (ViewPager) findViewById(R.id.food_home_vp);
        loadingView = (LoadingView) findViewById(R.id.food_home_loadingView);
        searchView.setText(DynamicLangController.getString(R.string.calendar_ReduceFoodHomeActivity_string_1));
        foodAdapter = new FoodAdapter(getSupportFragmentManager());
        viewPager.setAdapter(foodAdapter);
        // viewPager must already have its adapter here, because setupIndicator binds the indicator
        // to it.
        setupIndicator();
        loadingView.setStatus(111101);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setListener, because it assigns backButton, searchView and
        // viewPager; the helper is built after the views so it can find the root view.
        initData();
        initView();
        foodPresenter = new FoodHomeBehaviorHelper(this, findViewById(R.id.food_home_root_v), mealType, dateMillis, null,fromFoodAnalysis);
        setListener();
    }

    private void setListener() {
        backButton.setOnClickListener(new BackClickListener(this));
        //搜索
        searchView.setOnClickListener(new SearchClickListener(this));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 logs "tjys_rmsw" and any other position logs "tjys_zjtj", both with
                // action "2".
                if (tabSwitched) {
                    Map<String, String> params = new HashMap<>();
                    if (position == 1) {//热门食物
                        params.put("event", "tjys_rmsw");
                    } else {//最近添加
                        params.put("event", "tjys_zjtj");
                    }
                    params.put("action", "2");
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new TabAdapter(this));
        indicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws the divider only between titles, so the two tabs are kept 64
        // dp apart.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DeviceUtils2.dpToPx(AppContextHolder.getContext(), 64.0F);
            }
        });
        // Keeps the indicator's line and selected title following the pager's scroll and page
        // changes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    //代表是否是从 banner 来
    public boolean getIsFromBanner() {
        return fromBanner;
    }

    //代表哪一餐
    public int getMealsType() {
        return mealType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AND_RESULT_CODE) {
            // The selection is sent to this screen's own caller with the same code. The helper
            // gets an empty list just before finishing, so the list it holds when onDestroy calls
            // saveFoodsToCache is empty.
            if (resultCode == REQUEST_AND_RESULT_CODE) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_VALUE_KEY, data.getSerializableExtra(RESULT_VALUE_KEY));
                setResult(REQUEST_AND_RESULT_CODE, intent);
                foodPresenter.setFoods(new ArrayList<ReduceFoodDo>());
                finish();
            } else if (resultCode == ReduceFoodSearchActivity.RESULT_CODE) {
                // A search result replaces the helper's whole food list with the one the search
                // screen returned.
                List<ReduceFoodDo> list = (List<ReduceFoodDo>) data.getSerializableExtra(RESULT_VALUE_KEY);
                foodPresenter.setFoods(list);
            }
        } else if (resultCode == 111) {
            // Waits 500 ms before saving the returned food, which gets this screen's meal type and
            // date.
            backButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReduceFoodDo reduceFoodDo = (ReduceFoodDo) data.getSerializableExtra("food_do");
                        reduceFoodDo.setType(mealType);
                        reduceFoodDo.setDate_time(dateMillis);
                        View item = null;
                        try {
                            if (layoutManager != null) {
                                // If the saved row is not laid out, findViewByPosition returns
                                // null. The exception is caught, item stays null, and the food is
                                // still saved.
                                item = layoutManager.findViewByPosition(itemPosition).findViewById(R.id.mode_list_add_iv);
                                layoutManager = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        foodPresenter.saveFood(item, reduceFoodDo, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // While the helper's sheet is expanded, Back collapses it instead of leaving. If
            // anything fails, the default Back behaviour runs.
            if (foodPresenter.isSheetExpanded()) {
                foodPresenter.collapseSheet();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here so that onFinish cannot touch the loading view after
        // destroy.
        foodPresenter.saveFoodsToCache();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onItemClick(int position, ReduceCategoryModel categoryModel) {
        // Reuses the layout manager saved by an earlier click or add, which may be null.
        onItemClick((LinearLayoutManager) layoutManager, position, categoryModel);
    }

    public void onItemClick(LinearLayoutManager outLayoutManager, int position, ReduceCategoryModel categoryModel) {
        try {
            this.layoutManager = outLayoutManager;
            itemPosition = position;
            boolean isAdd = false;
            for (ReduceFoodDo reduceFoodDo : foodPresenter.getFoods()) {
                // isAdd is true when this category's id already matches a chosen food's item id.
                if (reduceFoodDo.getItem_id() == categoryModel.getCategoryId()) {
                    isAdd = true;
                    break;
                }
            }
            // Opening for a new food is allowed only below 50 chosen foods. For example, 49 foods
            // give true, while 50 foods give false unless the food is already among them.
            boolean canOpen = isAdd || foodPresenter.getFoods().size() < 50;
            FoodDetailActivity.entryActivityForResult(this,categoryModel.getCategoryId(), canOpen, false, dateMillis, mealType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFood(LinearLayoutManager outLayoutManager, View addView, ReduceCategoryModel model, int position) {
        layoutManager = outLayoutManager;
        foodPresenter.addFood(addView, model, null, position);

    }

    //切换位置
    public void setTabCurrent(int position) {
        viewPager.setCurrentItem(position);
        // Also ends the loading state, and turns on page-change logging for later page selections.
        loadingView.setStatus(0);
        tabSwitched = true;
    }
}
