/*
 * Shows ovulation test paper records grouped by menstrual cycle, with one ViewPager page per
 * cycle, arrows in the title bar for moving between cycles, and a button that opens the shooting
 * screen once camera permission is held. onCreate builds the views and starts loading through
 * OvulatePaperController, and results come back as EventBus events on the main thread. A
 * menstrual-time list event fills menstrualTimes and dateTitles and asks for papers; a load event
 * (type 1) then fills pagesByDate and builds an OvulatePaperAdapter over those same collections.
 * The adapter keeps the references rather than copies, so clearing or refilling them here changes
 * what the pager shows. The static currentPager is shared by the arrow handlers and the page
 * listener, and pagerState decides whether swiping and the photo button are enabled.
 */
package com.quavolix.calendar.ovulatepaper;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.controll.LauncherHolder;
import com.quavolix.calendar.ovulatepaper.controll.OblatiaStatisticalManager;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.controll.PregnancyToolPreference;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperBuyDO;
import com.quavolix.calendar.ovulatepaper.entity.OvulatePaperDO;
import com.quavolix.calendar.ovulatepaper.entity.ToolToCalendarStub;
import com.quavolix.calendar.ovulatepaper.utils.OvulatePaperCache;
import com.quavolix.calendar.ovulatepaper.widget.CustomViewPager;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import app.entity.MenstrualTimeHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排卵试纸主界面
 *
 */
@ActivityProtocol("/record/ovulate")
public class OvulatePaperActivity extends PregnancyActivity {
    public static final int DELETE_STATE_NORMAL = 0;
    public static final int DELETE_STATE_SELECTED = 1;
    public static final int DELETE_STATE_NO_SELECTED = 2;

    /**
     * 标示vp当前位置
     */
    public static int currentPager;

    /**
     * Created in onCreate before any view setup. OvulatePaperAdapter also reaches it through
     * activity.controller to persist an updated paper.
     */
    public OvulatePaperController controller;

    public CustomViewPager mViewPager;

    OvulatePaperAdapter pagerAdapter;

    View dateLayout;
    /**
     * 左指向
     */
    ImageView previousButton;
    /**
     * 右指向
     */
    ImageView nextButton;
    TextView titleText;
    ImageView backButton;
    LoadingView loadingView;

    ImageView helpButton;

    View takePictureButtonLayout;

    FrameLayout takePictureLayout;
    /**
     * 根布局，动态改变颜色。
     */
    private FrameLayout rootLayout;

    /**
     * 引导层
     */
    private RelativeLayout guideLayout;
    /**
     * 是否需要显示引导
     */
    public boolean isNeedShowGuide;

    /**
     * Starts at -1 so that the first changeHeadState(0), called from initTitle, sees a different
     * state and applies the normal-mode visibility.
     */
    public int pagerState = -1;

    /**
     * Read from the "biposition" intent extra, defaulting to 4, only when isJingqiApp is true. It
     * is passed to recordBi on the first save that carries a paper.
     */
    int biPosition;

    public boolean isHaveShowedGuide;

    /**
     * Keeps recordBi to at most one call per activity instance.
     */
    boolean hasRecordedBi;

    private OvulatePaperBuyDO buyInfo;

    /**
     * Holds the "time" intent extra, which is compared against cycle start times to choose the
     * page to open.
     */
    private long targetTime;

    /**
     * A value of -1 means no target was chosen, and onOvulatePagerForMenstrualTimeEvent then falls
     * back to the last cycle.
     */
    private int targetIndex = -1;

    /**
     * Holds one "start-end" title per entry of menstrualTimes, in the same order, so selectPage
     * can index it by page position.
     */
    List<String> dateTitles = new ArrayList<>();

    /**
     * Keyed by String.valueOf of a cycle's start time and shared by reference with the adapter.
     */
    Map<String, List<OvulatePaperDO>> pagesByDate = new HashMap<>();

