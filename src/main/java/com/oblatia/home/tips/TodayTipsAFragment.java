/*
 * Runs the daily tips page as a fragment. The list header holds one of three panels (menstrual
 * phase, baby-age "mother" view or ovulation countdown), chosen by identity mode, plus a "can do /
 * cannot do" suggestion block. The body is a paged tips list with a status footer.
 * onActivityCreated calls reload. When the base class later calls onDataLoaded with tipsModel,
 * renderByModel fills the suggestions and the panel. Scrolling to the bottom while idle bumps mode
 * and calls loadTips, whose result appends tips or changes the footer. The render methods use view
 * fields that only the matching inflate method in initModelLayout sets.
 */
package com.oblatia.home.tips;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.crsdk.business.manager.CRSuggestMananger;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.home.R;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.proxy.QuavolixHome2AppStub;
import com.oblatia.home.tips.adapter.SuggestAdapter;
import com.oblatia.home.tips.controller.TipsManager;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;

import app.AppContextHolder;
import app.calendar.status.PeriodStatusHelper;

/**
 * Serves as the click listener for the header base view and as the listener for CRSuggestMananger
 * callbacks. The shared state it uses (tips, adapter, mode, hasLoaded, tipsModel, identifyMode,
 * babyAge, birthday, rootView, listView) comes from TodayTipsBaseFragment.
 */
public class TodayTipsAFragment extends TodayTipsBaseFragment implements View.OnClickListener, CRSuggestMananger.AsSuggestListener {

    /**
     * Backing lists for the two suggestion adapters. bindSuggestions refills them, and compareName
     * reads canDoItems by position.
     */
    private ArrayList<SuggestDailyModel> canDoItems = new ArrayList<SuggestDailyModel>();
    private ArrayList<SuggestDailyModel> cannotDoItems = new ArrayList<SuggestDailyModel>();

    private CRSuggestMananger suggestManager;
    private View suggestLayout;  // 适合做，不适合做
    private TextView canDoLabel, cannotDoLabel;
    private LinearListView canDoListView, cannotDoListView;
    private SuggestAdapter canDoAdapter, cannotDoAdapter;
    public View footerView;
    /**
     * Position just past the last visible row, with two rows taken off. onScroll updates it, and
     * the idle-scroll check compares it with the adapter count.
     */
    private int scrollOffset = 0;
    // 周期信息
    private LinearLayout baseLayout;
    /**
     * Header container that getShareView hands out for sharing.
     */
    private View todayTipsView;
    private ImageView motherImage, normalImage;
    private TextView motherDayText, motherePeriodName, motherPeriodDate, motherContent, normalPeriodDate, normalPeriodName, normalContent;
    private TextView pregnancyDayText, pregnancyDescription;// 备孕，孕期
    private View motherLayout, normalLayout, pregnancyLayout;//自豪感页面、备孕、孕期
    private RelativeLayout baseView;
    private TextView tvTodayTxt, tvDayJuli;

    public static TodayTipsAFragment newInstance() {
        TodayTipsAFragment fragment = new TodayTipsAFragment();
        return fragment;
    }


    /**
     * Order matters here. The header layout is set before any view is looked up on rootView,
     * rootView is added as the list header only after its children are wired, and the footer is
     * added last.
     */
    private void initTitleBar() {
        titleBarCommon.setTitle(UiDateHelper.getMonthDayText(calendar));
        titleBarCommon.setLeftIconRes(R.drawable.nav_btn_back_black).setRightText("分享");
        titleBarCommon.setLeftClickListener(new TipsABackClickListener(this)).setRightClickListener(new TipsAShareClickListener(this));
        setHeaderLayout(R.layout.layout_currenttips_list_header);
        rootView.findViewById(R.id.rl_today_tips).setVisibility(View.VISIBLE);
        initSuggestViews();
        initModelLayout();
        listView.addHeaderView(rootView);
        initFooter();
    }


