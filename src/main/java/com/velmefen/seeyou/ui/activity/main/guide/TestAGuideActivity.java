/*
 * Runs a pre-login guide screen: a ViewPager of pages built from one fixed intro layout plus
 * cached guide ads, with login buttons below it. onCreate works in a fixed order: it turns on the
 * insert-ad skip flag, creates the handler, builds the UI, and then asks for startup permissions.
 * The running flag of WheelTimeHandler is shared state. onResume, onPause and the pager's
 * scroll-state changes toggle it, so pages only advance on their own while the user is not
 * dragging and the screen is in the foreground. Clicks open the identify screen or the login
 * activity, and a GuideCompleteEvent or extend operation -5000 closes the screen.
 */
package com.velmefen.seeyou.ui.activity.main.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.utils.LoginWayStats;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.ui.activity.main.guide.event.GuideCompleteEvent;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.velmefen.seeyou.ui.activity.user.login.controller.LoginThirdController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.SeeyouSettingsHelper;
import com.quavolix.crsdk.manager.CRGobalMananger;
import com.oblatia.app.common.util.ActivityNavigator;
import com.oblatia.app.common.util.ExtendOperable;
import app.AppContextHolder;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.framework.ui.dynamiclang.LanguageUtil;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.oblatia.framework.ui.views.YiPageIndicator;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.widget.ProtocolPrivacyHighlightTextView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.ScreenUtils;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 介绍页面
 */