    /**
     * Page list: pager position i shows menstrualTimes.get(i).
     */
    List<MenstrualTimeDO> menstrualTimes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulate_pager);
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeSize(1);
        }
        // The order matters. initView must find mViewPager and takePictureButtonLayout before
        // initTitle, because its changeHeadState(0) touches both. setListener in turn needs the
        // arrow buttons that initTitle looks up.
        controller = new OvulatePaperController();
        initView();
        initTitle();
        setListener();
        initData();
    }

    private void onHelpClick(View v) {
        StatisticsManager.onEvent(this, "plsz-bzsm");
        LauncherHolder.launcher.startHelp(this, 0);
    }

    private void onTitleClick(View v) {
        controller.jumpToRecordMenstrual(this, false);
    }

    private void onPreviousClick(View v) {
        // Decrements the shared index before moving. The page listener then sets it again to the
        // same value through selectPage.
        if (currentPager > 0) {
            mViewPager.setCurrentItem(--currentPager);
        }
        StatisticsManager.onEvent(getApplicationContext(), "plsz_qhzq");
    }

    private void onNextClick(View v) {
        // Stops at the last page, and does nothing before the first load has built the adapter.
        if (pagerAdapter != null && currentPager != pagerAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(++currentPager);
        }
        StatisticsManager.onEvent(getApplicationContext(), "plsz_qhzq");
    }

    private void onTakePictureClick(View v) {
        requestCameraAndOpen();
    }

    private void onTakePictureLayoutClick(View v) {
        requestCameraAndOpen();
    }

    private void updateHelpVisibility(int pagerState) {
        // The help button shows only when isJingqiApp is true and the header is in state 0. Every
        // other combination hides it.
        if (AppPackageChecker.isJingqiApp()) {
            if (pagerState == 0) {
                helpButton.setVisibility(View.VISIBLE);
            } else {
                helpButton.setVisibility(View.GONE);
            }
        } else {
            helpButton.setVisibility(View.GONE);
        }
    }

    private void computeTargetIndex(List<MenstrualTimeDO> menstrualTimes) {
        // Picks the page for the "time" extra: the cycle just before the first one that starts
        // after targetTime, or the last cycle if none does. Example with starts [100, 200, 300]:
        // time 250 stops at i=2, which is decremented to 1, so the target is 1. Time 150 stops at
        // i=1 and becomes 0, which falls to the else branch. Time 50 gives -1, which also maps to
        // 0. Time 350 never stops and keeps 2. Without the extra, targetIndex keeps its earlier
        // value.
        Intent mIntent = getIntent();
        if (mIntent.hasExtra("time")) {
            if (menstrualTimes == null) {
                return;
            }
            targetTime = mIntent.getExtras().getLong("time");
            if (targetTime == 0) {
                // 如果是0的话，就默认显示最后一条
                targetIndex = menstrualTimes.size() - 1;
                return;
            }
            // 查找对应的index
            targetIndex = menstrualTimes.size() - 1;
            for (int i = 0; i < menstrualTimes.size(); i++) {
                if (menstrualTimes.get(i).getStartTime() > targetTime) {
                    if (--i > 0) {
                        targetIndex = i;
                    } else {
                        // 默认index 为0 ， 第一页
                        targetIndex = 0;
                    }
                    return;
                }
            }

        }
    }

    /**
     * 初始化引导层
     */
    private void initGuide() {
        guideLayout = (RelativeLayout) findViewById(R.id.rl_gui_info);

        showGuide(true);
    }

    private void initData() {
        if (AppPackageChecker.isJingqiApp()) {
            biPosition = getIntent().getIntExtra("biposition", 4);
        }
        // Hides the pager behind the loading view until handleLoadResult shows it again. This
        // method also reruns when a menstrual record changes.
        mViewPager.setVisibility(View.GONE);
        loadingView.setStatus(111101);
        controller.loadPapersIfOnline(this);
    }

    private void initTitle() {
        titleBarCommon.setCustomTitleBar(R.layout.ovulate_paper_head);
        titleBarCommon.setBackgroundResource(R.color.transparent);
        dateLayout = titleBarCommon.findViewById(R.id.rlDate);
        View view = dateLayout;
        // Forced left-to-right so the previous and next arrows keep their sides under
        // right-to-left locales. The back arrow below instead mirrors automatically.
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        previousButton = (ImageView) titleBarCommon.findViewById(R.id.previousButton);
        nextButton = (ImageView) titleBarCommon.findViewById(R.id.nextButton);
        titleText = (TextView) titleBarCommon.findViewById(R.id.topTitle);
        // 返回
        backButton = (ImageView) findViewById(R.id.baselayout_iv_left);
        backButton.getDrawable().setAutoMirrored(true);
        backButton.setOnClickListener(this::onBackClick);
        // 帮助
        helpButton = (ImageView) findViewById(R.id.help);
        helpButton.setOnClickListener(this::onHelpClick);
        // The title opens menstrual recording only when isDratevioApp is true.
        if (AppPackageChecker.isDratevioApp()) {
            titleText.setOnClickListener(this::onTitleClick);
        }
        changeHeadState(0);
    }

    private void initView() {
        SkinManager2.getInstance().setBackground(getParentView(), R.color.transparent);
        mViewPager = (CustomViewPager) findViewById(R.id.vp_content);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        takePictureButtonLayout = findViewById(R.id.takePictureButton_ll);
        takePictureLayout = (FrameLayout) findViewById(R.id.takePictureButtonGui);
        rootLayout = (FrameLayout) findViewById(R.id.id_root);
    }

    /**
     * 当滑动页面时，切换标题
     */
    private void selectPage(int position) {
        // Updates the shared page index, the title text and the arrow icons. It is called from the
        // page listener, and directly from handleLoadResult for page 0. The bound check leaves the
        // title unchanged for a position without a title.
        currentPager = position;
        if (position < dateTitles.size()) {
            // 跟随着当前的页数显示
            titleText.setText(dateTitles.get(currentPager));
        }
        changeButtonState(currentPager);
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
                // Uses the same String.valueOf(startTime) key as pagesByDate. A cycle with papers
                // gets black_f, and an empty one gets white_an.
                String recordTime = String.valueOf(menstrualTimes.get(position).getStartTime());
                List<OvulatePaperDO> list = pagesByDate.get(recordTime);
                if (list != null && !list.isEmpty()) {
                    setRootLayoutColor(R.color.black_f);
                } else {
                    setRootLayoutColor(R.color.white_an);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        previousButton.setOnClickListener(this::onPreviousClick);
        // 下一页
        nextButton.setOnClickListener(this::onNextClick);
        // 底部拍照按钮监听
        takePictureButtonLayout.setOnClickListener(this::onTakePictureClick);
        takePictureLayout.setOnClickListener(this::onTakePictureLayoutClick);
    }

    private void handleSaveResult(OvulatePaperController.OvulatePaperEvent event) {
        /* 保存结果的时候，才算是显示过，第一次的时候将不显示该引导 */
        if (!isHaveShowedGuide) {
            // The first save hides the first-use guide for good through the preference, and
            // restores the dark background and the photo button.
            PregnancyToolPreference.getInstance().markOvulateGuideShown();
            showGuide(false);
            isHaveShowedGuide = true;
            isNeedShowGuide = false;
        }
        int index = -1;
        // event.filePath carries the page index as text. If it does not parse, index stays -1.
        try {
            index = Integer.valueOf(event.filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //保存成功
        if (event.success && event.paper != null) {
            //更新页面
            pagerAdapter.updateItem(event.paper, index);
            //跳转当前页
            mViewPager.setCurrentItem(index);
        } else {
            //失败时重新获取所有数据
            pagesByDate.clear();
            controller.queryOvulatePapers(this.menstrualTimes, index);
        }

        // Bi recording happens once per activity instance, while the statistics event is logged on
        // every save with a paper and is dated by its shoot time.
        if (AppPackageChecker.isJingqiApp() && event.paper != null) { // 拍照
            if (!hasRecordedBi) {
                hasRecordedBi = true;
                ToolToCalendarStub stub = ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class);
                stub.recordBi(AppContextHolder.getContext(), stub.getBiRrecordItemIDPaper(), biPosition, stub.getBiRecordActionUse());
            }
            OblatiaStatisticalManager.logEvent(DateUtils.formatYmdFromMillis(event.paper.getShootTime()), "排卵试纸小工具", "1", "");
        }
    }

    private void handleLoadResult(OvulatePaperController.OvulatePaperEvent event) {
        // Reverses initData's loading state before the new pages are built.
        mViewPager.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
        pagesByDate.clear();
        int totalSize = 0;
        // pagesByDate was just cleared, so each key stores the event's own list object. totalSize
        // counts papers across all cycles.
        for (Map.Entry<String, List<OvulatePaperDO>> entry : event.papersByDate.entrySet()) {
            if (pagesByDate.containsKey(entry.getKey())) {
                pagesByDate.get(entry.getKey()).addAll(entry.getValue());
            } else {
                pagesByDate.put(entry.getKey(), entry.getValue());
            }
            totalSize += entry.getValue().size();
        }

        isHaveShowedGuide = PregnancyToolPreference.getInstance().isOvulateGuideShown();

        // The guide is needed only when there are no papers at all and it was never shown before.
        isNeedShowGuide = totalSize == 0 && !isHaveShowedGuide;
        if (isNeedShowGuide) {
            //没有数据，展示引导层
            initGuide();
        }
        // A fresh adapter is built on every load, so the page state from the earlier adapter is
        // not kept.
        pagerAdapter = new OvulatePaperAdapter(this, pagesByDate, menstrualTimes, controller);

        mViewPager.setAdapter(pagerAdapter);

        currentPager = event.selectedIndex;

        // On a fresh adapter the pager already sits at 0, so setCurrentItem(0) would not fire
        // onPageSelected. selectPage is therefore called directly. Any other index goes through
        // the listener.
        if (currentPager == 0) {
            selectPage(currentPager);
        } else {
            mViewPager.setCurrentItem(currentPager);
        }
        // Sets the background here as well, since the listener does not run for page 0. An empty
        // page uses white_a.
        String recordTime = String.valueOf(menstrualTimes.get(currentPager).getStartTime());
        List<OvulatePaperDO> list = pagesByDate.get(recordTime);
        if (list != null && !list.isEmpty()) {
            SkinManager2.getInstance().setBackground(rootLayout, R.color.black_f);
        } else {
            SkinManager2.getInstance().setBackground(rootLayout, R.color.white_a);
        }
        dateLayout.setVisibility(View.VISIBLE);
    }

    private void requestCameraAndOpen() {
        // Opens OvulatePaperShootActivity as a new task, either at once or from onGranted after
        // the request. A denial does nothing. The statistics event is logged only when the screen
        // opens.
        if (!hasPermission(Manifest.permission.CAMERA)) {
            requestPermissions(getString(R.string.ovulate_permission_title_camera), getString(R.string.ovulate_permission_content_camera),
                    new String[]{Manifest.permission.CAMERA}, true, new PermissionCallback() {
                        @Override
                        public void onDenied(String s) {

                        }

                        @Override
                        public void onGranted() {
                            StatisticsManager.onEvent(OvulatePaperActivity.this, "plsz-pssz");
                            UiDateHelper.startActivityNewTask(OvulatePaperActivity.this, OvulatePaperShootActivity.class);
                        }
                    }, null);
        } else {
            StatisticsManager.onEvent(this, "plsz-pssz");
            UiDateHelper.startActivityNewTask(this, OvulatePaperShootActivity.class);
        }
    }

    /**
     * 判断是否有权限读取图片
     *
     * @return true:有权限，false:无权限
     */
    private boolean hasStoragePermission() {
        boolean hasPermission = true;
        // Checks READ_MEDIA_IMAGES on API 33 (TIRAMISU) and later, and READ_EXTERNAL_STORAGE
        // before that, following the platform's split of image read access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                hasPermission = false;
            }
        } else {
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    private void refreshData() {
        controller.syncIfOnline(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 根据对应的页面显示左右指向的状态
     */
    public void changeButtonState(int position) {
        // Chooses the "2" icon variants for the previous arrow on page 0 and for the next arrow on
        // the last page. Example with 3 pages: 0 gives left2/right, 1 gives left/right, 2 gives
        // left/right2. A single page gives left2/right2. It needs pagerAdapter to be built.
        int pagerCount = pagerAdapter.getCount();
        if (position == 0 && pagerCount == 1) {
            previousButton.setImageResource(R.drawable.apk_pssz_left2);
            nextButton.setImageResource(R.drawable.apk_pssz_right2);
        } else if (position == 0 && pagerCount != 1) {
            previousButton.setImageResource(R.drawable.apk_pssz_left2);
            nextButton.setImageResource(R.drawable.paper_icon_right);
        } else if (position < (pagerCount - 1)) {
            previousButton.setImageResource(R.drawable.paper_icon_left);
            nextButton.setImageResource(R.drawable.paper_icon_right);
        } else {
            previousButton.setImageResource(R.drawable.paper_icon_left);
            nextButton.setImageResource(R.drawable.apk_pssz_right2);
        }
    }

    /**
     * 改变头部模式。
     *
     * @param state 0：普通模式的头部 1：编辑模式的头部
     */
    public void changeHeadState(int state) {
        // Does nothing when the state is unchanged. State 0 turns swiping on and shows the photo
        // button. State 1 and any other value turn swiping off and hide it. The help button is
        // updated to match.
        if (state != pagerState) {
            pagerState = state;
            if (state == 0) {
                // 恢复普通的
                takePictureButtonLayout.setVisibility(View.VISIBLE);
                mViewPager.setScanScroll(true);
            } else if (state == 1) {
                mViewPager.setScanScroll(false);
                takePictureButtonLayout.setVisibility(View.GONE);
            } else {
                takePictureButtonLayout.setVisibility(View.GONE);
                mViewPager.setScanScroll(false);
            }

            updateHelpVisibility(pagerState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the controller's activity reference. If OvulatePaperCache still holds pending
        // additions, the reminder pop-up is shown through ToolToCalendarStub, and the pending set
        // is then emptied so the next session starts clean.
        controller.setActivity(null);
        if (!OvulatePaperCache.getInstance().isPendingEmpty()) {
            Logger2.warn("Tavimore", "==== 有添加数据需要弹炮 ====");
            ProtocolInterpreter.getDefault().create(ToolToCalendarStub.class).showOvulatePagerReminderPop();
        }
        OvulatePaperCache.getInstance().clearPending();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOvulatePagerEvent(OvulatePaperController.OvulatePaperEvent event) {
        // Dispatches on event.type. 4 queries menstrual times again, 1 is a load result, 0
        // recalculates results for event.papers in place, and 2 is a save result. Any other value
        // is ignored.
        if (event.type == 4) {
            controller.queryMenstrualTimes();
        } else if (event.type == 1) {
            handleLoadResult(event);
        } else if (event.type == 0) {
            OvulatePaperController.calculateResults(event.papers);
        } else if (event.type == 2) {
            handleSaveResult(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOvulatePagerForMenstrualTimeEvent(OvulatePaperController.MenstrualTimeListEvent event) {
        List<MenstrualTimeDO> list = event.menstrualTimes;
        // A null or empty list is ignored, so the pager keeps its earlier cycles.
        if (null == list || list.size() == 0) {
            return;
        }
        menstrualTimes.clear();
        dateTitles.clear();
        menstrualTimes.addAll(event.menstrualTimes);
        int size = menstrualTimes.size();
        for (int i = 0; i < size; i++) {
            // formatCycleDates returns start and end strings for cycle i, which are joined as
            // "start-end".
            String[] date = controller.formatCycleDates(menstrualTimes, i);
            dateTitles.add(StringUtils.concat(date[0], "-", date[1]));
        }
        // Clears the papers and tells the existing adapter, whose pages are all rebuilt, before
        // the new query answers.
        pagesByDate.clear();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        // Queries papers for the page chosen from the "time" extra, or for the last cycle.
        // lastUpdateTime records the first cycle's start time.
        computeTargetIndex(menstrualTimes);
        int index = targetIndex;
        if (index == -1) {
            index = menstrualTimes.size() - 1;
        }

        controller.queryOvulatePapers(menstrualTimes, index);
        OvulatePaperCache.lastUpdateTime = menstrualTimes.get(0).getStartTime();
    }

    /**
     * 经期记录变更时重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordMenstrualEvent(MenstrualTimeHolder event) {
        // Type 0 is ignored. Every other type reloads through initData, which hides the pager
        // until new data arrives.
        switch (event.type) {
            case 0:
                break;
            default:
                initData();
                break;
        }
    }

    public void setRootLayoutColor(int resid) {
        // Sets the resolved skin color directly, unlike showGuide and handleLoadResult, which go
        // through SkinManager2.setBackground.
        rootLayout.setBackgroundColor(SkinManager2.getInstance().getColor(resid));
    }

    /**
     * 更改引导层的显示状态
     *
     * @param isShow 是否显示
     */
    public void showGuide(boolean isShow) {
        // 显示引导时背景为白色
        if (isShow) {
            // White while the guide shows and black_f otherwise. guideLayout stays null until
            // initGuide runs, so hiding it before then changes only the background and the photo
            // button.
            SkinManager2.getInstance().setBackground(rootLayout, R.color.white_a);
        } else {
            SkinManager2.getInstance().setBackground(rootLayout, R.color.black_f);
        }
        if (guideLayout != null) {
            guideLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        takePictureButtonLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

}