    /**
     * //初始化“适合”“不适合”的view
     */
    private void initSuggestViews() {
        // Built on the application context, so the manager does not hold on to the activity.
        suggestManager = new CRSuggestMananger(activity.getApplicationContext());
        suggestLayout = (View) rootView.findViewById(R.id.layout_today_suggest);
        // Stays hidden until bindSuggestions finds at least one stored item.
        suggestLayout.setVisibility(LinearLayout.GONE);

        cannotDoLabel = (TextView) rootView.findViewById(R.id.tv_suggest_cannot_do);
        canDoLabel = (TextView) rootView.findViewById(R.id.tv_suggest_can_do);

        canDoListView = (LinearListView) rootView.findViewById(R.id.lv_suggest_can_do);
        cannotDoListView = (LinearListView) rootView.findViewById(R.id.lv_suggest_cannot_do);
        canDoAdapter = new SuggestAdapter(activity, canDoItems);
        cannotDoAdapter = new SuggestAdapter(activity, cannotDoItems);
        // The can-do list gets its adapter through the suggest manager, not setAdapter. Its
        // refreshes go through suggestManager.notifyDataSetChanged, while the cannot-do list is
        // refreshed through its own adapter.
        suggestManager.initAdapter(canDoAdapter, canDoListView);
        suggestManager.setListener(this);
        canDoListView.setRemoveDivider(true);
        cannotDoListView.setAdapter(cannotDoAdapter);
        cannotDoListView.setRemoveDivider(true);
    }

