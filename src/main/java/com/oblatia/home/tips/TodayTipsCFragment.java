/*
 * Builds the variant of the today-tips screen that has a scrolling header, suggestion lists and a
 * group footer card. It reads the user's mode (normal period, mother, or pregnancy preparation)
 * and uses it to choose the header status text, the footer card, the tip type for loading more,
 * and whether the period phase is fetched. reload() starts background tasks for the trend chart,
 * the period phase and the tip data. Their results come back through TaskGroupHelper callbacks,
 * runOnUiThread or EventBus, and fill the header, the do and don't lists and the tip list. A
 * scroll listener sums the heights of list items to switch the title-bar style and to count tip
 * exposures once per position.
 */
package com.oblatia.home.tips;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.chartview.meet.MeetTodayTipsChartView;
import com.quavolix.crsdk.business.manager.CRSuggestMananger;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.home.R;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.tips.adapter.SuggestAdapter;
import com.oblatia.home.tips.builer.TipsChartBuilder;
import com.oblatia.home.tips.controller.PeriodEfficacyCalculator;
import com.oblatia.home.tips.controller.PeriodTrendHelper;
import com.oblatia.home.tips.http.TodayTipsManager;
import com.oblatia.home.tips.model.PeriodEfficacyPhaseModel;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.period.base.controller.CommendIdController;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.model.CommendIdModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the list screen of type 3 (see getAdapterType). It also receives suggestion
 * callbacks from CRSuggestMananger to label the do-list rows.
 */