public class TestAGuideActivity extends TorneViaActivity
        implements ExtendOperable, View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra key under which both launch helpers store the showIdentify flag.
     */
    private static final String SHOW_IDENTIFY_KEY = "show_identify";

    /**
     * Computed once when the class is initialized, so SeeyouApplication.getContext() must already
     * return a context by then.
     */
    private static final int MARGIN_20_DP = ScreenUtils.dip2px(SeeyouApplication.getContext(), 20.0F);

    private ViewPager viewPager;

    private static final String TAG = "TestAGuideActivity";

    private GuideViewPageDotAdapter pageAdapter;

    private List<View> adViews;// 存放viewpager里装载的View

    private YiPageIndicator pageIndicator;

    private WheelTimeHandler wheelHandler;

    /**
     * X position of the last ACTION_DOWN on the pager, kept so later ACTION_MOVE events can
     * measure how far the finger has travelled leftward.
     */
    private int touchDownX = 0;

    /**
     * Holds the next page index for auto-advance. advancePage reduces it modulo 3 before use and
     * then post-increments it.
     */
    private int currentIndex = 0;

    private TextView loginMoreText;// 更多登录方式
    private LoginThirdController loginController;
    private LinearLayout noLoginLayout;

    /**
     * Enter login.
     */
    private void enterLogin() {
        StatisticsAgent.onEvent(AppContextHolder.getContext(), "a_gddlfs");
        // The config tells LoginActivity to enter main after login, to hide union login, and that
        // the guide opened it.
        LoginConfig loginConfig = new LoginConfig();
        loginConfig.bEnterMain = true;
        loginConfig.hideUnionLogin = true;
        loginConfig.isFromGuide = true;
        LoginActivity.enterActivity(this.getApplicationContext(), loginConfig);
    }

    /**
     * A self-repeating timer that holds the activity only weakly, so a pending message does not
     * keep a finished activity reachable. Each message re-posts the next one, and a page moves
     * only while running is true.
     */
    private static class WheelTimeHandler extends Handler {

        /**
         * When this is false, messages keep cycling every two seconds but no page changes.
         */
        private boolean running = false;

        private WeakReference<TestAGuideActivity> activityRef;

        WheelTimeHandler(TestAGuideActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public boolean isRunning() {
            return running;
        }

        /**
         * handleMessage calls this after each message it handles, so one posted message keeps a
         * 2000 ms cycle going until the activity is collected or onDestroy removes the pending
         * messages.
         */
        public void scheduleNext() {
            sendEmptyMessageDelayed(1, 2000);
            LogUtils.log(TAG, "WheelTimeHandler execute...");

        }

        public void setRunning(boolean arg) {
            running = arg;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, nothing is re-posted and the cycle stops.
            TestAGuideActivity activity = activityRef.get();
            if (activity != null) {
                if (running) {
                    activity.advancePage();
                }
                scheduleNext();
            }
        }
    }


    /**
     * Advance page.
     */
    private void advancePage() {
        if (wheelHandler != null && wheelHandler.isRunning() && viewPager != null) {
            // Worked example: with currentIndex 2, page 2 is shown and 3 is stored. On the next
            // tick 3 % 3 gives 0, so page 0 is shown and 1 is stored.
            currentIndex = currentIndex % 3;
            viewPager.setCurrentItem(currentIndex++);
        }
    }

    private void reportGuide() {
        LoginWayStats.postCheckLogin(9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.introduction_layout_test_a;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on the global manager before the UI is built, and nothing in this class
        // sets it back.
        CRGobalMananger.getInstance().getInsertCRManager().setSkipInsertAD(true);
        // The handler must exist before initUI. Even so, the scroll callbacks and onResume reach
        // it through setHandlerRunning, which checks it for null.
        wheelHandler = new WheelTimeHandler(this);
        initUI();
        requestStartupPermissions();
    }

    /**
     * 启动引导
     */
    public static void enterActivity(Context context, boolean showIdentify) {
        Intent intent = new Intent();
        intent.setClass(context, TestAGuideActivity.class);
        // NEW_TASK is needed because callers may pass a non-activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SHOW_IDENTIFY_KEY, showIdentify);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as enterActivity but does not start it. CLEAR_TOP also removes any
     * activities above an existing instance in the task.
     */
    public static Intent getIntent(Context context, boolean showIdentify) {
        Intent intent = new Intent();
        intent.setClass(context, TestAGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(SHOW_IDENTIFY_KEY, showIdentify);
        return intent;
    }

    private void initUI() {
        titleBarCommon.setCustomTitleBar(-1);
        loginMoreText = findViewById(R.id.tv_more_login);
        noLoginLayout = findViewById(R.id.ll_btn_nologin);
        ProtocolPrivacyHighlightTextView mPPHText = findViewById(R.id.ppht_text_view);
        mPPHText.setFrontTxt4AllChannels(LanguageUtil.getString(R.string.app_TestAGuideActivity_string_3));
        // Must run before setListener, which calls loginController.initView.
        initLoginController();
        // The pager and adViews must be built before setListener, because setListener attaches to
        // viewPager and its page callback reads adViews.
        initViewPager();
        setListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the default handling, every result is also forwarded to SocialService.
        SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Goes to identify when shouldShowGuide is false, and otherwise to the main launcher. It
     * finishes this screen in both cases.
     */
    private void enterApp() {
        if (!ApplicationController.getInstance().shouldShowGuide(getApplicationContext())) {
            // 用户第一次打开应用
            enterIdentify();
        } else {
            SeeyouLauncher.startSeeyouActivity(AppContextHolder.getContext());
        }
        finish();
    }

    /**
     * Any exception from VersionController is printed and swallowed, so the permission callbacks
     * that call this cannot crash the screen.
     */
    private void checkUpdate() {
        try {
            if (VersionController.getInstance().isDownloading()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ads whose images value is flagged in ApplicationController.getFileFlag become pages. If the list
     * is null or empty, nothing is added and nothing is saved. Requires adViews to be created
     * first.
     */
    private void loadAdViews() {
        // Ad pages are added only when shouldShowBindApp is true. Otherwise adViews keeps only the
        // intro page.
        if (ApplicationController.getInstance().shouldShowBindApp(AppContextHolder.getContext())) {
            GuideManager mADManager = GuideManager.getInstance();
            List<GuideADModel> listADModel = mADManager.getCachedGuideAds(AppContextHolder.getContext());
            if (listADModel == null || listADModel.size() <= 0) {
                return;
            }
            for (int i = 0; i < listADModel.size(); i++) {
                final GuideADModel model = listADModel.get(i);
                if (!ApplicationController.getInstance().getFileFlag(AppContextHolder.getContext(),
                        model.images)) {
                    continue;
                }
                // Each ad that gets a page starts out selected, so the save below records every
                // shown ad as selected until the user taps its toggle.
                model.bSelected = true;
                LayoutInflater inflater = ViewFactory.from(this.getApplicationContext()).getLayoutInflater();
                // The view is inflated without a parent, so the root layout's params are not
                // applied at this point.
                View adView = inflater.inflate(R.layout.view_ad, null);
                LoaderImageView iv_ad_bg = adView.findViewById(R.id.iv_app_bg);
                if (!StringUtils.isEmpty(model.images)) {
                    ImageOptions options = new ImageOptions();
                    options.placeholderRes = R.drawable.apk_quavolix_four;
                    options.centerCrop = false;
                    // The image is requested at full screen size because each ad fills a whole
                    // page.
                    options.width = ScreenUtils.getScreenWidth(AppContextHolder.getContext());
                    options.height = ScreenUtils.getScreenHeight(AppContextHolder.getContext());
                    ImageLoader.getInstance().displayImage(this.getApplicationContext(), iv_ad_bg,
                            model.images, options, null);
                }

                TextView tvSelect = adView.findViewById(R.id.tvSelect);

                // The listener gets the whole list, so each toggle re-saves every ad and not just
                // this one.
                tvSelect.setOnClickListener(new TestAGuideAdSelectClickListener(TestAGuideActivity.this,
                        model, tvSelect, listADModel));
                adViews.add(adView);
            }

            // The list is saved once, after the loop. Ads skipped by the file flag are saved with
            // their state unchanged.
            mADManager.saveGuideAds(listADModel, AppContextHolder.getContext());
        }
    }

    /**
     * Sets the listener.
     */
    private void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The states are 0 idle, 1 dragging and 2 settling. Auto-advance pauses only while
                // the finger is dragging and resumes once the page settles or goes idle.
                switch (arg0) {
                    case 0:
                        setHandlerRunning(true);
                        break;
                    case 1:
                        setHandlerRunning(false);
                        break;
                    case 2:
                        setHandlerRunning(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Keeps the dot indicator in step with the page the user swiped to. If that
                    // fails, the exception is printed and the indicator is hidden.
                    pageIndicator.setCurrentPage(position);
                    if (position == adViews.size() - 1) {
                        pageIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        pageIndicator.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pageIndicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
        // Both buttons go to onClick, which tells them apart by view ID.
        loginMoreText.setOnClickListener(this);
        noLoginLayout.setOnClickListener(this);

        // This uses the same value that initLoginController passed to setLoginType, so the
        // controller must already exist here.
        loginController.initView(5);
    }

    private void initLoginController() {
        loginController = new LoginThirdController(this, false);
        loginController.setLoginCallback(null);
        loginController.setLoginType(5);
    }


    /**
     * Inits the view pager.
     */
    private void initViewPager() {
        pageIndicator = findViewById(R.id.Indicator);
        initIndicatorAndViews();
        viewPager = findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive, so ad images are not
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
        // The adapter gets the same list instance that onDestroy later clears.
        pageAdapter = new GuideViewPageDotAdapter(adViews);
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(pageAdapter);
        // initIndicatorAndViews has already run above, so it read shouldShowGuide before this
        // setting was written.
        SeeyouSettingsHelper.getInstance(getApplicationContext()).setShowGuide(false);

    }

    /**
     * When shouldShowGuide is false, the intro page comes first and the ads follow it. Otherwise
     * the ads come first and the old-user page is last. For example, a new user with two flagged
     * ads gets [intro, ad1, ad2], so setTotalPage receives 3.
     */
    private void initIndicatorAndViews() {
        adViews = new ArrayList<>();
        if (!ApplicationController.getInstance().shouldShowGuide(AppContextHolder.getContext())) {
            // 新用户
            StatisticsAgent.onEvent(AppContextHolder.getContext(), "xyhyd");
            LayoutInflater inflater = ViewFactory.from(this.getApplicationContext()).getLayoutInflater();
            View view1 = inflater.inflate(R.layout.view1_test_abc, null);
            adViews.add(view1);
            loadAdViews();
            pageIndicator.setVisibility(View.INVISIBLE);
            // The total is set only after every page has been added, so it matches the adapter's
            // count.
            pageIndicator.setTotalPage(adViews.size());
            pageIndicator.setCurrentPage(0);
            pageIndicator.setPointOptions(false, false);
            pageIndicator.setPointColors(
                    getResources().getColor(R.color.guide_unchecked_circular_color),
                    getResources().getColor(R.color.red_b));
            pageIndicator.refresh();
        } else {
            loadAdViews();
            // 老用户
            LayoutInflater inflater = ViewFactory.from(this.getApplicationContext()).getLayoutInflater();
            View view1 = inflater.inflate(R.layout.view1_old, null);
            adViews.add(view1);
            pageIndicator.setVisibility(View.INVISIBLE);
            pageIndicator.setTotalPage(adViews.size());
            pageIndicator.setCurrentPage(0);
            pageIndicator.setPointOptions(true, false);
            pageIndicator.setPointColors(
                    getResources().getColor(R.color.guide_unchecked_circular_color),
                    getResources().getColor(R.color.red_b));
            pageIndicator.refresh();
        }
    }

    private void enterIdentify() {
        ActivityNavigator.navigateTo(getApplicationContext(), IDentifyActivity.class);
    }

    @Override
    public void onClick(View v) {
        try {
            // Any exception during navigation is printed and swallowed, so a failed tap does not
            // crash the screen.
            switch (v.getId()) {

                case R.id.ll_btn_nologin:
                    // The no-login path opens identify and reports the stat, but it does not
                    // finish this activity itself.
                    StatisticsAgent.onEvent(AppContextHolder.getContext(), "a_zbdl");
                    enterIdentify();
                    reportGuide();
                    break;
                case R.id.tv_more_login:
                    enterLogin();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestStartupPermissions() {
        String[] permissionsAll = null;
        // Channel "201" also asks for READ_PHONE_NUMBERS. Every other channel asks for storage and
        // phone state only.
        if ("201".equals(ChannelUtil.getChannel(getApplicationContext()))) {
            permissionsAll = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_PHONE_NUMBERS"};
        } else {
            permissionsAll = new String[]
                    {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
        }
        // The same follow-up, checkUpdate, runs whether a permission is denied or all of them are
        // granted.
        requestPermissions(this, permissionsAll, true, new PermissionCallback() {

            @Override
            public void onDenied(String permission) {
                checkUpdate();
            }

            @Override
            public void onGranted() {
                checkUpdate();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping the flag and removing every pending message (the null token matches all of
        // them) ends the timer cycle. Nulling the handler afterwards turns any later
        // setHandlerRunning call into a no-op.
        wheelHandler.setRunning(false);
        wheelHandler.removeCallbacksAndMessages(null);
        wheelHandler = null;
        loginController.unregisterEvents();
        // 防止内存泄漏
        adViews.clear();
        pageAdapter = null;
        // The touch listener is detached before the pager reference is dropped, so the pager no
        // longer points back to this activity.
        viewPager.setOnTouchListener(null);
        viewPager = null;
        pageIndicator = null;
    }


    /**
     * ThreadMode.MAIN makes finish() run on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeGuideIdentitySettingEnterHomeEvent(GuideCompleteEvent event) {
        LogUtils.log(TAG, "finish()");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto-advance stops while the screen is not in the foreground, and onResume turns it back
        // on.
        setHandlerRunning(false);
    }

    private void setHandlerRunning(boolean b) {
        if (wheelHandler != null) {
            wheelHandler.setRunning(b);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginController.dismissDialogDelayed();
        // This runs after the dialog call, so the timer resumes each time the screen comes back.
        setHandlerRunning(true);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the down position so that ACTION_MOVE can work out the leftward
                    // distance, touchDownX minus the current X. For example, a down at 500 and a
                    // move at 380 give 120, which is more than the 100 px threshold.
                    touchDownX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ApplicationController.getInstance().shouldShowGuide(getApplicationContext())) {
                        // 老用户
                        if ((touchDownX - event.getX()) > 100) {
                            if (pageIndicator.getCurrentPage() == adViews.size() - 1) {
                                // Swiping past the last page does nothing.
                            }
                        }
                    } else {
                        // 新用户
                        if ((touchDownX - event.getX()) > 100) {
                            if (pageIndicator.getCurrentPage() == adViews.size() - 1) {
                                // Swiping past the last page does nothing.
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the event unconsumed, so the ViewPager still handles the swipe
        // itself.
        return false;
    }


    @Override
    public void excuteExtendOperation(int operationType, Object arg1) {
        switch (operationType) {
            // Only operation type -5000 is handled, by finishing the screen. Every other type is
            // ignored.
            case -5000:
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

}
