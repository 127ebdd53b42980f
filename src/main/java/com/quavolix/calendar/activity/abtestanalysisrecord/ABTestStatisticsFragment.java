/*
 * Shows per-period statistics as a row of tabs over a RecyclerView of charts, with a knowledge
 * image in the list footer and a bottom behavior panel. onActivityCreated starts a load through
 * StatisticsLoader. onNewStatisticsModelEvent rebuilds the tabs from the received models, selects
 * the last one, and shows either the list or the empty layout. Tab clicks, select-position events
 * and chart-update events all act on the shared statisticsModels list. selectCategory copies one
 * period's charts into chartModels, the list the adapter was built on. Page visits are reported
 * from both the lifecycle callbacks and setUserVisibleHint, and the footer image's exposure and
 * clicks go to AnalysisTracker.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.anna.client.impl.AnnaReceiver;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.StatisticsAdapter;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.AnalysisTracker;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.StatisticsLoader;
import com.quavolix.calendar.activity.abtestanalysisrecord.helper.BottomBehavior;
import com.quavolix.calendar.activity.symptom.SymptomBaseActivity;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.event.NewStatisticsModelEvent;
import com.quavolix.calendar.event.StatisticsSelectPositionEvent;
import com.quavolix.calendar.event.StatisticsChartModelEvent;
import com.quavolix.calendar.event.StatisticsUpdateEvent;
import com.quavolix.calendar.fragment.CalendarBaseFragment;
import com.quavolix.calendar.model.ColumnChartModel;
import com.quavolix.calendar.model.HabitChartModel;
import com.quavolix.calendar.model.NewAnalysisStatisticsChartModel;
import com.quavolix.calendar.model.NewAnalysisStatisticsModel;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.calendar.view.AbTestAnalysisViewPager;
import com.quavolix.calendar.view.PagerSlidingTabStripHotRed;
import com.quavolix.juveniles.event.JuvenilesChangeEvent;
import com.oblatia.framework.base.FrameworkApplication;
import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtil;
import com.oblatia.sdk.core.StringUtil;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import analytics.exposure.ExposureListener;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.quavolix.wukong.analytics.entity.BiEntity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ABTestStatisticsFragment extends CalendarBaseFragment implements View.OnClickListener {
    /**
     * Built once in the static initializer and passed to Factory.makeJP on each click in onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    /**
     * Read from the arguments and used after a load to pick the list scroll target; it stays 0
     * when the key is absent.
     */
    private int position;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private RelativeLayout periodEmptyLayout;
    private TextView recentPeriodText;
    private int currentPosition;
    private StatisticsAdapter adapter;
    private View footerView;
    private LoaderImageView knowledgeImage;
    /**
     * Periods from the latest load, index-aligned with the tabs: the tab view with tag i selects
     * statisticsModels.get(i).
     */
    private List<NewAnalysisStatisticsModel> statisticsModels = new ArrayList<>();
    /**
     * This is the same list object the adapter was given, so selectCategory refills it in place
     * and then notifies the adapter; assigning a new list would leave the adapter on the old one.
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> chartModels = new ArrayList<>();
    private LayoutInflater inflater;
    private BottomBehavior bottomBehavior;
    private ViewGroup bottomBehaviorContainer;
    private ImageView commentMask;
    private PagerSlidingTabStripHotRed tabStrip;
    private AbTestAnalysisViewPager viewPager;
    private Activity activity;
    /**
     * Last value given to setUserVisibleHint; onResume and onPause report visits only while it is
     * true.
     */
    private boolean userVisible;

    static {
        initStaticParts();
    }

    // Join point description of onClick, used by the click aspect
    private static void initStaticParts() {
        Factory factory = new Factory("ABTestStatisticsFragment.java", ABTestStatisticsFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment",
                        "android.view.View", "v", "", "void"), 596);
    }

    /**
     * The position goes into the arguments bundle so it is kept when the framework re-creates the
     * fragment; initArguments reads it back.
     */
    public static ABTestStatisticsFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        ABTestStatisticsFragment fragment = new ABTestStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_new_analysis_statistics;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every call here uses views bound in initView (loading view, tabs, footer image, bottom
        // container), so initView must already have run; initArguments comes first so the inflater
        // and position are ready before models are shown.
        initArguments();
        initBottomBehavior();
        // 请求统计
        loadStatistics();
        // 加载周期知识的图片
        loadKnowledgeImage();
        initListeners();
        setTransparentBackground();
    }

    public void setTransparentBackground() {
        if (getRootView() != null) {
            getRootView().setBackgroundResource(R.color.bg_transparent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the report when setUserVisibleHint has not marked this page visible, so a resumed
        // but hidden page is not counted.
        if (userVisible) {
            // 访问-页面
            AnalysisTracker.getInstance().trackPage(ABTestStatisticsFragment.class.getSimpleName(), 3, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (userVisible) {
            // 访问-离开页面
            AnalysisTracker.getInstance().trackPage(ABTestStatisticsFragment.class.getSimpleName(), 4, 1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Before initView has bound the list, this only records the flag; afterwards each change
        // is reported as an enter (3) or a leave (4).
        if (recyclerView != null) {
            if (userVisible) {
                // 访问-页面
                AnalysisTracker.getInstance().trackPage(ABTestStatisticsFragment.class.getSimpleName(), 3, 1);
            } else {
                // 访问-离开页面
                AnalysisTracker.getInstance().trackPage(ABTestStatisticsFragment.class.getSimpleName(), 4, 1);
            }
        }
    }

    private void initArguments() {
        // This skin-aware inflater builds the tab views in onNewStatisticsModelEvent.
        this.inflater = SkinManager.from(AppContextHolder.getContext()).getLayoutInflater();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleBarCommon.setCustomTitleBar(-1);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        loadingView = (LoadingView) view.findViewById(R.id.lv_view);
        periodEmptyLayout = (RelativeLayout) view.findViewById(R.id.rl_period_empty);
        recentPeriodText = (TextView) view.findViewById(R.id.tv_recent_period);
        bottomBehaviorContainer = (ViewGroup) view.findViewById(R.id.ic_symptom_bottom_behavior);
        commentMask = (ImageView) view.findViewById(R.id.comment_mask);

        // The tab strip and pager belong to the host activity, not this layout; either may be
        // null, which the later null checks allow for.
        tabStrip = (PagerSlidingTabStripHotRed) getActivity()
                .findViewById(R.id.pager_tab_strip_hot_red);
        viewPager = (AbTestAnalysisViewPager) getActivity().findViewById(R.id.vp_test_b_analysis);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new StatisticsAdapter(chartModels, this);
        // Stable ids let RecyclerView keep item views across the full notifyDataSetChanged calls
        // in selectCategory.
        adapter.setHasStableIds(true);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // The footer must exist before loadKnowledgeImage and initListeners, since both use its
        // knowledgeImage.
        initFooter();
    }

    private void initFooter() {
        // Inflated against recyclerView for its layout params but not attached (false); the
        // adapter attaches it as a footer.
        footerView = SkinManager.from(getActivity()).getLayoutInflater().inflate(R.layout.fragment_statistics_foot,
                recyclerView, false);
        knowledgeImage = (LoaderImageView) footerView.findViewById(R.id.liv_period_know);
        adapter.addFooterView(footerView);
    }

    private void initBottomBehavior() {
        // Needs bottomBehaviorContainer and commentMask from initView, so it is created in
        // onActivityCreated instead of at field setup.
        this.bottomBehavior = new BottomBehavior(activity, bottomBehaviorContainer, commentMask);
    }

    public void updateBottomBehavior(boolean isShowComment,
                                     SymptomBaseActivity.SymptomCallback callback) {
        this.bottomBehavior.setCallback(callback);
        if (bottomBehavior != null) {
            bottomBehavior.show(isShowComment);
        }
    }

    private void loadStatistics() {
        // The loading view is hidden again only in onNewStatisticsModelEvent, in both its data
        // branch and its empty branch.
        loadingView.setStatus(111101);
        StatisticsLoader.getInstance().load();
    }

    /**
     * Runs on the main thread, so it can change views directly; each delivery replaces all tabs
     * and periods instead of merging them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewStatisticsModelEvent(NewStatisticsModelEvent event) {
        onPageRenderFinished();
        statisticsModels.clear();

        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }

        boolean showPeriodCycleReport = false;
        final List<NewAnalysisStatisticsModel> models = event.models;
        // A null or empty list takes the empty branch; otherwise each period gets one tab showing
        // its cycle text.
        if (models != null && models.size() > 0) {
            final int lastIndex = models.size() - 1;
            statisticsModels.addAll(models);
            int index = 0;
            for (NewAnalysisStatisticsModel statisticsModel : statisticsModels) {
                TabLayout.Tab tab = tabLayout.newTab();
                View tabView = inflater.inflate(R.layout.new_analysis_category_tab, null);
                TextView textView = (TextView) tabView.findViewById(R.id.category_text);
                textView.setText(statisticsModel.getPeriodCycleStr());
                // The tag is the tab's index; onClickBody reads it back to select the same period.
                tabView.setTag(index++);
                tabView.setOnClickListener(this);
                tab.setCustomView(tabView);
                tabLayout.addTab(tab);
                if (statisticsModel.isShowPeriodCycleReport()) {
                    // One period asking for the cycle report is enough to change the delayed
                    // scroll target below.
                    showPeriodCycleReport = true;
                }
            }

            final boolean finalShowPeriodCycleReport = showPeriodCycleReport;
            // Example: three periods give lastIndex 2, so the third tab is selected and its charts
            // fill the list.
            tabLayout.getTabAt(lastIndex).select();
            selectCategory(lastIndex);

            // Runs 20 ms later instead of at once; lastIndex and the copied flag are final because
            // the anonymous Runnable captures them.
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(lastIndex, 0, true);
                    // Example: with position 2, a set flag gives scrollToPosition(2), which moves
                    // item 1 to the top; a clear flag gives scrollToPosition(1), which moves item
                    // 0 to the top.
                    scrollToPosition(finalShowPeriodCycleReport ? position : (position - 1));
                }
            }, 20);

            loadingView.hide();
            periodEmptyLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            if (tabStrip != null) {
                tabStrip.setVisibility(View.VISIBLE);
            }

            if (viewPager != null) {
                // Pager scrolling is turned on only when there is data, and turned off again in
                // the empty branch.
                viewPager.setScanScroll(true);
            }
        } else {
            loadingView.hide();
            recyclerView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);

            if (tabStrip != null) {
                tabStrip.setVisibility(View.GONE);
            }

            periodEmptyLayout.setVisibility(View.VISIBLE);

            if (viewPager != null) {
                viewPager.setScanScroll(false);
            }
        }

        // 曝光-周期统计知识
        trackKnowledgeExposure(knowledgeImage, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStatisticsEvent(StatisticsUpdateEvent event) {
        // Reloads, and unlike the juveniles change below, also notifies CalendarController's
        // listeners.
        loadStatistics();
        CalendarController.getInstance().notifyListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJuvenilesChangeEvent(JuvenilesChangeEvent event) {
        loadStatistics();
    }

    /**
     * The argument is one-based: p moves item p - 1 to the top with zero offset, and any p of 0 or
     * less leaves the list where it is.
     */
    private void scrollToPosition(int position) {
        if (position > 0) {
            recyclerView.scrollToPosition(position - 1);
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            // Pins the item flush with the top; the plain scrollToPosition before it only brings
            // the item into view.
            mLayoutManager.scrollToPositionWithOffset(position - 1, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewStatisticsSeelctPositionEvent(StatisticsSelectPositionEvent event) {
        int position = event.position;
        // Out-of-range positions are ignored, including any that arrive before a load has filled
        // statisticsModels.
        if (position >= 0 && position < statisticsModels.size()) {
            tabLayout.getTabAt(position).select();
            selectCategory(position);
        }
    }

    private void loadKnowledgeImage() {
        // Both callbacks go through setKnowledgeImage, so the footer image is sized and filled
        // whether the load succeeds or fails.
        ImageLoader.getInstance().loadImageWithSize(AppContextHolder.getContext(),
                knowledgeImage,
                R.drawable.record_img_knowledge,
                new ImageOptions(),
                new AbstractImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap, String url,
                                          Object... obj) {
                        setKnowledgeImage(bitmap);
                    }

                    @Override
                    public void onFail(String url, Object... obj) {
                        setKnowledgeImage(null);
                    }

                    @Override
                    public void onExtend(Object... obj) {
                    }

                    @Override
                    public void onProgress(int percent, int total) {

                    }
                });
    }

    private void setKnowledgeImage(Bitmap bitmap) {
        ViewGroup.LayoutParams lp = knowledgeImage.getLayoutParams();
        // Width is the screen width minus 30 dp, and the height keeps a 345:107 ratio. Example: a
        // 1080 px screen at 3x density gives 1080 - 90 = 990, and 990 * 107 / 345 = 307 after
        // integer division.
        lp.width = DeviceUtil.getScreenWidth(AppContextHolder.getContext())
                - DeviceUtil.dp2px(AppContextHolder.getContext(), 30.0F);
        lp.height = lp.width * 107 / 345;
        knowledgeImage.setLayoutParams(lp);

        // A missing or recycled bitmap is replaced by decoding the same drawable directly, because
        // a recycled bitmap cannot be drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.record_img_knowledge);
        }
        knowledgeImage.setImageBitmap(bitmap);
    }

    /**
     * A negative index, an empty list, or an index past the end returns early and leaves
     * currentPosition and the list unchanged.
     */
    private void selectCategory(int position) {
        if (position < 0 || statisticsModels.size() == 0) {
            return;
        }
        if (position >= statisticsModels.size()) {
            return;
        }
        currentPosition = position;
        List<NewAnalysisStatisticsChartModel> models = statisticsModels.get(position).getChartModels();
        // Charts are replaced only when the period has at least one; otherwise the list keeps what
        // it showed before.
        if (models != null && models.size() > 0) {
            chartModels.clear();
            chartModels.addAll(models);
            adapter.setCurrentPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Patches chart data in place for one record. Type 10 carries a habit model, 11 a column
     * model, and 1 a symptom or record value; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStatisticsChartModelEvent(StatisticsChartModelEvent event) {
        int type = event.type;
        if (type == 10) {
            HabitChartModel habitChartModel = event.habitChartModel; // 事件-习惯
            if (habitChartModel == null) {
                return;
            }

            // Every period is scanned; in each, the first type-10 chart holding an entry of the
            // same date is updated, and then the scan moves on to the next period.
            for (NewAnalysisStatisticsModel statisticsModel : statisticsModels) {
                List<NewAnalysisStatisticsChartModel> chartModels =
                        statisticsModel.getChartModels();

                for (NewAnalysisStatisticsChartModel chartModel : chartModels) {
                    if (chartModel.getType() == 10) {
                        List<HabitChartModel> habitModels = chartModel.getHabitChartModels();

                        boolean isFind = false;
                        for (HabitChartModel h : habitModels) {
                            if (h.getDate().equals(habitChartModel.getDate())) {
                                chartModel.setShowChartUI(true);
                                h.setmHabitPoop(habitChartModel.ismHabitPoop());
                                h.setmHabitSport(habitChartModel.ismHabitSport());
                                h.setmHabitFruit(habitChartModel.ismHabitFruit());
                                h.setmHabitBreakFast(habitChartModel.ismHabitBreakFast());
                                h.setmHabitDrink(habitChartModel.ismHabitDrink());
                                isFind = true;
                                break;
                            }
                        }
                        if (isFind) {
                            break;
                        }
                    }
                }
            }
        } else if (type == 11) {
            ColumnChartModel columnChartModel = event.columnChartModel;
            if (columnChartModel == null) {
                return;
            }

            // Same scan as the habit case, but it matches a column entry by date and copies its
            // value, title and recorded type.
            for (NewAnalysisStatisticsModel statisticsModel : statisticsModels) {
                List<NewAnalysisStatisticsChartModel> chartModels =
                        statisticsModel.getChartModels();

                for (NewAnalysisStatisticsChartModel chartModel : chartModels) {
                    if (chartModel.getType() == 11) {
                        List<ColumnChartModel> columnChartModels = chartModel
                                .getColumnChartModels();

                        boolean isFind = false;
                        for (ColumnChartModel c : columnChartModels) {
                            if (c.getDate().equals(columnChartModel.getDate())) {
                                chartModel.setShowChartUI(true);
                                c.setValue(columnChartModel.getValue());
                                c.setTitle(columnChartModel.getTitle());
                                c.setRecordedType(columnChartModel.getRecordedType());
                                isFind = true;
                                break;
                            }
                        }
                        if (isFind) {
                            break;
                        }
                    }
                }
            }
        } else if (type == 1) {
            String modifySymptom = event.symptom;
            String modifyFlow = event.recordValue;

            // A non-empty symptom wins; the record value is used only when the symptom is empty.
            if (!StringUtil.isEmpty(modifySymptom)) {
                for (NewAnalysisStatisticsModel statisticsModel : statisticsModels) {
                    List<NewAnalysisStatisticsChartModel> chartModels =
                            statisticsModel.getChartModels();

                    // Only the first period that starts on the same day as the event is changed,
                    // and within it only the first type-1 chart.
                    if (com.quavolix.calendar.util.DateUtils.isSameDay(statisticsModel.getPeriodStartCalendar(),
                            event.periodStartCalendar)) {
                        for (NewAnalysisStatisticsChartModel chartModel : chartModels) {
                            if (chartModel.getType() == 1) {
                                chartModel.setSymptom(modifySymptom);
                                break;
                            }
                        }
                        break;
                    }
                }
            } else if (!StringUtil.isEmpty(modifyFlow)) {
                for (NewAnalysisStatisticsModel statisticsModel : statisticsModels) {
                    List<NewAnalysisStatisticsChartModel> chartModels =
                            statisticsModel.getChartModels();

                    if (com.quavolix.calendar.util.DateUtils.isSameDay(statisticsModel.getPeriodStartCalendar(),
                            event.periodStartCalendar)) {
                        for (NewAnalysisStatisticsChartModel chartModel : chartModels) {
                            if (chartModel.getType() == 1) {
                                // isFlow picks which pair of fields gets the value and record
                                // type: the flow fields or the menalgia fields.
                                if (event.isFlow) {
                                    chartModel.setFlow(modifyFlow);
                                    chartModel.setFlowType(event.recordType);
                                } else {
                                    chartModel.setMenalgia(modifyFlow);
                                    chartModel.setMenalgiaType(event.recordType);
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private void initListeners() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (AnnaReceiver.onMethodEnter("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$3",
                        this, "onTabSelected", new Object[]{tab}, "V")) {
                    AnnaReceiver.onIntercept("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$3",
                            this, "onTabSelected", new Object[]{tab}, "V");
                    return;
                }
                AnnaReceiver.onMethodExit("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment$3",
                        this, "onTabSelected", new Object[]{tab}, "V");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both listeners hold this fragment; knowledgeImage is the footer view created in
        // initFooter.
        knowledgeImage.setOnClickListener(new ABTestStatisticsFragment$4(this));

        recentPeriodText.setOnClickListener(new ABTestStatisticsFragment$5(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycles the footer bitmap when the fragment is destroyed, skipping one that is already
        // recycled.
        if (knowledgeImage != null
                && knowledgeImage.getDrawable() != null
                && knowledgeImage.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) knowledgeImage.getDrawable())
                    .getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * v is a tab view whose tag is its index. The tab is selected, its charts are loaded, and the
     * list is moved to the top, since scrollToPosition(1) targets item 0.
     */
    static final void onClickBody(ABTestStatisticsFragment fragment, View v, JoinPoint joinPoint) {
        int position = (Integer) v.getTag();
        fragment.tabLayout.getTabAt(position).select();
        fragment.selectCategory(position);
        fragment.scrollToPosition(1);

        AnalysisTracker.getInstance().trackEvent("jl_rqtab");
    }

    @Override
    public void onClick(View v) {
        try {
            // A true result sends the click to onIntercept and skips the body, the aspect and
            // onMethodExit.
            if (AnnaReceiver.onMethodEnter("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment",
                    this, "onClick", new Object[]{v}, "V")) {
                AnnaReceiver.onIntercept("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment",
                        this, "onClick", new Object[]{v}, "V");
                return;
            }
            // The click body runs through the aspect's around advice
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // Packed in the same order as onClickBody's parameters: fragment, tab view, join
            // point.
            Object[] args = {this, v, joinPoint};
            aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
            AnnaReceiver.onMethodExit("com.quavolix.calendar.activity.abtestanalysisrecord.ABTestStatisticsFragment",
                    this, "onClick", new Object[]{v}, "V");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void trackKnowledgeExposure(View v, Fragment fragment) {
        try {
            // The exposure key includes this fragment's hashCode and is marked once-only, so each
            // fragment instance has its own key.
            AnalyticsAgent.trackViewDeprecated(v, ExposureEntityBuilder.newBuilder().setFragment(fragment)
                    .setExposureKey("period_konw_exposure" + fragment.hashCode()).setOnlyOnce(true)
                    .setExposureListener(new ExposureListener() {
                       @Override
                       public boolean onInterpectExposure(String key,
                                                          BiEntity exposure) {
                           return false;
                       }

                       @Override
                       public void onExposureCompelete(boolean isHit,
                                                       String key, BiEntity exposure) {
                           // Uses the same string resource as the click in
                           // ABTestStatisticsFragment$4, with code 1 here against 2 there.
                           AnalysisTracker.getInstance().trackAction(FrameworkApplication
                                           .getApplication().getString(R.string.calendar_ABTestStatisticsFragment_string_1),
                                   1);
                       }
                   }).build());
        } catch (Exception e) {
            // Failures are printed and swallowed, so they cannot abort onNewStatisticsModelEvent,
            // which calls this as its last step.
            e.printStackTrace();
        }
    }

    /**
     * 隐藏bottom behavior
     */
    public boolean hideBottomBehavior() {
        // Returns true only when it actually hid a showing panel; it returns false when there is
        // no panel or the panel is not showing.
        if (bottomBehavior != null && bottomBehavior.isShowing()) {
            bottomBehavior.hide();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released together with the view, since the behavior was built on views from this layout.
        if (bottomBehavior != null) {
            bottomBehavior.release();
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave onClick unwrapped, even
     * though onClick declares no exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
