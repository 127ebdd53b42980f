/*
 * Shows the introduction guide as a ViewPager of prebuilt pages with a dot indicator, optionally
 * mixing in cached ad pages from GuideManager. The guide is left either by tapping the start
 * button or by swiping left more than 100 px on the last page. Both exits branch on
 * ApplicationController.shouldShowGuide: when it is false (commented as a new user) they open
 * unified login or identity selection, picked by a door switch; when it is true (an upgrading
 * user) they launch the main activity. Interstitial ads are suppressed on entry, and the
 * ExtendOperationController registration made in onCreate is removed in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.SeeyouSettingsHelper;
import com.quavolix.crsdk.manager.CRGobalMananger;
import com.oblatia.app.common.door.DoorController;
import com.oblatia.app.common.util.ActivityNavigator;
import com.oblatia.app.common.util.ExtendOperable;
import com.oblatia.app.common.util.ExtendOperationController;
import app.AppContextHolder;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.ScreenUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 引导页面 <br>
 */
public class GuideActivity extends TorneViaActivity implements View.OnClickListener, View.OnTouchListener, ExtendOperable {
    private ViewPager viewPager;
    private GuideViewPageDotAdapter pagerAdapter;
    /**
     * Pages in display order; the adapter holds this same list, and onDestroy clears it.
     */
    private List<View> pageViews;
    private YiPageIndicator pageIndicator;
    private Activity activity;
    private ImageView startButton;
    /**
     * Package-private so AdSelectClickListener can pass it to saveGuideAds; it is set in onCreate
     * before the pages are built.
     */
    Context appContext;
    /**
     * X position, in pixels, of the last ACTION_DOWN on the pager; isSwipeOutGesture measures from
     * it.
     */
    private int touchDownX = 0;

    private static final String TAG = "GuideActivity";
    private static final String SHOW_IDENTIFY_EXTRA = "show_identify";
    private static final int DP_20_PX = ScreenUtils.dp2px(SeeyouApplication.getContext(), 20.0F);

    /**
     * Starts the guide directly; FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the
     * application start it.
     */
    public static void enterActivity(Context context, boolean showIdentify) {
        Intent intent = new Intent();
        intent.setClass(context, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SHOW_IDENTIFY_EXTRA, showIdentify);

        context.startActivity(intent);
    }

    /**
     * Builds the same intent for the caller to start, but also adds FLAG_ACTIVITY_CLEAR_TOP, which
     * enterActivity does not.
     */
    public static Intent getIntent(Context context, boolean showIdentify) {
        Intent intent = new Intent();
        intent.setClass(context, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SHOW_IDENTIFY_EXTRA, showIdentify);
        return intent;
    }


    private void getIntentData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.introduction_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引导页时禁止插屏
        CRGobalMananger.getInstance().getInsertCRManager().setSkipInsertAD(true);

        // Paired with the unregister call in onDestroy.
        ExtendOperationController.getInstance().register(this);