public class TodayTipsCFragment extends TodayTipsBaseFragment implements
        CRSuggestMananger.AsSuggestListener {
    private static final String TAG = "TodayTipsCFragment";
    /**
     * Footer variants: type3 holds one of these values, and only TYPE_TWO inflates and wires the
     * load-more button.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;// 底部有更多
    TextView loadMoreView;
    private FrameLayout titleBarLayout;
    private ImageView backButton;
    private TextView titleText;
    private TextView rightButton;
    private ImageView meetImageView;
    /**
     * Current mode value, compared by equality with the three mode values below, which all come
     * from the router in initModels.
     */
    int identifyModel;/* 模式的标识 */
    private int normalModel;// 正常周期模式
    private int mothierModel;// 宝妈模式
    int pregnancyPrepareModel;// 孕前准备模式
    private int modelCount;
    /**
     * Taken from the "type" argument in onAttach. It must be set before initFooter runs, because
     * that method decides on it whether the load-more view exists.
     */
    private int type3 = TYPE_ONE;
    private CRSuggestMananger suggestManager;
    private ArrayList<SuggestDailyModel> candoList = new ArrayList<>();
    private ArrayList<SuggestDailyModel> cannotDoList = new ArrayList<>();
    private SuggestAdapter candoAdapter;
    private TextView tvWeek;
    private TextView tvHeaderTips;
    private SuggestAdapter cannotDoAdapter;
    private LinearListView listCando;
    private LinearListView listCantDo;
    private TextView tvPeriodStr;
    private TextView tvTimeTitle;
    private TextView tvContent;
    private TextView tvTimeRed;
    private View suggestLayout;
    private View footerView;
    private TextView footerName;
    private TextView footerDesc;
    private LoaderImageView footerImage;
    private View circleJumpView;

    // 记录已上报曝光的贴士位置
    private SparseArray<String> shownTipPositions = new SparseArray<>();
    private Map<Integer, Integer> tipCounts = new HashMap<>();
    /**
     * True while the header image is still mostly visible; updateHeaderStyle flips it at the
     * scroll threshold.
     */
    private boolean headerTransparent = true;// 头部滚动距离需要隐藏顶部的渐变色
    /**
     * Set once onDataLoaded runs.
     */
    private boolean renderFinished = false;
    private MeetTodayTipsChartView chartView;

    /**
     * Fills the footer group card and binds its click to a group id. In pregnancy-preparation mode
     * the stored "prepare_style" overrides the card text, image and group id passed in. Values -1
     * and 0 share one card, and 1 and 2 each get their own. Any other stored value keeps the
     * passed resId and groupId and leaves the footer text unchanged. In every other mode the
     * passed title and desc are shown.
     */
    private void showPhaseCard(int resId, String title, String desc, int groupId) {
        int prepareModel = -1;
        if (identifyModel == pregnancyPrepareModel) {
            prepareModel = PreferenceHelper.getInstance().getPreference("pref_tips").getInt("prepare_style");
            if (prepareModel == -1 || prepareModel == 0) {
                footerName.setText("备孕交流区");
                footerDesc.setText("备孕调理让怀孕变简单");
                resId = R.drawable.sybero;
                groupId = 70;
            } else if (prepareModel == 1) {
                footerName.setText("孕前检查站");
                footerDesc.setText("孕育健康宝宝好帮手");
                resId = R.drawable.yunqian;
                groupId = 67;
            } else if (prepareModel == 2) {
                footerName.setText("好孕许愿池");
                footerDesc.setText("但求一子来");
                resId = R.drawable.haoyun;
                groupId = 19;
            }
        } else {
            footerName.setText(title);
            footerDesc.setText(desc);
        }
        // Captures the id chosen above; GroupClickListener still prefers a positive id later
        // received in onCommendIdEvent.
        circleJumpView.setOnClickListener(new GroupClickListener(groupId));
        ImageLoader.getInstance().loadImageWithSize(activity, footerImage, resId,
                new ImageOptions(), null);
    }

    /**
     * Inflates the footer without a parent so that initTitleBar can add it to the list. The footer
     * text and image views must exist before showPhaseCard or onCommendIdEvent writes to them.
     */
    private void initFooter() {
        footerView = ViewFactory.from(activity).getLayoutInflater()
                .inflate(R.layout.layout_currenttips_list_c_footer, null);
        // 圈子
        footerName = (TextView) footerView.findViewById(R.id.id_circle_name);
        footerDesc = (TextView) footerView.findViewById(R.id.id_circle_desc);
        footerImage = (LoaderImageView) footerView.findViewById(R.id.id_circle_image);
        circleJumpView = footerView.findViewById(R.id.id_circle_jump);
        // loadMoreView is only found and shown for TYPE_TWO; appendTips and showLoadFailed write
        // to it later.
        if (type3 == TYPE_TWO) {
            loadMoreView = (TextView) footerView.findViewById(R.id.id_load_more);
            loadMoreView.setVisibility(View.VISIBLE);
            loadMoreView.setOnClickListener(new LoadMoreClickListener());
        }
    }

    /**
     * Resolves the mode values. Must run before initTitleBar, because initDate, the header text
     * and the footer choices compare identifyModel against these fields.
     */
    private void initModels() {
        identifyModel = identifyMode;
        // A negative value from the base fragment means no mode was set, so the router's current
        // mode is used instead.
        if (identifyModel < 0) {
            identifyModel = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
        }
        normalModel = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL();
        mothierModel = BabyBirthdayHelper.getInstance().getRouter()
                .getIdentifyModelValue_MOTHIER();
        pregnancyPrepareModel = BabyBirthdayHelper.getInstance().getRouter()
                .getIdentifyModelValue_PREGNANCY_PREPARE(); // 孕前准备模式
    }

    /**
     * Both lists are bound to their live backing lists here. The do-list adapter is handed to
     * CRSuggestMananger, which then owns refreshing it, so bindSuggest calls
     * suggestManager.notifyDataSetChanged rather than the adapter's own method.
     */
    private void initAdapters() {
        listCando.setRemoveDivider(true);
        listCantDo.setRemoveDivider(true);

        cannotDoAdapter = new SuggestAdapter(activity, cannotDoList);
        cannotDoAdapter.setPaddingEnabled(true);
        cannotDoAdapter.setCannotDo(true);
        listCantDo.setAdapter(cannotDoAdapter);
        candoAdapter = new SuggestAdapter(activity, candoList);
        candoAdapter.setPaddingEnabled(true);
        suggestManager = new CRSuggestMananger(activity.getApplicationContext());
        suggestManager.initNewAdapter(candoAdapter, listCando);
        suggestManager.setListener(this);
    }

    /**
     * Copies the do and don't entries into the backing lists and sets visibility. An empty
     * incoming list only hides its view and keeps the previous contents. The whole suggestion
     * block is hidden only when both backing lists are empty.
     */
    private void bindSuggest(TodayTipsModel tipsModel) {
        if (tipsModel.cando.size() > 0) {
            candoList.clear();
            candoList.addAll(tipsModel.cando);
            listCando.setVisibility(View.VISIBLE);
        } else {
            listCando.setVisibility(View.GONE);
        }
        if (tipsModel.cannotdo.size() > 0) {
            cannotDoList.clear();
            cannotDoList.addAll(tipsModel.cannotdo);
            listCantDo.setVisibility(View.VISIBLE);
        } else {
            listCantDo.setVisibility(View.GONE);
        }

        if (cannotDoList.size() == 0 && candoList.size() == 0) {
            suggestLayout.setVisibility(View.GONE);
        } else {
            suggestLayout.setVisibility(View.VISIBLE);
            candoAdapter.setData(candoList);
            cannotDoAdapter.setData(cannotDoList);
            suggestManager.notifyDataSetChanged();
            cannotDoAdapter.notifyDataSetChanged();
        }

        // Joins the do-entry names with underscores and passes them to loadAD. For names "A" and
        // "B" the builder holds "A_B_", and dropping the last character gives "A_B".
        if (candoList != null && candoList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (SuggestDailyModel suggestDailyModel : candoList) {
                sb.append(suggestDailyModel.name + "_");
            }
            String candoString = sb.substring(0, sb.length() - 1);
            suggestManager.loadAD(candoString);
        }
    }

    /**
     * Writes the month, day and weekday of the shown date right away, then computes the status
     * label on a background task and shows it in onFinish. A null result leaves the label as it
     * is.
     */
    private void initDate() {
        // 设置日期
        String month = DateFormatUtil.getFormatter().format("M月", calendar);
        tvMonth.setText(month);
        tvDay.setText(calendar.get(Calendar.DATE) + "");
        tvWeek.setText("星期" + CalendarUtil.getWeekdayOfDate(calendar));
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Period counting applies in normal mode, and in mother mode when babyAge is "-1";
                // other mother-mode cases show the baby's age instead.
                boolean isPeroid = (identifyModel == normalModel)
                        || (identifyModel == mothierModel && "-1".equals(babyAge));
                if (isPeroid) {// 是月经期
                    long lastPeroidStartTime = BabyBirthdayHelper.getInstance().getRouter()
                            .getLastPeroidStartTime();
                    // Cloning keeps the shown date's time zone and settings while only the
                    // millisecond value changes; the shared calendar is not modified.
                    Calendar lastPeroidCalendar = (Calendar) calendar.clone();
                    lastPeroidCalendar.setTimeInMillis(lastPeroidStartTime);
                    boolean isMyPeroid = BabyBirthdayHelper.getInstance().getRouter()
                            .todayIsBetweenCurrentPeriod(lastPeroidCalendar);

                    // Copies the shown date's time of day onto the period start so that the
                    // difference is whole days. A start three days earlier gives 3 × 86,400,000
                    // ms, so day is 3 and the label reads day 4.
                    lastPeroidCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                    lastPeroidCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                    lastPeroidCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                    lastPeroidCalendar.set(Calendar.MILLISECOND,
                            calendar.get(Calendar.MILLISECOND));
                    long start = lastPeroidCalendar.getTimeInMillis();
                    long end = calendar.getTimeInMillis();
                    long day = Math.round(
                            (end - start) / (24 * 60 * 60 * 1000L));
                    if (isMyPeroid) {
                        return "月经期第" + (day + 1) + "天";
                    } else {
                        return "周期第" + (day + 1) + "天";
                    }
                } else {
                    if (identifyModel == mothierModel && !"-1".equals(babyAge)) {
                        try {
                            String birthdayStr = CalendarUtil.getBabyAge(birthday);
                            return "宝宝已经" + birthdayStr;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (identifyModel == pregnancyPrepareModel) {
                        // A result of 0 selects the ovulation-day text; any other value is shown
                        // as the distance in days.
                        int day = BabyBirthdayHelper.getInstance().getRouter()
                                .getOvulatoryDay(calendar);
                        if (day == 0) {
                            return "今天是排卵日";
                        } else {
                            return "距排卵日" + day + "天";
                        }
                    }
                }
                // Reached when an exception is thrown while computing the baby's age, or when the
                // mode matches none of the cases above; onFinish then leaves the label unchanged.
                return null;
            }

            @Override
            public void onFinish(Object summary) {
                if (summary != null) {
                    String s = (String) summary;
                    tvDayStatus.setText(s);
                }
            }
        });
    }

    private TextView tvDayStatus;// 头部顶左边的状态

    private TextView tvMonth;

    private TextView tvDay;

    private View statusBarView;

    /**
     * Sets up the custom title bar and header and attaches them to the list. The order matters:
     * the header views must be found before initDate writes to them, the two list views before
     * initAdapters, and the footer must be inflated before it is added. The title bar starts in
     * its transparent style, matching the initial value of headerTransparent.
     */
    private void initTitleBar() {
        titleBarCommon.setTitleBarBackgroundColor(-1);
        titleBarCommon.setCustomTitleBar(R.layout.layout_current_tip_toolbar);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        titleBarLayout = (FrameLayout) titleBarCommon.findViewById(R.id.rl_title_bar_td);
        titleBarLayout.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg2));
        backButton = (ImageView) titleBarCommon.findViewById(R.id.baselayout_iv_left);
        titleText = (TextView) titleBarCommon.findViewById(R.id.baselayout_tv_title);
        titleText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
        rightButton = (TextView) titleBarCommon.findViewById(R.id.baselayout_tv_right_dratevio);
        rightButton.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        backButton.setOnClickListener(new BackClickListener());
        rightButton.setOnClickListener(new RightClickListener());
        // Inflates the header layout into rootView; every later rootView lookup depends on this
        // call.
        setHeaderLayout(R.layout.layout_currenttips_list_c_header);
        contentView = rootView.findViewById(R.id.id_header_root);
        meetImageView = (ImageView) rootView.findViewById(R.id.iv_td_bg);
        tvDayStatus = (TextView) rootView.findViewById(R.id.id_circle_tv);
        tvMonth = (TextView) rootView.findViewById(R.id.tv_time_month);
        tvDay = (TextView) rootView.findViewById(R.id.tv_time_day);
        tvWeek = (TextView) rootView.findViewById(R.id.tv_time_week);
        tvPeriodStr = (TextView) rootView.findViewById(R.id.tv_period_str);
        tvHeaderTips = (TextView) rootView.findViewById(R.id.id_ll_tips_header);
        initDate();
        tvTimeTitle = (TextView) rootView.findViewById(R.id.id_tv_time_title);
        tvTimeRed = (TextView) rootView.findViewById(R.id.id_tv_time_red);
        tvContent = (TextView) rootView.findViewById(R.id.id_tv_content);
        suggestLayout = rootView.findViewById(R.id.rl_suggest_layout);
        listCando = (LinearListView) rootView.findViewById(R.id.id_ll_cando);
        listCantDo = (LinearListView) rootView.findViewById(R.id.id_ll_cantdo);
        initAdapters();
        chartView = (MeetTodayTipsChartView) rootView.findViewById(R.id.mttc_chart);
        initFooter();
        // The header is added before the footer, so list position 0 is the header; the scroll and
        // exposure code counts positions on this basis.
        listView.addHeaderView(rootView);
        listView.addFooterView(footerView);
        // Pregnancy-preparation mode also stores "prepare_in" = 1 under "pref_tips" each time the
        // header is built.
        if (identifyModel == pregnancyPrepareModel) {
            PreferenceHelper.getInstance().getPreference("pref_tips").putInt("prepare_in", 1);
            tvHeaderTips.setText("早日好孕");
        } else {
            tvHeaderTips.setText("健康保卫战");
        }
    }

    /**
     * Makes the status bar transparent and sizes the placeholder view to the device status-bar
     * height. If measuring the height throws, the placeholder keeps its layout height. The
     * light-text mode set here matches the transparent header style.
     */
    private void initStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(getActivity());
        statusBarView = getActivity().findViewById(R.id.td_status_bar);
        statusBarView.setVisibility(View.VISIBLE);
        try {
            statusBarView.getLayoutParams().height = DeviceUtils2.getStatusBarHeight(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarController.getInstance().setStatusBarDarkMode(getActivity(), false, true);
    }

    /**
     * Computes today's trend points on a background task, then builds the chart on the calling
     * side in onFinish using the shown date.
     */
    private void loadChart() {
        TaskGroupHelper.addTask(getActivity().getApplicationContext(),
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return PeriodTrendHelper.getInstance().getTodayPoints();
                    }

                    @Override
                    public void onFinish(Object summary) {
                        List points = (List) summary;
                        TipsChartBuilder builder = new TipsChartBuilder(
                                getActivity().getApplicationContext(),
                                chartView, points, calendar);
                        builder.build();
                    }
                });
    }

    /**
     * Returns the paging token last saved by saveExtInfo, which loadMoreTips sends with each
     * request.
     */
    private String getMoreExtInfo() {
        String extInfo = PreferenceHelper.getInstance().getPreference("pref_tips").getString("more_ext_info");
        return extInfo;
    }

    /**
     * Runs the request on a network task and parses data.items into TipModel entries. A data value
     * of "[]" yields an empty list, which still reaches appendTips and hides the load-more view. A
     * failed request or malformed JSON shows the failure text instead.
     */
    final void loadMoreTips(final String tipType) {
        TaskManager.getInstance().submitTask("load_more_tips", new NetworkRunnable() {
            public void run() {
                HttpResult result = TodayTipsManager.Companion.getInstance().fetchTagTips(tipType,
                        getMoreExtInfo());
                // Cleared before the result is parsed, so the button accepts another tap whether
                // the load succeeded or failed.
                hasLoaded = false;// 加载完毕 重置标志位
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject root = new JSONObject(result.getResult().toString());
                        final String data = root.optString("data");
                        final List<TipModel> models = new ArrayList<>();
                        if (!"[]".equals(data)) {
                            JSONObject object = new JSONObject(data);
                            String items = object.optString("items");
                            final String extInfo = object.optString("ext_info");
                            // Saved before the items are parsed, so a later JSON error still
                            // leaves the new token in place for the next request.
                            saveExtInfo(extInfo);// 保存拓展信息
                            JSONArray array = new JSONArray(items);
                            for (int i = 0, size = array.length(); i < size; i++) {
                                TipModel model = new TipModel();
                                JSONObject json = array.optJSONObject(i);
                                model.image = json.optString("images");
                                model.title = json.optString("title");
                                model.id = json.optInt("id");
                                model.protocol = json.optString("redirect_uri");
                                models.add(model);
                            }
                        }
                        appendTips(models);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadFailed();
                    }
                } else {
                    showLoadFailed();
                }
            }
        });
    }

    /**
     * An empty token is not stored, so the previous token stays in use.
     */
    private void saveExtInfo(String extInfo) {
        if (!TextUtils.isEmpty(extInfo))
            PreferenceHelper.getInstance().getPreference("pref_tips").putString("more_ext_info", extInfo);
    }

    /**
     * The type stored here is read back in onAttach. The calendar is stored only when it is
     * non-null.
     */
    public static TodayTipsCFragment newInstance(int type, Calendar c) {
        TodayTipsCFragment sf = new TodayTipsCFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        if (c != null) {
            bundle.putSerializable("calendar", c);
        }
        sf.setArguments(bundle);
        return sf;
    }

    /**
     * Called from the network thread, so the tip list and adapter are touched on the UI thread.
     * The load-more view is hidden even when nothing new arrived.
     */
    private void appendTips(List<TipModel> newTips) {
        final List<TipModel> models = newTips;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (models != null && !models.isEmpty()) {
                    tips.addAll(models);
                    adapter.notifyDataSetChanged();
                }
                loadMoreView.setVisibility(View.GONE);
            }
        });
    }

    private void showLoadFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadMoreView.setText("加载失败！");
            }
        });
    }

    /**
     * Only in mother mode with a known baby age, shows the baby-days text and, when they are not
     * blank, the tips model's name and description. Exceptions from the date helpers are caught,
     * so the header keeps its old text.
     */
    private void updatePeriodText() {
        if (identifyModel == mothierModel && !"-1".equals(babyAge)) {
            try {
                int day = CalendarUtil.getBabyDays(birthday);
                String week = CalendarUtil.getBabyDaysText(birthday, day);
                tvTimeRed.setText(week);
                if (!StringUtils.isBlank(tipsModel.name)) {
                    tvTimeTitle.setText(tipsModel.name);
                }

                if (!StringUtils.isBlank(tipsModel.description)) {
                    tvContent.setText(tipsModel.description);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Uses an opaque white bar with dark icons once the list has scrolled to within 100 px of the
     * header image's bottom. With a 600 px image, the switch happens at scrollY 500, and scrolling
     * back below 500 restores the transparent themed style.
     */
    private void updateHeaderStyle(int scrollY, int headerHeight) {
        if (scrollY >= headerHeight - 100) {
            headerTransparent = false;
            statusBarView.setBackground(SkinManager2.getInstance()
                    .getDrawable(R.drawable.apk_all_white));
            StatusBarController.getInstance().setStatusBarDarkMode(getActivity(), true,
                    true);
            titleText.setVisibility(View.VISIBLE);
            backButton.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black));
            rightButton.setTextColor(SkinManager2.getInstance().getColor(R.color.black_a));
            titleBarLayout.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white));
        } else {
            headerTransparent = true;
            statusBarView.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg1));
            StatusBarController.getInstance().setStatusBarDarkMode(getActivity(), false, true);
            titleText.setVisibility(View.GONE);
            rightButton.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a));
            titleBarLayout.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg2));
        }
    }

    /**
     * 监听滚动：切换标题栏样式并统计贴士曝光
     */
    private void setListener() {
        // With no list there is nothing to watch, and any exception while attaching the listener
        // is only logged.
        try {
            if (listView == null)
                return;
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Index of the first visible item from the latest onScroll; computeScrollDistance
                // reads it.
                private int firstVisible = 0;

                // 滚动的距离：listview的第一个子项的top值代表的距离为listview-item0距listview的top值
                // 记下滚动[0,firstVisible)的item height,
                // 加上firstItem.top
                private int computeScrollDistance() {
                    // Adds the recorded heights of every item above the first visible one, then
                    // subtracts that item's top. With items 0 and 1 at 400 and 120 px and the
                    // first visible item's top at -30, the result is 550. Items never recorded
                    // count as 0, and any exception gives 0.
                    int totalScrolledDis = 0;
                    try {
                        // 记录一下[0,firstVisible)对应的item height
                        for (int i = 0; i < firstVisible; i++) {
                            ItemHeightInfo nowInfo = (ItemHeightInfo) heights.get(i);
                            if (nowInfo != null) {
                                totalScrolledDis += nowInfo.height;
                            }
                        }

                        ItemHeightInfo firstInfo = (ItemHeightInfo) heights.get(firstVisible);
                        if (firstInfo == null) {
                            firstInfo = new ItemHeightInfo();
                        }
                        return totalScrolledDis - firstInfo.top;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }

                // Per-position height and top, recorded only for items that have been the first
                // visible child, so the distance is exact only after scrolling past items one by
                // one.
                private SparseArray heights = new SparseArray(0);

                class ItemHeightInfo {
                    int top = 0;
                    int height = 0;
                }

                public void onScroll(AbsListView view, int _firstVisible, int _fisibleCount,
                                     int arg3) {
                    if (listView == null || listView.getAdapter() == null) {
                        return;
                    }

                    // Stored before computeScrollDistance runs, because that method reads this
                    // field.
                    firstVisible = _firstVisible;

                    // The first child is used only to record its measurements; with no children,
                    // the header style is left unchanged.
                    View nowFirst = view.getChildAt(0);
                    if (nowFirst != null) {
                        ItemHeightInfo nowFirstInfo = (ItemHeightInfo) heights.get(_firstVisible);
                        if (nowFirstInfo == null) {
                            nowFirstInfo = new ItemHeightInfo();
                        }
                        nowFirstInfo.height = nowFirst.getHeight();
                        nowFirstInfo.top = nowFirst.getTop();
                        // append also replaces an existing key in SparseArray, so a revisited
                        // position gets its latest height and top.
                        heights.append(_firstVisible, nowFirstInfo);

                        int scrollY = computeScrollDistance();
                        int headerHeight = meetImageView.getHeight();
                        updateHeaderStyle(scrollY, headerHeight);
                        Logger2.debug(TAG, "滚动距离: " + scrollY + "  背景高度: " + headerHeight);
                    }
                    // No exposures are counted until onDataLoaded has set a non-zero tip count.
                    if (modelCount == 0)
                        return;
                    // One visible row is subtracted for the header. With 5 visible rows, the count
                    // is 4, and positions 0 to 3 are reported, but only while that count does not
                    // exceed modelCount.
                    int visibleCount = _fisibleCount - 1;
                    // 上面head有HeadView所以至少需要大于1，底部计算到倒数第二位，最底一位是加载更多
                    if (visibleCount > 0 && visibleCount < modelCount + 1) {
                        for (int i = 0; i < visibleCount; i++) {
                            // A position that is already marked is skipped, so each index triggers
                            // the event once.
                            if (shownTipPositions.get(i) == null) {
                                shownTipPositions.put(i, "NotEmpty");
                                StatisticsManager.onEvent(activity.getApplicationContext(),
                                        "jrmb_ts");
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the tips model has loaded. It fills the header, the suggestions and the list. The
     * tip list and modelCount are replaced only when the model has items; otherwise the previous
     * tips stay. The loading view is hidden and the render is reported even when tipsModel is
     * null.
     */
    @Override
    public void onDataLoaded() {
        renderFinished = true;
        if (tipsModel != null) {
            updatePeriodText();
            bindSuggest(tipsModel);
            // Sets the inherited type field to 1 on every load that has a model.
            type = 1;
            if (tipsModel.models.size() > 0) {// 显示数据
                tips.clear();
                tips.addAll(tipsModel.models);
                adapter.notifyDataSetChanged();
                modelCount = tipsModel.models.size();
            }
        }
        loadingView.hide();
        onPageRenderFinished();
    }

    /**
     * Callback from CRSuggestMananger: returns the do-entry name at a position, or "" when the
     * position is outside the do list.
     */
    @Override
    public String compareName(int position) {
        if (candoList.size() > 0 && position < candoList.size()) {
            return candoList.get(position).name;
        }
        return "";
    }

    /**
     * Shows the loading status only while the list is empty, so a reload over existing tips keeps
     * them visible.
     */
    @Override
    public void onLoadStart(boolean isFromCache) {
        if (tips.size() == 0) {
            loadingView.setStatus(111101);
        } else {
            loadingView.hide();
        }
    }

    /**
     * The header tips label is the view used for sharing.
     */
    @Override
    public View getShareView() {
        return tvHeaderTips;
    }

    /**
     * After the base view setup, initModels must come first because the later steps read the mode
     * fields, and initStatusBar must come before setListener because scrolling restyles
     * statusBarView.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initModels();
        initStatusBar();
        initTitleBar();
        setListener();
    }

    /**
     * Opens the group page with the id passed to the constructor, unless the fragment's groupId
     * set by onCommendIdEvent is positive; that id then wins.
     */
    class GroupClickListener implements View.OnClickListener {
        int groupId;

        GroupClickListener(int groupId) {
            this.groupId = groupId;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, Object> map = new HashMap<>();
            if (TodayTipsCFragment.this.groupId > 0) {
                map.put("groupID", TodayTipsCFragment.this.groupId);
            } else {
                map.put("groupID", groupId);
            }
            map.put("locate_topic_id", "0");
            Router.getInstance().navigate("oblatia", "/circles/group", map);
            StatisticsManager.onEvent(activity.getApplicationContext(), "jrmb_qztz");
        }
    }

    /**
     * Ignores taps while a load is in progress (hasLoaded is true until the network task
     * finishes), then requests tip type "31" in pregnancy-preparation mode and "30" in any other
     * mode.
     */
    class LoadMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (hasLoaded) {
                return;
            }
            loadMoreView.setText("正在加载更多...");
            hasLoaded = true;
            String tipType;
            if (identifyModel == pregnancyPrepareModel) {
                tipType = "31";
            } else {
                tipType = "30";
            }

            loadMoreTips(tipType);
        }


    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    class RightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            share();
        }
    }

    /**
     * Skipped in mother mode with a known baby age, since updatePeriodText fills that header.
     * Otherwise it computes the phase for the shown date in the background, then shows the
     * matching footer card, loads the phase text and requests the group card for that phase.
     */
    public void loadPeriodPhase() {
        if (identifyModel == mothierModel && !"-1".equals(babyAge)) {
            return;
        }
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return PeriodEfficacyCalculator.getInstance().getPhaseModel(calendar);
            }

            @Override
            public void onFinish(Object summary) {
                if (summary instanceof PeriodEfficacyPhaseModel) {
                    final PeriodEfficacyPhaseModel phaseModel = (PeriodEfficacyPhaseModel) summary;
                    if (phaseModel == null) {
                        return;
                    }
                    // Maps the phase to the numeric type sent with requestCommendIdWithType:
                    // YJLSSQ 2, YJLXJQ 4, YYQ 3, JQ 1, and any other phase 0. Each case also
                    // passes its own fallback card and group id.
                    int type = 0;
                    switch (phaseModel.getPhase()) {
                        case YJLSSQ:
                            type = 2;
                            showPhaseCard(R.drawable.shoushenguan, "减肥瘦身馆",
                                    "减肥是一辈子的事业", 23);
                            break;
                        case YJLXJQ:
                            type = 4;
                            showPhaseCard(R.drawable.yangyanguan, "护肤养颜馆",
                                    "完美肌肤，爱美尽现", 39);
                            break;
                        case YYQ:
                            type = 3;
                            showPhaseCard(R.drawable.kanxiongxian, "美不美看胸线",
                                    "我要完美的胸线", 5765);
                            break;
                        case JQ:// 经期
                            type = 1;
                            showPhaseCard(R.drawable.yangshenguan, "健康养生馆",
                                    "关爱健康，留住美丽", 22);
                            break;
                        default:
                            type = 0;
                            showPhaseCard(R.drawable.sybero, "备孕交流区",
                                    "减肥是一辈子的事业", 70);
                            break;
                    }
                    loadEfficacy(phaseModel);
                    // The answer arrives as a CommendIdEvent, handled by onCommendIdEvent, which
                    // replaces the fallback footer card just shown.
                    CommendIdController.getInstance().requestCommendIdWithType(1, type, identifyModel);
                }
            }
        });
    }

    /**
     * Fetches the text for this phase and day on a network task and writes the header on the UI
     * thread. A failed request or malformed JSON leaves the header unchanged.
     */
    private void loadEfficacy(final PeriodEfficacyPhaseModel phaseModel) {
        TaskManager.getInstance().submitTask("getSecretDataFromHttp", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = TodayTipsManager.Companion.getInstance().fetchStageTips(phaseModel.getPhase().getValue(), phaseModel.getDay());
                if (result != null && result.isSuccess()) {
                    try {
                        JSONObject root = new JSONObject(result.getResult().toString());
                        String data = root.optString("data");
                        JSONObject dataObject = new JSONObject(data);
                        final String efficacyContent = dataObject.optString("efficacy_content");
                        // Checked against the current time rather than the shown date, to tell an
                        // actual period from a predicted one.
                        final boolean isMyPeroid = BabyBirthdayHelper.getInstance().getRouter().todayIsBetweenCurrentPeriod(Calendar.getInstance());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(phaseModel.getPhase().getText())) {
                                    tvTimeTitle.setText(phaseModel.getPhase().getText());
                                    tvTimeRed.setText(phaseModel.getEfficacyDate());
                                    String phaseText = phaseModel.getPhase().getText();
                                    // The period phase text is relabelled as predicted when today
                                    // is not inside the current period.
                                    if (phaseText.equals("月经期")) {
                                        if (!isMyPeroid) {// 预测的时候
                                            phaseText = "预测月经期";
                                        }
                                    }
                                    tvPeriodStr.setText("你现在处于「" + phaseText + "」");
                                }
                                if (!TextUtils.isEmpty(efficacyContent)) {
                                    tvContent.setText(efficacyContent);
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

    /**
     * Starts the chart and adapter setup every time, but the phase and data requests only run when
     * a network is available. Offline, the no-network status is set 200 ms later on the loading
     * view's queue.
     */
    @Override
    public void reload() {
        loadChart();
        setupAdapter();
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            loadPeriodPhase();
            loadData(true);
        } else {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setStatus(30300001);
                }
            }, 200);
        }
    }

    /**
     * The adapter type for this fragment; it is constant.
     */
    @Override
    public int getAdapterType() {
        return 3;
    }

    /**
     * The activity's loading view must be set up before reload starts. This cast requires the host
     * to be a TodayTipsActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TodayTipsActivity) activity).initLoadingView();
        reload();
    }

    /**
     * Requires the arguments set by newInstance; type3 is read here, before the view setup uses
     * it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        type3 = bundle.getInt("type");
    }

    /**
     * Group id from the last successful CommendIdEvent; it stays 0 until such an event arrives.
     */
    int groupId;

    /**
     * Runs on the main thread. On success it replaces the footer name, description and icon and
     * stores the group id used for clicks. Errors, such as an event arriving before the footer
     * exists, are caught and logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommendIdEvent(CommendIdEvent event) {
        try {
            if (event.isSuccess) {
                CommendIdModel model = event.data;
                groupId = model.getId();
                footerName.setText(model.getName());
                footerDesc.setText(model.getTitle());
                ImageLoader.getInstance().loadImageWithUrl(activity, footerImage, model.getIcon(), new ImageOptions(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