    private void initModelLayout() {
        todayTipsView = rootView.findViewById(R.id.rl_today_tips);
        baseLayout = (LinearLayout) rootView.findViewById(R.id.rl_base_layout);
        baseView = (RelativeLayout) rootView.findViewById(R.id.rl_base);
        try {
            // Mode zero or identifyMode 0 gives the phase panel. Mode three gives the phase panel
            // when babyAge is "-1" and the mother panel otherwise. Mode two gives the
            // pregnancy-prep panel. Any other mode inflates nothing and leaves those view fields
            // null. Exceptions are printed and swallowed.
            if (CalendarController2.getInstance().getCycleManager().isModeZero() || identifyMode == 0) {
                inflateNormalViews();
            } else if (CalendarController2.getInstance().getCycleManager().isModeThree()) {
                if ("-1".equals(babyAge)) {
                    inflateNormalViews();
                } else {
                    inflateMotherViews();
                }
            } else if (CalendarController2.getInstance().getCycleManager().isModeTwo()) {
                inflatePregnancyViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null model. Each list is cleared and refilled only when the new data has
     * items. When the new data is empty, the list keeps its previous contents and only its label
     * and list are hidden. The whole block is hidden only when both stored lists are empty.
     */
    private void bindSuggestions(TodayTipsModel tipsModel) {
        if (tipsModel == null) {
            return;
        }
        if (tipsModel.cando.size() > 0) {
            canDoItems.clear();
            canDoItems.addAll(tipsModel.cando);
            setCanDoVisibility(View.VISIBLE);
        } else {
            setCanDoVisibility(View.GONE);
        }
        if (tipsModel.cannotdo.size() > 0) {
            cannotDoItems.clear();
            cannotDoItems.addAll(tipsModel.cannotdo);
            setCannotDoVisibility(View.VISIBLE);
        } else {
            setCannotDoVisibility(View.GONE);
        }

        if (cannotDoItems.size() == 0 && canDoItems.size() == 0) {
            suggestLayout.setVisibility(View.GONE);
        } else {
            suggestLayout.setVisibility(View.VISIBLE);
            canDoAdapter.setData(canDoItems);
            cannotDoAdapter.setData(cannotDoItems);
            // The can-do adapter is refreshed through the manager that attached it.
            suggestManager.notifyDataSetChanged();
            cannotDoAdapter.notifyDataSetChanged();
        }
        // An ad is requested only when there is at least one can-do item, so the builder below is
        // never empty.
        if (canDoItems == null || canDoItems.size() == 0) {
            return;
        }
        // Joins the can-do names with "_" and drops the trailing separator. For names A, B and C
        // the builder holds "A_B_C_" and loadAD receives "A_B_C".
        StringBuilder builder = new StringBuilder();
        for (SuggestDailyModel model : canDoItems) {
            builder.append(model.name).append("_");
        }
        String result = builder.substring(0, builder.length() - 1);
        suggestManager.loadAD(result);
    }

    private void setCanDoVisibility(int visible) {
        canDoLabel.setVisibility(visible);
        canDoListView.setVisibility(visible);
    }

    private void setCannotDoVisibility(int visible) {
        cannotDoLabel.setVisibility(visible);
        cannotDoListView.setVisibility(visible);
    }

    private void initListeners() {
        baseView.setOnClickListener(this);
        initScrollListener();
    }


    /**
     * Inflates the pregnancy-prep ViewStub. A ViewStub leaves the view tree once it is inflated,
     * so a second call would find no stub and throw.
     */
    public void inflatePregnancyViews() {//备孕、孕期页面
        ((ViewStub) rootView.findViewById(R.id.rl_sybero_viewstud)).inflate();
        pregnancyDayText = (TextView) rootView.findViewById(R.id.tv_sybero_day_pailuan);
        pregnancyDescription = (TextView) rootView.findViewById(R.id.tv_sybero_txt);
        tvTodayTxt = (TextView) rootView.findViewById(R.id.tvTodayTxt);
        tvDayJuli = (TextView) rootView.findViewById(R.id.tv_day_juli);
        pregnancyLayout = rootView.findViewById(R.id.rl_sybero_layout);
    }

    /**
     * 身份模式对应的序号
     *
     * @param identifyMode 身份模式
     * @return 1：普通模式，2：备孕，3：孕期，4：育儿
     */
    public int getModelIndex(int identifyMode) {
        // Maps a router identity value to a 1-based index: normal 1, preparing 2, pregnant 3,
        // mother 4. Any unmatched value also gives 1. shouldLoadMore uses the index minus one as a
        // bit position.
        if (identifyMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL()) {
            return 1;
        } else if (identifyMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_BABY()) {
            return 3;
        } else if (identifyMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_PREPARE()) {
            return 2;
        } else if (identifyMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER()) {
            return 4;
        }
        return 1;
    }

    /**
     * The footer is added only when the list has none, so repeated calls do not stack footers.
     * State 0 then shows the plain footer.
     */
    public void initFooter() {
        footerView = ListFooterUtil.getInstance().getListViewFooter(ViewFactory.from(activity).getLayoutInflater());
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        }
        setFooterState(0);
    }


    /**
     * A load is triggered only on the transition to idle. It also needs tips to be non-empty, no
     * request in flight (hasLoaded false), the bottom reached (scrollOffset equals the adapter
     * count) and shouldLoadMore to allow it.
     */
    public void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

                try {
                    if (tips.size() == 0) {
                        return;
                    }
                    int count = adapter.getCount();
                    switch (arg1) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            if (!hasLoaded && scrollOffset == count) {
                                if (shouldLoadMore()) {
                                    // mode is the page number sent to the server. It is raised
                                    // before the request, and onLoadFailed lowers it again.
                                    // hasLoaded blocks further triggers until loadTips finishes.
                                    mode++;
                                    hasLoaded = true;
                                    setFooterState(1);
                                    loadTips();
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // First visible position plus visible count, minus two rows. For example, a first
                // visible row of 5 with 8 rows on screen gives 11, which matches an adapter count
                // of 11 at the bottom.
                scrollOffset = arg1 - 2 + arg2;// 减去headerView
            }
        });
    }

    /**
     * getTodayTips returns a bit mask, and a value of 0 or less means no more loading. Otherwise
     * the bit at getModelIndex(mode) - 1 decides: a set bit stops paging and a clear bit allows
     * it. For example, with result 5 (binary 101), normal mode checks bit 0, which is 1, so it
     * returns false, while preparing checks bit 1, which is 0, so it returns true.
     */
    public boolean shouldLoadMore() {// 判断是否需要加载更多数据
        int result = ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub.class)
                .getTodayTips(activity);
        if (result > 0) {
            int realMode = identifyMode;
            // A negative identifyMode means none was passed in, so the router's current value is
            // used.
            if (realMode < 0) {
                realMode = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
            }
            if (realMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER()) {
                // A mother whose babyAge is "-1" is treated as normal mode, matching
                // renderByModel.
                boolean isConfinment = "-1".equals(babyAge);
                realMode = isConfinment ? BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL() : realMode;
            }
            int realAge = getModelIndex(realMode) - 1;
            // Shifting back down leaves r as 0 or 1, so the test below is true exactly when the
            // bit is clear.
            int r = (result & (1 << realAge)) >> realAge;
            if (r == 0 || r != 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    @Override
    public void onDataLoaded() {
        if (null != tipsModel) {
            renderByModel(tipsModel);
            type = 1;
            if (tipsModel.models.size() > 0) {
                tips.clear();
                tips.addAll(tipsModel.models);
                adapter.notifyDataSetChanged();
            }
        }
        loadingView.hide();
        updateStatus(tipsModel);
        onPageRenderFinished();
    }

    /**
     * Suggestions are bound before the panel. Normal mode, and mother mode with babyAge "-1", load
     * phase info asynchronously. Mother mode otherwise renders the baby view, and preparing
     * renders the ovulation countdown. Pregnant mode renders no panel. Exceptions are swallowed,
     * including a null view field when a different panel was inflated.
     */
    private void renderByModel(TodayTipsModel tipsModel) {
        bindSuggestions(tipsModel);
        int realMode = identifyMode;
        if (realMode < 0) {
            realMode = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
        }
        try {
            // 首选判断周期
            if (realMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL()) {
                loadPeriodInfo();
            } else if (realMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER()) {
                boolean isConfinment = "-1".equals(babyAge);
                if (isConfinment) {
                    loadPeriodInfo();
                } else {
                    renderMotherView(tipsModel);
                }
            } else if (realMode == BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_PREPARE()) {
                renderPregnancyPrepare(tipsModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 备孕期
     *
     * @param tipsModel
     */
    private void renderPregnancyPrepare(TodayTipsModel tipsModel) {
        // A result of 0 shows the ovulation-day text and hides the "today" label. Any other count
        // is shown as a number with the "days until" label. For example, 3 shows "3" and the
        // label.
        int ovulationDays = ManualOvulationController.getInstance().getDaysToOvulation();
        if (ovulationDays == 0) {
            tvDayJuli.setText("今天是");
            pregnancyDayText.setText("排卵日");
            tvTodayTxt.setVisibility(View.GONE);
        } else {
            tvDayJuli.setText("距排卵日");
            pregnancyDayText.setText(String.valueOf(ovulationDays));
            tvTodayTxt.setVisibility(View.VISIBLE);
        }
        pregnancyDescription.setText(tipsModel.description);
        pregnancyLayout.setVisibility(View.VISIBLE);
    }


    /**
     * onFirstShow and onRefresh both put the footer in state 2: loading style with the
     * no-more-tips text.
     */
    public void onFirstShow() {
        onRefresh();
    }

    public void onRefresh() {
        setFooterState(2);
    }

    public void onPageReady() {
        setFooterState(0);
    }

    /**
     * Undoes the mode++ from the scroll handler, so the next trigger asks for the same page again.
     * The footer then shows state 2, not the error state.
     */
    public void onLoadFailed() {
        mode--;
        onRefresh();
    }


    /**
     * The fetch in onExcute uses the current identifyMode, babyAge, mode page and the stored ext
     * info. onFinish always clears hasLoaded so that scrolling can trigger again. A non-empty page
     * is appended and resets the footer. An empty page switches to the no-more footer. A null
     * result counts as a failure, and ext info is saved only for non-null results.
     */
    public void loadTips() {
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String ext = getExtInfo();
                return TipsManager.getInstance(activity).fetchTodayTips(identifyMode, babyAge, mode, ext, null);
            }

            @Override
            public void onFinish(Object task) {
                hasLoaded = false;
                if (null != task) {
                    TodayTipsModel model = (TodayTipsModel) task;
                    if (model.models.size() > 0) {
                        // 显示数据
                        tips.addAll(model.models);
                        adapter.notifyDataSetChanged();
                        onPageReady();
                    } else {
                        onFirstShow();
                    }
                    saveExtInfo(model);
                } else {
                    onLoadFailed();
                }

            }
        });
    }

    @Override
    public String compareName(int position) {
        return canDoItems.size() > 0 && position < canDoItems.size() ? canDoItems.get(position).name : "";
    }

    @Override
    public void onLoadStart(boolean isPre) {
        if (isPre) {
            if (tips.size() == 0) {
                baseLayout.setVisibility(View.GONE);// 先隐藏表格部分
                loadingView.setStatus(111101);
            } else {
                baseLayout.setVisibility(View.VISIBLE);// 不隐藏，显示之前的数据
                loadingView.hide();
            }
        } else {
            baseLayout.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
    }

    /**
     * With a model, the content is shown. Without one, the content is hidden and the loading view
     * gets one status code when the network is unavailable and another when it is available.
     */
    private void updateStatus(TodayTipsModel tipsModel) {
        if (null != tipsModel) {
            baseLayout.setVisibility(View.VISIBLE);
            loadingView.hide();
        } else {
            baseLayout.setVisibility(View.GONE);
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                loadingView.setStatus(30300001);
            } else {
                loadingView.setStatus(20200001);
            }
        }
    }

    /**
     * Status -1 shows the error footer, 0 a blank normal footer, 1 the loading-more text, and 2 a
     * loading-style footer with the no-more-tips text. Other values change nothing, and exceptions
     * are swallowed.
     */
    public void setFooterState(int status) {
        try {
            switch (status) {
                case -1:
                    ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.ERROR, "加载失败！");
                    break;
                case 0:
                    ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
                    break;
                case 1:
                    ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, "正在加载更多...");
                    break;
                case 2:
                    ListFooterUtil.getInstance().updateListViewFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, "没有更多贴士数据啦~");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getShareView() {
        return todayTipsView;
    }

    @Override
    protected void initView(View paramView) {
        // The base view setup runs first, so that the title bar, rootView and listView exist
        // before initTitleBar uses them.
        super.initView(paramView);
        initTitleBar();
    }

    @Override
    public int getAdapterType() {
        return 1;
    }


    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        ((TodayTipsActivity) this.activity).initLoadingView();
        reload();
        initListeners();
    }


    /**
     * 自豪感页面
     */
    public void inflateMotherViews() {
        ((ViewStub) rootView.findViewById(R.id.rl_mother_viewstud)).inflate();
        motherImage = (ImageView) rootView.findViewById(R.id.img_mother);
        motherDayText = (TextView) rootView.findViewById(R.id.text_mother_day);
        motherePeriodName = (TextView) rootView.findViewById(R.id.tv_mother_what_period);
        motherPeriodDate = (TextView) rootView.findViewById(R.id.tv_mother_period_date);
        motherContent = (TextView) rootView.findViewById(R.id.tv_mother_content);
        motherLayout = (View) rootView.findViewById(R.id.rl_mother_layout);
    }

    //渲染自豪感界面
    public void renderMotherView(TodayTipsModel todayTipsModel1) {
        try {
            motherLayout.setVisibility(View.VISIBLE);
            int drawableResId;
            int months = CalendarUtil.getBabyMonths(birthday);
            if (months > 24) {
                drawableResId = R.drawable.apkanlysis_yec;
            } else if (months > 12) {
                drawableResId = R.drawable.apkanlysis_yeb;
            } else {
                drawableResId = R.drawable.apkanlysis_yea;
            }
            motherImage.setBackgroundResource(drawableResId);
            String totalDay = CalendarUtil.getBabyDayText(birthday);
            motherDayText.setText(totalDay);
            int monthNum = CalendarUtil.getBabyMonths(birthday);
            String periodStr = CalendarUtil.getBabyPeriodText(birthday, monthNum);
            motherPeriodDate.setText(periodStr);
            motherePeriodName.setText(todayTipsModel1.name);
            motherContent.setText(todayTipsModel1.description);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化周期 页面
     */
    public void inflateNormalViews() {
        ((ViewStub) rootView.findViewById(R.id.rl_normal_viewstud)).inflate();
        // Looked up after the stub is inflated, because these views exist only in the inflated
        // layout.
        normalImage = (ImageView) rootView.findViewById(R.id.img_normal);
        normalPeriodName = (TextView) rootView.findViewById(R.id.tv_normal_what_period);
        normalPeriodDate = (TextView) rootView.findViewById(R.id.tv_normal_period_date);
        normalContent = (TextView) rootView.findViewById(R.id.tv_normal_content);
        normalLayout = (View) rootView.findViewById(R.id.rl_normal_layout);
    }

    /**
     * 读取周期，时间信息，并显示
     */
    @SuppressLint("SetTextI18n")
    public void loadPeriodInfo() {
        // onExcute reads the current phase name and date range. If either call throws, it returns
        // null, and onFinish then leaves the panel untouched. onFinish needs a two-element String
        // array. It shows the name and the bracketed range, and maps four known phase names to an
        // image and a plugin string.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String[] result = null;
                try {
                    String name = PeriodStatusHelper.getPhaseName(activity);
                    String date = PeriodStatusHelper.getPhaseDateRange(activity);
                    result = new String[2];
                    result[0] = name;
                    result[1] = date;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFinish(Object task) {
                if (null != task && task instanceof String[] && ((String[]) task).length == 2) {
                    String[] result = (String[]) task;
                    String name = result[0];
                    String date = result[1];
                    int drawableResId = 0;
                    int contentResId = 0;
                    normalPeriodName.setText(name);
                    normalPeriodDate.setText("(" + date + ")");
                    switch (name) {
                        case "肌肤失衡期":
                            drawableResId = R.drawable.apk_first_panone;
                            contentResId = R.string.jifu_content;
                            break;
                        case "排卵丰胸期":
                            drawableResId = R.drawable.apk_first_pantow;
                            contentResId = R.string.pailuan_content;
                            break;
                        case "经后燃脂期":
                            drawableResId = R.drawable.apk_first_panthree;
                            contentResId = R.string.jinhou_content;
                            break;
                        case "调理安神期":
                            drawableResId = R.drawable.apk_first_panfour;
                            contentResId = R.string.tiaoli_content;
                            break;
                    }
                    // 未知阶段不更新图片和文案
                    if (drawableResId != 0) {
                        normalImage.setBackgroundResource(drawableResId);
                        normalContent.setText(DynamicLangController.getPluginString(contentResId));
                    }
                    normalLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public void onClick(View paramView) {
        openTopicDetail(paramView);


    }

    private void openTopicDetail(View view) {
        try {
            if (view.getId() == R.id.rl_base) {
                // Opens the topic only in cycle mode one, with a loaded model and a positive
                // topic_id. The statistics event is logged before the detail screen is opened, and
                // exceptions are swallowed.
                if (CalendarController2.getInstance().getCycleManager().isModeOne() && tipsModel != null && tipsModel.topic_id > 0) {
                    StatisticsManager.onEvent(activity,
                            "jrmb-mb");
                    ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub.class).enterTopicDetailActivity(activity.getApplicationContext(), tipsModel.topic_id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