        getIntentData();
        titleBarCommon.setCustomTitleBar(-1);
        activity = this;
        // Must come before initUI, because initPageViews and addAdPages pass appContext to
        // ApplicationController and GuideManager.
        appContext = getApplicationContext();
        initUI();
        requestStoragePermissions();
    }

    private void initUI() {

        startButton = (ImageView) findViewById(R.id.ivStart);
        initViewPager();
        setListener();
    }

    @Override
    public void updateSkin() {
    }

    /**
     * Same destination split as the swipe-out path in onTouch: login or identity selection when
     * shouldShowGuide is false, otherwise the main activity.
     */
    final void enterApp() {
        {
            if (!ApplicationController.getInstance().shouldShowGuide(getApplicationContext())) {
                // 统一登陆
                startLoginOrIdentify();
            } else {
                SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
            }
            // Finishing removes the guide from the back stack in both branches.
            finish();
        }
    }

    private void onPermissionChecked() {
        if (VersionController.getInstance().isDownloading()) {
        }
    }

    private void requestStoragePermissions() {
        // Both callbacks route to onPermissionChecked, so the guide continues whether the
        // permissions are granted or denied.
        requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"},
                true, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onPermissionChecked();
                    }

                    @Override
                    public void onDenied(String permission) {
                        onPermissionChecked();

                    }
                });

    }

    @Override
    public void onClick(View v) {
        try {
            v.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加几页广告页<br>
     */
    private void addAdPages() {
        // Ad pages are added only when shouldShowBindApp allows it. Each cached ad whose file flag
        // is set gets its own page and starts out selected. For example, with 3 cached ads of
        // which 2 have the flag, 2 pages are appended and both are marked selected.
        if (ApplicationController.getInstance().shouldShowBindApp(appContext)) {
            List<GuideADModel> guideAdList = GuideManager.getInstance().getCachedGuideAds(appContext);
            if (guideAdList != null && guideAdList.size() > 0) {
                for (int i = 0; i < guideAdList.size(); i++) {
                    final GuideADModel currentModel = guideAdList.get(i);
                    // The file flag is looked up by the ad's image URL; ads without it get no page
                    // and keep their stored selection.
                    if (ApplicationController.getInstance().getFileFlag(appContext, currentModel.images)) {
                        currentModel.bSelected = true;
                        final View adView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.view_ad, null);
                        LoaderImageView ivBg = (LoaderImageView) adView.findViewById(R.id.iv_app_bg);
                        // With an empty image URL no load is requested, and the view keeps
                        // whatever the layout shows.
                        if (!StringUtils.isEmpty(currentModel.images)) {
                            ImageOptions options = new ImageOptions();
                            options.placeholderRes = R.drawable.apk_quavolix_four;
                            options.animated = false;
                            // The image is requested at full screen size, and the placeholder
                            // shows until it loads.
                            options.width = ScreenUtils.getScreenWidth(appContext);
                            options.height = ScreenUtils.getScreenHeight(appContext);
                            ImageLoader.getInstance().displayImage(getApplicationContext(), ivBg, currentModel.images, options, null);
                        }
                        final TextView tvSelect = (TextView) adView.findViewById(R.id.tvSelect);
                        // Each listener shares the same list instance, so a toggle saves every
                        // ad's state.
                        tvSelect.setOnClickListener(new AdSelectClickListener(this, currentModel, tvSelect, guideAdList));
                        pageViews.add(adView);
                    }
                }
                // Saving after the loop persists the default true selection for every ad that got
                // a page.
                GuideManager.getInstance().saveGuideAds(guideAdList, appContext);
            }
        }
    }

    /**
     * MethodName: initViewPager <br>
     * Description: 初始化ViewPage <br>
     */
    private void initViewPager() {
        // The indicator must be found before initPageViews, which configures it.
        pageIndicator = (YiPageIndicator) findViewById(R.id.Indicator);
        initPageViews();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to 3 pages on each side of the current one attached, so the small guide pages
        // stay in memory.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new GuideViewPageDotAdapter(pageViews);
        // The pager's touch events feed onTouch for swipe-out detection.
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The guide flag is cleared as soon as the pager is built, not when the user leaves the
        // guide.
        SeeyouSettingsHelper.getInstance(getApplicationContext()).setShowGuide(false);
    }

    /**
     * MethodName: setListener <br>
     * Description: 设定监听 <br>
     */
    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                try {
                    // The indicator's current page is what isSwipeOutGesture reads, so it must
                    // track the pager. Every path makes it visible, so in the upgrade case, where
                    // it starts INVISIBLE, it appears after the first page change.
                    pageIndicator.setCurrentPage(arg0);
                    if (arg0 == pageViews.size() - 1) {
                        pageIndicator.setVisibility(View.VISIBLE);
                    } else {
                        pageIndicator.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The start button is the tap exit; the swipe exit lives in onTouch.
        startButton.setOnClickListener(new EnterClickListener(GuideActivity.this));
    }

    /**
     * MethodName: initPageViews <br>
     * Description: 初始化view <br>
     */
    private void initPageViews() {
        pageViews = new ArrayList<View>();
        // A false shouldShowGuide is treated as a new user: view1, then any ad pages, then view2
        // and view3. For example, 2 ads give 5 pages.
        if (!ApplicationController.getInstance().shouldShowGuide(appContext)) {
            // 新用户
            StatisticsAgent.onEvent(appContext, "xyhyd");

            View view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.view1, null);
            pageViews.add(view);
            addAdPages();
            view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.view2, null);
            pageViews.add(view);
            view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.view3, null);
            pageViews.add(view);
            pageIndicator.setVisibility(View.VISIBLE);
            // The total is set after all pages are added, so the dot count includes the ad pages.
            pageIndicator.setTotalPage(pageViews.size());
            pageIndicator.setCurrentPage(0);
            pageIndicator.setPointOptions(false, false);
            pageIndicator.setPointColors(getResources().getColor(R.color.guide_unchecked_circular_color),
                    getResources().getColor(R.color.red_b));
            pageIndicator.refresh();
        } else {//升级用户
            // For an upgrading user, ad pages come first and view1_old is last, with the indicator
            // hidden at the start.
            addAdPages();
            View view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.view1_old, null);
            pageViews.add(view);
            pageIndicator.setVisibility(View.INVISIBLE);
            pageIndicator.setTotalPage(pageViews.size());
            pageIndicator.setCurrentPage(0);
            pageIndicator.setPointOptions(true, false);
            pageIndicator.setPointColors(getResources().getColor(R.color.guide_unchecked_circular_color),
                    getResources().getColor(R.color.red_b));
            pageIndicator.refresh();
        }
    }

    /**
     * 判断是否有左滑动滑出引导页的操作
     * @param event
     * @return true表示有手势
     */
    private boolean isSwipeOutGesture(MotionEvent event) {
        // True when the finger has moved more than 100 raw pixels left of the down point while the
        // indicator is on the last page. For example, a down at x=500 and a move to x=390 gives
        // 110, which exits the guide.
        return touchDownX - event.getX() > 100 && (pageIndicator.getCurrentPage() == pageViews.size() - 1);
    }

    /**
     * 启动统一登录界面或身份选择界面
     */
    private void startLoginOrIdentify() {
        // The "union_login" door switch defaults to true, so unified login opens unless the switch
        // is turned off.
        Context context = getApplicationContext();
        // 判断是否幅值了统一登录
        if (DoorController.getStatus(context, "union_login", true)) {
            //打开到统一登录界面
            ActivityNavigator.startActivity(context, GuideLoginActivity.class);
        } else {
            //打开到身份选择界面
            ActivityNavigator.startActivity(context, IDentifyActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExtendOperationController.getInstance().unregister(this);
        // Clearing the pages and dropping references releases the inflated views along with the
        // activity.
        pageViews.clear();
        pagerAdapter = null;
        // Detaches this activity from the pager before the pager reference is dropped.
        viewPager.setOnTouchListener(null);
        viewPager = null;
        pageIndicator = null;
        activity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // ACTION_DOWN records the start X, and each ACTION_MOVE checks whether the drag is a
            // swipe-out. Other actions are ignored.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Same destination split as enterApp: an upgrading user goes to the main
                    // activity, and a new install goes to login or identity selection.
                    if (ApplicationController.getInstance().shouldShowGuide(getApplicationContext())) {//升级 进入首页
                        if (isSwipeOutGesture(event)) {
                            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
                            finish();
                        }
                    } else {//安装  进入统一登陆
                        if (isSwipeOutGesture(event)) {
                            // 统一登陆
                            startLoginOrIdentify();

                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the event to the ViewPager, so normal paging still works
        // alongside the swipe-out check.
        return false;
    }

    @Override
    public void excuteExtendOperation(int operationType, Object entity) {

    }

}
