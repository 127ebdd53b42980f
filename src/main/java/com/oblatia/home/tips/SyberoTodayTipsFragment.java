/*
 * Shows the today-tips page: a header with the date, a cycle or baby status line, a trend chart, a
 * phase efficacy card and do/don't suggestion lists, above a list of tips and topics. onAttach
 * reads the type and skill arguments. initView resolves the identity model, makes the status bar
 * transparent, builds the header and wires the title-bar buttons. reloadData starts the loads, and
 * onDataLoaded fills the adapters, requests topics and installs the scroll listener that drives
 * the title bar, exposure statistics and the wallet.
 */
package com.oblatia.home.tips;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.chartview.meet.MeetTodayTipsChartView;
import com.quavolix.crsdk.business.manager.CRSuggestMananger;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.cardshare.CardShareHelper;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.home.R;
import com.oblatia.home.sybero.model.SyberoTopicList;
import com.oblatia.home.sybero.model.SyberoTopicRecommend;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.tips.adapter.SuggestAdapter;
import com.oblatia.home.tips.builer.TipsChartBuilder;
import com.oblatia.home.tips.controller.PeriodEfficacyCalculator;
import com.oblatia.home.tips.controller.PeriodTrendHelper;
import com.oblatia.home.tips.http.TodayTipsManager;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import tips.TopicRecommendApi;

/**
 * Registered with CRSuggestMananger as its listener in initSuggestAdapters.
 */
public class SyberoTodayTipsFragment extends TodayTipsSyberoBaseFragment implements CRSuggestMananger.AsSuggestListener {
    /**
     * Skill text from the arguments; reloadData shows it in the skill layout only when it is
     * non-empty.
     */
    private String skill;
    /**
     * Identity type from the arguments; a negative value makes initIdentifyModel fall back to the
     * router's model.
     */
    private int type;
    /**
     * Chart points stored by loadChart's finish callback; null until then, and reused by
     * getShareView.
     */
    private List<PointModel> points;
    private View statusBarView;
    private FrameLayout titleBarLayout;
    private ImageView backButton;
    private TextView titleText;
    private TextView rightTextButton;
    private TextView circleText;
    private TextView phaseTitleText;
    private ImageView headerBackground;
    private TextView monthText;
    private TextView dayText;
    private TextView weekText;
    private View suggestLayout;
    private LinearListView candoList;
    private RelativeLayout skillLayout;
    private TextView skillTitle;
    private TextView periodText;
    private TextView phaseDateText;
    private TextView efficacyContentText;
    private LinearListView cantdoList;
    private SuggestAdapter candoAdapter;
    private SuggestAdapter cantdoAdapter;
    private CRSuggestMananger suggestManager;
    private View footerView;
    private View loadMoreView;
    private int identifyModel;
    private int identifyNormal;
    private int identifyMother;
    private int identifyPrepare;
    /**
     * Number of tips in the last loaded model; while it is zero, bindStatisticsScroll reports
     * nothing.
     */
    private int tipCount;
    private TextView skillContentText;
    private MeetTodayTipsChartView chartView;
    private int scrollOffset;
    /**
     * Written only by updateTitleBar: true while the transparent title style is shown.
     */
    private boolean isTopTransparent = true;
    /**
     * Set at the end of onDataLoaded and read by ShareClickListener to ignore early taps.
     */
    boolean dataLoaded = false;
    /**
     * Backing list of the do adapter; showSuggest refills it in place.
     */
    private ArrayList<SuggestDailyModel> candoModels = new ArrayList<>();
    /**
     * Backing list of the don't adapter; showSuggest refills it in place.
     */
    private ArrayList<SuggestDailyModel> cantdoModels = new ArrayList<>();
    // positions of tips already reported as shown
    private SparseArray<String> reportedPositions = new SparseArray<>();

