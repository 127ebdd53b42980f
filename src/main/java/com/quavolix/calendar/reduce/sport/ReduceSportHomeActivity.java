/*
 * Hosts the screen for adding sports. It holds a ViewPager of SportAdapter pages, a two-title
 * MagicIndicator bar, a back image and a search entry. A SportHomeBehaviorHelper, held as
 * presenter, keeps the selected goods. onCreate reads the time from the launching intent and
 * builds the views. It then creates the presenter before wiring listeners, since back presses,
 * addSport and the search listener all use it. A loading view covers the pages until setTabCurrent
 * runs or a 30-second timer ends. Results from search either update the presenter's goods or are
 * forwarded to this screen's caller before it finishes.
 */
package com.quavolix.calendar.reduce.sport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ReduceSportHomeActivity extends TorneViaActivity {
    /**
     * Intent extra key for the time value. initData falls back to the current time when the extra
     * is missing.
     */
    public final static String timeKey = "timeType";
    public final static String REDUCE_SPORT_LIST="reduce_sport_list";
    /**
     * Serves as the request code in entryActivityForResult and is also checked as a result code in
     * onActivityResult.
     */
    public  final static int REQUEST_AND_RESULT_CODE=120;
    /**
     * Extra key for the serializable goods list in result intents.
     */
    public final static String RESULT_VALUE_KEY="cartGoodsKey";
    ViewPager viewPager;
    private ImageView backView;
    private TextView searchView;
    private MagicIndicator indicator;
    private SportAdapter adapter;
    long timeMillis;
    private CountDownTimer loadingTimer;
    /**
     * Stays false until the first setTabCurrent, so the initial automatic tab choice is not logged
     * as a user tab switch.
     */
    private boolean tabSwitched;
    SportHomeBehaviorHelper presenter;
    private LoadingView loadingView;

    /**
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK, so no result can
     * come back through this entry.
     */
    public static void entryActivity(long timeType) {
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), ReduceSportHomeActivity.class);
        intent.putExtra(timeKey,timeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    /**
     * Does nothing when activity is null.
     */
    public static void entryActivityForResult(Activity activity,long timeType){
        if(activity!=null){
            Intent intent = new Intent();
            intent.setClass(AppContextHolder.getContext(), ReduceSportHomeActivity.class);
            intent.putExtra(timeKey,timeType);
            activity.startActivityForResult(intent,REQUEST_AND_RESULT_CODE);
        }
    }

    private void initData(){
        Intent intent = getIntent();
        timeMillis = intent.getLongExtra(timeKey, System.currentTimeMillis());
        // Fallback: ticks every second but ignores them, and after 30 s sets the loading view to
        // status 0 even if no fragment has called setTabCurrent.
        loadingTimer=new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                loadingView.setStatus(0);
            }
        };
        loadingTimer.start();
    }

    private void initView() {
        if (getParentView() != null) {
            getParentView().setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        titleBarCommon.setCustomTitleBar(-1);
        backView = (ImageView) findViewById(R.id.food_home_back_iv);
        searchView = (TextView) findViewById(R.id.food_home_search_v);
        indicator = (MagicIndicator) findViewById(R.id.sport_home_indicator_v);
        viewPager = (ViewPager) findViewById(R.id.sport_home_vp);
        loadingView = (LoadingView) findViewById(R.id.sport_home_loadingView);
        searchView.setText(DynamicLangController.getPluginString(R.string.calendar_ReduceSportHomeActivity_string_1));
        adapter = new SportAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        initTabIndicator();
        loadingView.setStatus(111101);
    }

    private void initTabIndicator(){
        final CommonNavigator navigator = new CommonNavigator(this);
        TabTitleAdapter navigatorAdapter = new TabTitleAdapter(this);
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The drawable keeps ColorDrawable's default colour but reports a 64 dp width. It only
        // adds space between the tab titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DeviceUtils2.dpToPx(AppContextHolder.getContext(),64);
            }
        });
        // Links the indicator to the pager so that page scrolls move the tab underline and title
        // colours.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void setListener() {
        backView.setOnClickListener(new BackClickListener(this));

        searchView.setOnClickListener(new SearchClickListener(this));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(tabSwitched){
                    HashMap<String, String> mapValue = new HashMap<>();
                    // Position 1 logs one event name and any other position logs the other.
                    if(position==1){
                        mapValue.put("event", "tjyd_rmyd");
                    }else {
                        mapValue.put("event", "tjyd_zjtj");
                    }
                    mapValue.put("action", "2");
                    GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", mapValue);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_home;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_AND_RESULT_CODE){//添加返回，本页面finish
            // Search returned an updated goods list: the presenter takes it and this screen stays
            // open.
            if(resultCode==ReduceSportSearchActivity.RESULT_CODE){
                presenter.setGoods((List) data.getSerializableExtra(RESULT_VALUE_KEY));
            }else if(resultCode==REQUEST_AND_RESULT_CODE){
                Intent intent=new Intent();
                intent.putExtra(RESULT_VALUE_KEY,data.getSerializableExtra(RESULT_VALUE_KEY));
                setResult(REQUEST_AND_RESULT_CODE,intent);
                presenter.setGoods(new ArrayList<>());
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // If the presenter reports an expanded sheet, back only collapses it. Any exception,
        // including a null presenter, falls back to the default back behaviour.
        try {
            if(presenter.isSheetExpanded()){
                presenter.collapseSheet();
            }else {
                super.onBackPressed();
            }
        }catch (Exception e){
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // Needs the layout views from initView and timeMillis from initData, so it must come after
        // both and before setListener.
        presenter=new SportHomeBehaviorHelper(this,findViewById(R.id.sport_home_root_v), timeMillis,null);
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves on every destroy, including the finish that follows a forwarded result.
        presenter.saveCart();
        if(loadingTimer!=null){
            loadingTimer.cancel();
            loadingTimer=null;
        }
    }

    /**
     * Called by both fragments when an item's add button is tapped.
     */
    public void addSport(View view,ReduceCategoryModel categoryModel) {
        presenter.addCategoryItem(view,categoryModel,null);
    }

    public void setTabCurrent(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
        loadingView.setStatus(0);
        // ViewPager reports the page selection during setCurrentItem, before this flag is set. The
        // switch made here is therefore not logged, but later swipes and taps are.
        tabSwitched=true;
    }
}