    /**
     * Reports a tip-exposure event once per list position when it becomes visible. A ListView
     * keeps a single scroll listener, so the one set in initScrollAndWallet replaces this one
     * after tips load and keeps the same reporting.
     */
    private void bindStatisticsScroll() {
        AbsListView view = listView;
        if (view == null) {
            return;
        }
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (SyberoTodayTipsFragment.this.tipCount == 0) {
                    return;
                }
                // Example: with 4 visible rows and tipCount 10, lastTip is 3 and positions 0, 1
                // and 2 are reported, each only the first time; a single visible row gives lastTip
                // 0 and reports nothing.
                int lastTip = visibleItemCount - 1;
                // lastTip must stay below tipCount + 1, so a screen showing more rows than that
                // skips reporting entirely.
                if (lastTip > 0 && lastTip < SyberoTodayTipsFragment.this.tipCount + 1) {
                    for (int position = 0; position < lastTip; position++) {
                        if (SyberoTodayTipsFragment.this.reportedPositions.get(position) == null) {
                            SyberoTodayTipsFragment.this.reportedPositions.put(position, "NotEmpty");
                            StatisticsManager.onEvent(SyberoTodayTipsFragment.this.activity.getApplicationContext(),
                                    "jrmb_ts");
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {}
        });
    }

    /**
     * Runs as a TaskManager network task: fetches the stage tips for the phase value and day, then
     * posts the parsed text to the UI thread.
     */
    private void loadEfficacyFromHttp(PeriodEfficacyPhaseModel phaseModel) {
        TaskManager.getInstance().submit("getSecretDataFromHttp", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = TodayTipsManager.Companion.getInstance()
                        .fetchStageTips(phaseModel.getPhase().getValue(), phaseModel.getDay());
                if (result != null && result.isSuccess()) {
                    try {
                        // The response's data field is itself a JSON string. If it is missing,
                        // optString yields an empty string and the second parse throws
                        // JSONException, which is only printed, leaving the card as it was.
                        String data = new JSONObject(result.getResult().toString()).optString("data");
                        String content = new JSONObject(data).optString("efficacy_content");
                        SyberoTodayTipsFragment.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Title, date and period line change only when the phase has text;
                                // the content changes only when efficacy_content is non-empty.
                                if (!TextUtils.isEmpty(phaseModel.getPhase().getText())) {
                                    SyberoTodayTipsFragment.this.phaseTitleText.setText(phaseModel.getPhase().getText());
                                    SyberoTodayTipsFragment.this.phaseDateText.setText(phaseModel.getEfficacyDate());
                                    SyberoTodayTipsFragment.this.periodText.setText("你现在处于「"
                                            + phaseModel.getPhase().getText() + "」");
                                }
                                if (!TextUtils.isEmpty(content)) {
                                    SyberoTodayTipsFragment.this.efficacyContentText.setText(content);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showPhaseCard(int drawableId, String title, String subtitle, int forumId) {}

    /**
     * Inflated without a parent; initHeader adds it as the list footer.
     */
    private void initFooterView() {
        footerView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_todaytips_sybero_footer, null);
        loadMoreView = footerView.findViewById(R.id.id_load_more);
    }

    /**
     * Must run after onAttach has set type. Example: type -1 takes the router's current identity
     * model, while type 2 is kept as is; the three comparison values always come from the router.
     */
    private void initIdentifyModel() {
        if ((identifyModel = type) < 0) {
            identifyModel = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
        }
        identifyNormal = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL();
        identifyMother = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER();
        identifyPrepare = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_PREPARE();
    }

    /**
     * Builds a separate share card by copying the current text and circle visibility of the header
     * widgets. It must run after initHeader, and it shows whatever the header holds at call time.
     * The chart is rebuilt from points as they stand, which is null before loadChart finishes.
     */
    @NotNull
    public View getShareView() {
        View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_share_sybero_today_tip, null);
        ((TextView) view.findViewById(R.id.tv_time_month)).setText(monthText.getText().toString());
        ((TextView) view.findViewById(R.id.tv_time_day)).setText(dayText.getText().toString());
        ((TextView) view.findViewById(R.id.tv_time_week)).setText(weekText.getText().toString());
        view.findViewById(R.id.rl_skill_layout).setVisibility(0);
        ((TextView) view.findViewById(R.id.tv_skill_title)).setText(skillTitle.getText().toString());
        ((TextView) view.findViewById(R.id.tv_skill_content)).setText(skillContentText.getText().toString());
        TextView circleView = (TextView) view.findViewById(R.id.id_circle_tv);
        circleView.setVisibility(circleText.getVisibility());
        // Circle text is copied only when the header's circle is visible (0 is VISIBLE).
        if (circleView.getVisibility() == 0) {
            circleView.setText(circleText.getText().toString());
        }
        ((TextView) view.findViewById(R.id.tv_period_str)).setText(periodText.getText().toString());
        new TipsChartBuilder(AppContextHolder.getContext(), (MeetTodayTipsChartView) view.findViewById(R.id.mttc_chart),
                points, false, calendar).build();
        ((TextView) view.findViewById(R.id.id_tv_time_title)).setText(phaseTitleText.getText().toString());
        ((TextView) view.findViewById(R.id.id_tv_time_red)).setText(phaseDateText.getText().toString());
        ((TextView) view.findViewById(R.id.id_tv_content)).setText(efficacyContentText.getText().toString());
        LinearListView shareCandoList = (LinearListView) view.findViewById(R.id.id_ll_cando);
        LinearListView shareCantdoList = (LinearListView) view.findViewById(R.id.id_ll_cantdo);
        shareCandoList.setRemoveDivider(true);
        shareCantdoList.setRemoveDivider(true);
        // The card reuses the header's do and don't adapters rather than creating new ones.
        shareCandoList.setAdapter(candoAdapter);
        shareCantdoList.setAdapter(cantdoAdapter);
        ListView shareList = (ListView) view.findViewById(R.id.share_list);
        shareList.setAdapter(new ShareTipsAdapter(activity, tipList));
        CardShareHelper.measureListViewHeight(shareList, 0);
        LoaderImageView shareImage = (LoaderImageView) view.findViewById(R.id.share_image);
        return view;
    }

    /**
     * Makes the status bar transparent, shows the placeholder view and sizes it to the status bar
     * height; if reading the height throws, the view keeps its layout height. statusBarView must
     * be set here before updateTitleBar uses it.
     */
    private void initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(getActivity());
        (statusBarView = getActivity().findViewById(R.id.td_status_bar)).setVisibility(0);
        try {
            statusBarView.getLayoutParams().height = DeviceUtils.getStatusBarHeight(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarController.getInstance().setStatusBarDarkMode(getActivity(), false, true);
    }

    /**
     * Needs candoList and cantdoList from initHeader. The don't adapter is attached directly,
     * while the do adapter is handed to CRSuggestMananger with its list, so do-list refreshes go
     * through the manager's notifyDataSetChanged.
     */
    private void initSuggestAdapters() {
        candoList.setRemoveDivider(true);
        cantdoList.setRemoveDivider(true);
        (cantdoAdapter = new SuggestAdapter(activity, cantdoModels)).setEatLayout(true);
        cantdoList.setAdapter(cantdoAdapter);
        (candoAdapter = new SuggestAdapter(activity, candoModels)).setEatLayout(true);
        (suggestManager = new CRSuggestMananger(activity.getApplicationContext())).initNewAdapter(candoAdapter, candoList);
        suggestManager.setListener(this);
    }

    /**
     * Replaces each suggestion list only when the model has entries. An empty model list hides its
     * view (8 is GONE) but leaves the earlier entries in the backing list, and those still count
     * when deciding whether suggestLayout shows.
     */
    private void showSuggest(TodayTipsModel model) {
        if (model.cando.size() > 0) {
            this.candoModels.clear();
            this.candoModels.addAll(model.cando);
            candoList.setVisibility(0);
        } else {
            candoList.setVisibility(8);
        }
        if (model.cannotdo.size() > 0) {
            cantdoModels.clear();
            cantdoModels.addAll(model.cannotdo);
            cantdoList.setVisibility(0);
        } else {
            cantdoList.setVisibility(8);
        }
        if (cantdoModels.size() == 0 && this.candoModels.size() == 0) {
            suggestLayout.setVisibility(8);
        } else {
            suggestLayout.setVisibility(0);
            candoAdapter.setData(this.candoModels);
            cantdoAdapter.setData(cantdoModels);
            suggestManager.notifyDataSetChanged();
            cantdoAdapter.notifyDataSetChanged();
        }
        ArrayList<SuggestDailyModel> models = this.candoModels;
        if (models != null && models.size() != 0) {
            // ad keywords are the suggestion names joined with "_"
            StringBuilder builder = new StringBuilder();
            for (SuggestDailyModel suggest : this.candoModels) {
                builder.append(suggest.name);
                builder.append("_");
            }
            // Example: names eat and walk build eat_walk_, and dropping the last character gives
            // eat_walk; the size check above guarantees at least one character to drop.
            String keywords = builder.substring(0, builder.length() - 1);
            suggestManager.loadAD(keywords);
        }
    }

    /**
     * Fills the date texts at once (calendar field 5 is DAY_OF_MONTH), then computes the circle
     * status text in a background task.
     */
    private void showDate() {
        String month = DateFormatUtil.getFormatter().format("M月", calendar);
        monthText.setText(month);
        dayText.setText("" + calendar.get(5));
        weekText.setText("星期" + CalendarUtil.getWeekDay(calendar));
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                int i = 0;
                // Normal users, and mothers whose userKey is "-1", get a cycle-day text. Other
                // mothers get the baby age, pregnancy-prepare users get the ovulation countdown,
                // and any other model yields null.
                if (SyberoTodayTipsFragment.this.identifyModel == SyberoTodayTipsFragment.this.identifyNormal
                        || (SyberoTodayTipsFragment.this.identifyModel == SyberoTodayTipsFragment.this.identifyMother
                        && "-1".equals(SyberoTodayTipsFragment.this.userKey))) {
                    i = 1;
                }
                if (i != 0) {
                    long lastPeroidStartTime = BabyBirthdayHelper.getInstance().getRouter().getLastPeroidStartTime();
                    // The clone keeps the fragment's calendar unchanged. It is moved to the last
                    // period start, checked against the current period, then given the fragment
                    // calendar's hour, minute, second and millisecond (fields 11 to 14), so the
                    // difference below is whole days.
                    Calendar calendar = (Calendar) SyberoTodayTipsFragment.this.calendar.clone();
                    calendar.setTimeInMillis(lastPeroidStartTime);
                    boolean todayIsBetweenCurrentPeriod = BabyBirthdayHelper.getInstance().getRouter()
                            .todayIsBetweenCurrentPeriod(calendar);
                    calendar.set(11, SyberoTodayTipsFragment.this.calendar.get(11));
                    calendar.set(12, SyberoTodayTipsFragment.this.calendar.get(12));
                    calendar.set(13, SyberoTodayTipsFragment.this.calendar.get(13));
                    calendar.set(14, SyberoTodayTipsFragment.this.calendar.get(14));
                    long timeInMillis = calendar.getTimeInMillis();
                    // Example: a period that started on the 1st, viewed on the 4th, gives days 3
                    // and the text for day 4 of the period, or day 4 of the cycle when today is
                    // outside the current period.
                    long days = Math.round((SyberoTodayTipsFragment.this.calendar.getTimeInMillis() - timeInMillis) / 86400000L);
                    if (todayIsBetweenCurrentPeriod) {
                        return "月经期第" + (days + 1L) + "天";
                    }
                    return "周期第" + (days + 1L) + "天";
                }
                if (SyberoTodayTipsFragment.this.identifyModel == SyberoTodayTipsFragment.this.identifyMother
                        && !"-1".equals(SyberoTodayTipsFragment.this.userKey)) {
                    try {
                        return "宝宝已经" + CalendarUtil.getBabyAge(SyberoTodayTipsFragment.this.userKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure to compute the age returns null, which leaves circleText as it
                        // was.
                        return null;
                    }
                }
                if (SyberoTodayTipsFragment.this.identifyModel == SyberoTodayTipsFragment.this.identifyPrepare) {
                    int ovulatoryDay = BabyBirthdayHelper.getInstance().getRouter()
                            .getOvulatoryDay(SyberoTodayTipsFragment.this.calendar);
                    // 0 means today is ovulation day; a negative value gives an empty string,
                    // which onFinish turns into a hidden circle; 5 reads as five days to
                    // ovulation.
                    if (ovulatoryDay == 0) {
                        return "今天是排卵日";
                    }
                    return ovulatoryDay < 0 ? "" : "距排卵日" + ovulatoryDay + "天";
                }
                return null;
            }

            @Override
            public void onFinish(Object onExcute) {
                // null leaves the circle untouched; an empty string hides it (8 is GONE).
                if (onExcute != null) {
                    String str = (String) onExcute;
                    if (StringUtils.isEmpty(str)) {
                        SyberoTodayTipsFragment.this.circleText.setVisibility(8);
                    } else {
                        SyberoTodayTipsFragment.this.circleText.setVisibility(0);
                        SyberoTodayTipsFragment.this.circleText.setText(str);
                    }
                }
            }
        });
    }

    /**
     * Sets up the custom title bar and header, and the order of steps matters. showDate and
     * loadChart need the views found just before them, and initSuggestAdapters needs both
     * suggestion lists. Both header and footer are added to listView here.
     */
    private void initHeader() {
        titleBarCommon.setTitleBarBackgroundColor(-1);
        titleBarCommon.setCustomTitleBar(R.layout.layout_current_tip_toolbar);
        titleBarCommon.getViewBottomLine().setVisibility(8);
        (titleBarLayout = (FrameLayout) titleBarCommon.findViewById(R.id.rl_title_bar_td))
                .setBackground(SkinManager.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg2));
        backButton = (ImageView) titleBarCommon.findViewById(R.id.baselayout_iv_left);
        (titleText = (TextView) titleBarCommon.findViewById(R.id.baselayout_tv_title))
                .setTextColor(SkinManager.getInstance().getColor(R.color.black_at));
        rightTextButton = (TextView) titleBarCommon.findViewById(R.id.baselayout_tv_right_dratevio);
        titleText.setVisibility(8);
        rightTextButton.setOnClickListener(new ShareClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        inflateHeader(R.layout.layout_sybero_new_todaytips_header);
        backgroundView = headerView.findViewById(R.id.id_header_root);
        headerBackground = (ImageView) headerView.findViewById(R.id.iv_td_bg);
        monthText = (TextView) headerView.findViewById(R.id.tv_time_month);
        dayText = (TextView) headerView.findViewById(R.id.tv_time_day);
        weekText = (TextView) headerView.findViewById(R.id.tv_time_week);
        showDate();
        skillLayout = (RelativeLayout) headerView.findViewById(R.id.rl_skill_layout);
        skillTitle = (TextView) headerView.findViewById(R.id.tv_skill_title);
        skillContentText = (TextView) headerView.findViewById(R.id.tv_skill_content);
        circleText = (TextView) headerView.findViewById(R.id.id_circle_tv);
        periodText = (TextView) headerView.findViewById(R.id.tv_period_str);
        chartView = (MeetTodayTipsChartView) headerView.findViewById(R.id.mttc_chart);
        loadChart();
        phaseTitleText = (TextView) headerView.findViewById(R.id.id_tv_time_title);
        phaseDateText = (TextView) headerView.findViewById(R.id.id_tv_time_red);
        efficacyContentText = (TextView) headerView.findViewById(R.id.id_tv_content);
        suggestLayout = headerView.findViewById(R.id.rl_suggest_layout);
        candoList = (LinearListView) headerView.findViewById(R.id.id_ll_cando);
        cantdoList = (LinearListView) headerView.findViewById(R.id.id_ll_cantdo);
        initSuggestAdapters();
        listView.addHeaderView(headerView);
        initFooterView();
        listView.addFooterView(footerView);
        // Stores prepare_in = 1 in the pref_tips preferences each time a pregnancy-prepare user's
        // header is built.
        if (identifyModel == identifyPrepare) {
            PreferenceHelper.getInstance().getPreference("pref_tips").putInt("prepare_in", 1);
        }
    }

    private static void logMoneyData(Object data) {
        LogUtils.i("loadMoneyData", data.toString());
    }

    /**
     * Builds the trend points for calendar in the background, then stores them in points for
     * getShareView and draws the header chart with them.
     */
    private void loadChart() {
        TaskGroupHelper.addTask(getActivity().getApplicationContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return PeriodTrendHelper.getInstance().buildPoints(SyberoTodayTipsFragment.this.calendar);
            }

            @Override
            public void onFinish(Object onExcute) {
                SyberoTodayTipsFragment.this.points = (List) onExcute;
                new TipsChartBuilder(AppContextHolder.getContext(), SyberoTodayTipsFragment.this.chartView,
                        SyberoTodayTipsFragment.this.points, SyberoTodayTipsFragment.this.calendar).build();
            }
        });
    }

    /**
     * Both outcomes first hide the loading view and mark the page rendered. A failure or a
     * non-successful response shows the slow-network toast, while a successful response without
     * body or data shows nothing more.
     */
    private void loadTopicRecommend() {
        Mountain.getInstance(com.oblatia.framework.ui.http.HostConfig.getCommunityHost()).createService(TopicRecommendApi.class).fetchTopicRecommend()
                .enqueue(new Callback<NetResponse<SyberoTopicRecommend>>() {
            @Override
            public void onFailure(Call<NetResponse<SyberoTopicRecommend>> call, Throwable th) {
                SyberoTodayTipsFragment.this.loadingView.hide();
                SyberoTodayTipsFragment.this.onPageRenderFinished();
                SyberoTodayTipsFragment.this.showNetworkSlow();
            }

            @Override
            public void onResponse(Call<NetResponse<SyberoTopicRecommend>> call,
                    Response<NetResponse<SyberoTopicRecommend>> response) {
                SyberoTodayTipsFragment.this.loadingView.hide();
                SyberoTodayTipsFragment.this.onPageRenderFinished();
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getData() != null) {
                        List<SyberoTopicList> list = response.body().getData().getList();
                        String more_redirect_url = response.body().getData().getMore_redirect_url();
                        SyberoTodayTipsFragment.this.showTopicList(list, more_redirect_url);
                    }
                } else {
                    SyberoTodayTipsFragment.this.showNetworkSlow();
                }
            }
        });
    }

    /**
     * Installs the list's final scroll listener and then asks the wallet to load money data, with
     * tipTotal in the bundle. The listener forwards every scroll to the wallet, switches the title
     * bar style from the scroll distance and reports tip exposure. It is called only from
     * onDataLoaded, with tipTotal above zero.
     */
    private void initScrollAndWallet(int tipTotal) {
        AbsListView view = listView;
        if (view != null) {
            view.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Last measured height and top of each row that has been the first visible row,
                // keyed by its position.
                private SparseArray heights = new SparseArray<>(0);
                private int firstVisible = 0;

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    SyberoTodayTipsFragment.this.getWallet().onScroll(absListView, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                    ListView list = SyberoTodayTipsFragment.this.listView;
                    if (list != null && list.getAdapter() != null) {
                        this.firstVisible = firstVisibleItem;
                        if (absListView != null && absListView.getChildCount() > 0) {
                            int position = 0;
                            View childAt = absListView.getChildAt(0);
                            if (childAt != null) {
                                // remember item heights to compute the scroll distance of the list
                                HeightInfo heightInfo = (HeightInfo) heights.get(firstVisibleItem);
                                if (heightInfo == null) {
                                    heightInfo = new HeightInfo();
                                }
                                heightInfo.height = childAt.getHeight();
                                heightInfo.top = childAt.getTop();
                                heights.append(firstVisibleItem, heightInfo);
                                // Scroll distance is the sum of cached heights of the rows above
                                // the first visible one, minus its top. Example: rows 0 and 1
                                // cached at 300 and 200 px, with row 2 first at top -50, give 500
                                // + 50 = 550; rows never cached add nothing.
                                int index = 0;
                                int scrolled = 0;
                                int first;
                                while (true) {
                                    first = this.firstVisible;
                                    if (index >= first) {
                                        break;
                                    }
                                    HeightInfo item = (HeightInfo) heights.get(index);
                                    if (item != null) {
                                        scrolled += item.height;
                                    }
                                    index++;
                                }
                                HeightInfo current = (HeightInfo) heights.get(first);
                                int offset = scrolled - (current == null ? new HeightInfo() : current).top;
                                // The header background's height sets the switch point used by
                                // updateTitleBar.
                                int height = SyberoTodayTipsFragment.this.headerBackground.getHeight();
                                SyberoTodayTipsFragment.this.updateTitleBar(offset, height);
                            }
                            int count = tipTotal;
                            if (count == 0) {
                                return;
                            }
                            int lastTip = visibleItemCount - 1;
                            // ++count makes the bound tipTotal + 1, matching bindStatisticsScroll;
                            // position starts at 0 from its declaration above.
                            if (lastTip > 0 && lastTip < ++count) {
                                for (; position < lastTip; position++) {
                                    if (SyberoTodayTipsFragment.this.reportedPositions.get(position) == null) {
                                        SyberoTodayTipsFragment.this.reportedPositions.put(position, "NotEmpty");
                                        StatisticsManager.onEvent(SyberoTodayTipsFragment.this.activity.getApplicationContext(),
                                                "jrmb_ts");
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Only the idle state (0) is forwarded to the wallet.
                    if (scrollState == 0) {
                        SyberoTodayTipsFragment.this.getWallet().onScrollStateChanged(absListView, scrollState);
                    }
                }

                class HeightInfo {
                    int height = 0;
                    int top = 0;
                }
            });
            Bundle bundle = new Bundle();
            bundle.putInt("tipCount", tipTotal);
            // The wallet's result is only logged.
            getWallet().loadMoney(bundle, o -> logMoneyData(o));
        }
    }

    public static SyberoTodayTipsFragment newInstance(int type, String skill, Calendar calendar) {
        SyberoTodayTipsFragment fragment = new SyberoTodayTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("skill", skill);
        // The argument bundle gets a calendar key only when one is given.
        if (calendar != null) {
            bundle.putSerializable("calendar", calendar);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showNetworkSlow() {
        ToastUtils.showToast(AppContextHolder.getContext(), "当前网络缓慢，请稍后再试哦~");
    }

    /**
     * Gives the topics to tipsAdapter, then refreshes wallAdapter when it exists.
     */
    private void showTopicList(List<SyberoTopicList> list, String moreRedirectUrl) {
        tipsAdapter.setTopics(list, moreRedirectUrl);
        BaseAdapter adapter = wallAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showBabyInfo() {
        // Only for mothers whose userKey is not "-1": fills the phase card with the baby age and
        // tipsModel's name and description. If computing the age throws, the exception is printed
        // and the card texts are not set.
        if (identifyModel == identifyMother && !"-1".equals(userKey)) {
            try {
                int days = CalendarUtil.getBabyAgeDays(userKey);
                String ageText = CalendarUtil.getBabyAgeText(userKey, days);
                phaseDateText.setText(ageText);
                phaseTitleText.setText(tipsModel.name);
                efficacyContentText.setText(tipsModel.description);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // switches the title bar between the transparent and the white style
    private void updateTitleBar(int offset, int headerHeight) {
        // Example: with a 600 px header, offsets of 500 or more switch to the white bar with dark
        // status icons and a visible title; smaller offsets restore the transparent theme.
        if (offset >= headerHeight - 100) {
            isTopTransparent = false;
            View view = statusBarView;
            SkinManager skinManager = SkinManager.getInstance();
            int apkAllWhite = R.drawable.apk_all_white;
            view.setBackground(skinManager.getDrawable(apkAllWhite));
            StatusBarController.getInstance().setStatusBarDarkMode(getActivity(), true, true);
            titleText.setVisibility(0);
            backButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.nav_btn_back_black));
            rightTextButton.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            titleBarLayout.setBackground(SkinManager.getInstance().getDrawable(apkAllWhite));
        } else {
            isTopTransparent = true;
            statusBarView.setBackground(SkinManager.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg1));
            StatusBarController.getInstance().setStatusBarDarkMode(getActivity(), false, true);
            titleText.setVisibility(8);
            rightTextButton.setTextColor(SkinManager.getInstance().getColor(R.color.white_a));
            titleBarLayout.setBackground(SkinManager.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg2));
        }
    }

    public void shareToday() {
        View view = getShareView();
        CardShareHelper.shareCard(activity, view, "102");
    }

    /**
     * Runs after a load. It fills baby info and suggestions from tipsModel, and when the model has
     * tips it replaces tipList, refreshes the adapters and sets tipCount. Topics are requested and
     * dataLoaded is set even when tipsModel is null. The scroll listener is installed whenever
     * tipCount is above zero, including a count kept from an earlier load.
     */
    @Override
    public void onDataLoaded() {
        if (tipsModel != null) {
            showBabyInfo();
            showSuggest(tipsModel);
            tipType = 1;
            if (tipsModel.models.size() > 0) {
                tipList.clear();
                tipList.addAll(tipsModel.models);
                tipsAdapter.setTips(tipList);
                BaseAdapter adapter = wallAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                this.tipCount = tipsModel.models.size();
            }
        }
        loadTopicRecommend();
        int tipCount = this.tipCount;
        if (tipCount > 0) {
            initScrollAndWallet(tipCount);
        }
        dataLoaded = true;
    }

    @Override
    public String compareName(int position) {
        // Name of the do suggestion at position, or an empty string when the list is empty or
        // position is past its end.
        return candoModels.size() > 0 && position < candoModels.size() ? candoModels.get(position).name : "";
    }

    @Override
    public void onRefreshStart(boolean refresh) {
        // Shows the loading status only while no tips are listed; otherwise the existing list
        // stays visible.
        if (tipList.size() == 0) {
            loadingView.setStatus(111101);
        } else {
            loadingView.hide();
        }
    }

    @Override
    public View getBottomView() {
        return null;
    }

    /**
     * Order matters: initIdentifyModel sets identifyModel, which initHeader and showDate read, and
     * initStatusBar sets statusBarView, which updateTitleBar uses. bindStatisticsScroll does
     * nothing if the inherited listView is null.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initIdentifyModel();
        initStatusBar();
        initHeader();
        bindStatisticsScroll();
    }

    /**
     * Skipped for mothers whose userKey is not "-1", whose card comes from showBabyInfo. Otherwise
     * it computes the phase model in the background, picks a phase card, then fetches the efficacy
     * text.
     */
    public void loadEfficacy() {
        if (identifyModel == identifyMother && !"-1".equals(userKey)) {
            return;
        }
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return PeriodEfficacyCalculator.getInstance().getPhaseModel(SyberoTodayTipsFragment.this.calendar);
            }

            @Override
            public void onFinish(Object onExcute) {
                // instanceof already rejects null, so a null result from the calculator does
                // nothing.
                if (onExcute instanceof PeriodEfficacyPhaseModel) {
                    PeriodEfficacyPhaseModel periodEfficacyPhaseModel = (PeriodEfficacyPhaseModel) onExcute;
                    if (periodEfficacyPhaseModel == null) {
                        return;
                    }
                    switch (periodEfficacyPhaseModel.phase) {
                        case JQ:
                            SyberoTodayTipsFragment.this.showPhaseCard(R.drawable.yangshenguan, "健康养生馆", "关爱健康，留住美丽", 22);
                            break;
                        case YYQ:
                            SyberoTodayTipsFragment.this.showPhaseCard(R.drawable.kanxiongxian, "美不美看胸线", "我要完美的胸线", 5765);
                            break;
                        case YJLXJQ:
                            SyberoTodayTipsFragment.this.showPhaseCard(R.drawable.yangyanguan, "护肤养颜馆", "完美肌肤，爱美尽现", 39);
                            break;
                        case YJLSSQ:
                            SyberoTodayTipsFragment.this.showPhaseCard(R.drawable.shoushenguan, "减肥瘦身馆", "减肥是一辈子的事业", 23);
                            break;
                        default:
                            SyberoTodayTipsFragment.this.showPhaseCard(R.drawable.sybero, "备孕交流区", "减肥是一辈子的事业", 70);
                            break;
                    }
                    SyberoTodayTipsFragment.this.loadEfficacyFromHttp(periodEfficacyPhaseModel);
                }
            }
        });
    }

    /**
     * Shows the skill text when set, prepares the adapter, and starts the efficacy and tip loads
     * when the network is available; otherwise it sets loading status 30300001 after 200 ms.
     */
    @Override
    public void reloadData() {
        if (!TextUtils.isEmpty(skill)) {
            View layout = this.skillLayout;
            if (layout != null) {
                layout.setVisibility(0);
                skillContentText.setText(skill);
            }
        }
        setupAdapter();
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            loadEfficacy();
            loadTips(true);
        } else {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SyberoTodayTipsFragment.this.loadingView.setStatus(30300001);
                }
            }, 200L);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host activity must be a TodayTipsActivity; its loading view is set up before
        // reloadData starts loading.
        super.onActivityCreated(savedInstanceState);
        ((TodayTipsActivity) activity).initLoadingView();
        reloadData();
    }

    @Override
    public void onAttach(Context context) {
        // Reads the arguments written by newInstance; getInt gives 0 if type is absent.
        // initIdentifyModel relies on these values.
        super.onAttach(context);
        skill = getArguments().getString("skill");
        type = getArguments().getInt("type");
    }

    @Override
    public void onResume() {
        // Reapplies the transparent status bar on every resume, before the base class's onResume.
        StatusBarController.getInstance().setTransparentStatusBar(getActivity());
        super.onResume();
    }
}
