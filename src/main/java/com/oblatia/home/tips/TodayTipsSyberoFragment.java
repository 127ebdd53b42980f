/*
 * Drives the today-tips page. initView resolves the identity mode values, then builds a header
 * with the date, an off-thread ovulation countdown, stage text and the can-do and cannot-do lists,
 * and adds it with a footer to listView. onActivityCreated needs a TodayTipsActivity host;
 * reloadData then loads stage-based secret text and, through loadTips, the tip data when the
 * network is up. onDataLoaded binds the header, lists and tips, requests community topics and, if
 * there are tips, loads wallet money. tipsModel, tipList, calendar, mode and babyStatus are
 * inherited and shared by these steps.
 */
package com.oblatia.home.tips;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.quavolix.crsdk.business.manager.CRSuggestMananger;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.home.R;
import com.oblatia.home.sybero.model.SyberoTopicList;
import com.oblatia.home.sybero.model.SyberoTopicRecommend;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.tips.adapter.SuggestAdapter;
import com.oblatia.home.tips.controller.TipsStatusHelper;
import com.oblatia.home.tips.http.TodayTipsManager;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;
import app.AppContextHolder;
import app.calendar.status.PeriodStatusHelper;
import tips.TopicRecommendApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sybero version of the today-tips page. The header holds the date, the ovulation countdown, the
 * cached or secret header text and the can-do and cannot-do lists. The list body holds the tip
 * models and community topics.
 */
public class TodayTipsSyberoFragment extends TodayTipsSyberoBaseFragment implements CRSuggestMananger.AsSuggestListener {
    /**
     * Replaced in onAttach by the "type" argument, which reads as 0 when the bundle lacks that
     * key.
     */
    private int type = 1;

    private SuggestAdapter candoAdapter, cantdoAdapter;
    private CRSuggestMananger suggestManager;

    private View footerView, loadMoreView;
    private TextView circleText, timeText;
    /**
     * The base mode when it is zero or more, else the router's identity; compared with the mode
     * values below to pick mother and prepare-pregnancy behaviour.
     */
    private int identityModelValue;// 当前身份
    /**
     * Count of tip models from the last non-empty onDataLoaded; zero disables exposure reporting
     * in onScroll and skips loadWallet.
     */
    private int modelCount;// tips 模块个数
    private int prepareModelValue;
    private int motherModelValue;// 妈妈模式
    private int normalModelValue;// 普通模式

    /**
     * Shared with the adapters; bindTodayTips clears a list only when the new model has entries
     * for it, so an empty update keeps the old items and just hides that view.
     */
    private ArrayList<SuggestDailyModel> candoItems = new ArrayList<>();//可为列表
    private ArrayList<SuggestDailyModel> cantdoItems = new ArrayList<>();//不可为列表

    private RelativeLayout skillLayout;
    private TextView timeTitle, timeRed, contentText, skillTitle, skillContent;
    private View suggestLayout;//可为与不可为
    private LinearListView candoList, cantdoList;//可为与不可为

    // 技能卡区域
    private String skillText;

    /**
     * Keyed by visible row index; the stored string only marks presence, so each index is reported
     * once per fragment instance.
     */
    private SparseArray<String> shownPositions = new SparseArray<>(); //已经上报过的下标
    /**
     * Set by onDataLoaded so that onResume reapplies the status bar only after data has arrived.
     */
    private boolean dataLoaded = false;

    private void setupScrollListener() {
        if (listView == null) {
            return;
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no tips bound yet there is nothing to report.
                if (modelCount == 0) return;
                // 上报 tips 曝光
                int lastModelCount = visibleItemCount - 1;//对于有footer的，visibleItemCount需要修改下
                // Example: modelCount 3 and 4 visible rows give lastModelCount 3, inside
                // 1..modelCount, so indexes 0, 1 and 2 each fire one jrmb_ts event and later
                // scrolls add none; indexes count visible rows and ignore firstVisibleItem.
                if (lastModelCount > 0 && lastModelCount < modelCount + 1) {
                    for (int i = 0; i < lastModelCount; i++) {
                        // 不要每次重复 ，判断一下是否已经 发送过了
                        if (shownPositions.get(i) == null) {
                            shownPositions.put(i, "NotEmpty");
                            StatisticsManager.onEvent(activity.getApplicationContext(), "jrmb_ts");
                        }
                    }
                }
            }
        });
    }

    /**
     * Both methods use the "more_ext_info" key of the "pref_tips" preference; saving skips empty
     * text, so a blank value never replaces a stored one.
     */
    private String getMoreExtInfo() {
        return PreferenceHelper.getInstance().getPreference("pref_tips").getString("more_ext_info");
    }

    private void saveMoreExtInfo(String moreExtInfo) {
        if (!TextUtils.isEmpty(moreExtInfo)) {
            PreferenceHelper.getInstance().getPreference("pref_tips").putString("more_ext_info", moreExtInfo);
        }
    }


    /**
     * 秘籍模块加载
     */
    private void loadSecretData(final String eventData, final String time) {
        // Runs on a TaskManager worker because fetchPeriodTips returns its HttpResult directly;
        // views are touched only inside runOnUiThread.
        TaskManager.getInstance().submitTask("getSecretData", new NetworkRunnable() {
            @Override
            public void run() {
                TodayTipsManager tipsManager = TodayTipsManager.Companion.getInstance();
                HttpResult result = tipsManager.fetchPeriodTips(eventData);
                if (result != null && result.isSuccess()) {
                    try {
                        // The "data" field is itself JSON text and is parsed again; when it is
                        // missing, optString gives an empty string, the second parse throws
                        // JSONException and the header keeps its current text.
                        String resultjson = new JSONObject(result.getResult().toString()).optString("data");
                        JSONObject jsonObject = new JSONObject(resultjson);
                        final String name = jsonObject.optString("name");
                        final String description = jsonObject.optString("description");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Title and time change only together, a date X showing as "(X)";
                                // an empty description leaves contentText as it was.
                                if (!TextUtils.isEmpty(name)) {
                                    timeTitle.setText(name);
                                    timeRed.setText("(" + time + ")");
                                }
                                if (!TextUtils.isEmpty(description)) {
                                    contentText.setText(description);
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

    private void showSkillCard(int resourceId, String skill, String desc, int item_position) {
    }

    private void initFooter() {
        // Inflated without a parent; loadMoreView is the load-more row found inside it.
        footerView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_todaytips_sybero_footer, null);
        loadMoreView = footerView.findViewById(R.id.id_load_more);
    }

    /**
     * Must run before initHeader, which compares identityModelValue with prepareModelValue.
     */
    private void initModelValues() {
        identityModelValue = mode;
        if (identityModelValue < 0) {
            identityModelValue = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
        }
        normalModelValue = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL();
        motherModelValue = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER();
        prepareModelValue = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_PREPARE();
    }

    /**
     * Needs candoList and cantdoList already looked up, which is why initHeader calls it after its
     * findViewById calls.
     */
    private void initAdapters() {
        candoList.setRemoveDivider(true);
        cantdoList.setRemoveDivider(true);
        // The cannot-do adapter is bound to its list directly, while the can-do adapter is handed
        // to CRSuggestMananger, which attaches it to candoList and has this fragment as its
        // listener.
        cantdoAdapter = new SuggestAdapter(activity, cantdoItems);
        cantdoAdapter.setEatLayout(true);
        cantdoAdapter.setCannotDo(true);
        cantdoList.setAdapter(cantdoAdapter);
        candoAdapter = new SuggestAdapter(activity, candoItems);
        candoAdapter.setEatLayout(true);
        suggestManager = new CRSuggestMananger(activity.getApplicationContext());
        suggestManager.initNewAdapter(candoAdapter, candoList);
        suggestManager.setListener(this);
    }

    /**
     * 绑定可为不可为列表数据
     */
    private void bindTodayTips(TodayTipsModel todayTipsModel) {

        if (todayTipsModel.cando.size() > 0) {
            candoItems.clear();
            candoItems.addAll(todayTipsModel.cando);
            candoList.setVisibility(View.VISIBLE);
        } else {
            candoList.setVisibility(View.GONE);
        }

        if (todayTipsModel.cannotdo.size() > 0) {
            cantdoItems.clear();
            cantdoItems.addAll(todayTipsModel.cannotdo);
            cantdoList.setVisibility(View.VISIBLE);
        } else {
            cantdoList.setVisibility(View.GONE);
        }
        // The whole block hides only when both stored lists are empty; otherwise both adapters get
        // their lists and are refreshed, the can-do one through suggestManager.
        if (cantdoItems.size() == 0 && candoItems.size() == 0) {
            suggestLayout.setVisibility(View.GONE);
        } else {
            suggestLayout.setVisibility(View.VISIBLE);
            candoAdapter.setData(candoItems);
            cantdoAdapter.setData(cantdoItems);
            suggestManager.notifyDataSetChanged();
            cantdoAdapter.notifyDataSetChanged();
        }

        // Joins can-do names with "_" and drops the trailing one, e.g. names A and B give "A_B_"
        // then "A_B", which goes to loadAD.
        if (candoItems != null && candoItems.size() != 0) {
            StringBuilder suggestNames = new StringBuilder();
            for (SuggestDailyModel suggestDailyModel : candoItems) {
                suggestNames.append(suggestDailyModel.name + "_");
            }
            String suggest_names = suggestNames.substring(0, suggestNames.length() - 1);
            suggestManager.loadAD(suggest_names);
        }
    }

    private void bindDate() {
        // 头部日期
        String dateFormat = "M月dd日";
        String timeFormat = " 星期";

        // The header date uses the "M月dd日" pattern on the base calendar, followed by the weekday.
        String time = DateFormatUtil.getFormatter().format(dateFormat, calendar);
        timeText.setText(time + timeFormat + CalendarUtil.getWeekDay(calendar));

        // 异步计算距离排卵日时间
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                int day = BabyBirthdayHelper.getInstance().getRouter().getOvulatoryDay(calendar);
                return day == 0 ? "今天是排卵日" : "距排卵日" + day + "天";
            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    String res = (String) result;
                    circleText.setText(res);
                }
            }
        });
    }

    private void initHeader() {

        titleBarCommon.setTitleBarBackgroundColor(0xFFFFFFFF);
        titleBarCommon.setCustomTitleBar(R.layout.layout_current_tip_toolbar);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);

        //标题栏左右按钮
        titleBarCommon.findViewById(R.id.baselayout_tv_right_dratevio).
                setOnClickListener(new TipsSyberoDratevioClickListener(TodayTipsSyberoFragment.this));
        titleBarCommon.findViewById(R.id.baselayout_iv_left).
                setOnClickListener(new TipsSyberoBackClickListener(TodayTipsSyberoFragment.this));
        // inflateHeader sets headerView, so every lookup below depends on it; bindDate needs
        // circleText and timeText set first, and initAdapters needs both lists.
        inflateHeader(R.layout.layout_todaytips_sybero_header);
        backgroundView = headerView.findViewById(R.id.id_header_root);

        circleText = (TextView) headerView.findViewById(R.id.id_circle_tv);
        timeText = (TextView) headerView.findViewById(R.id.id_time_tv);
        bindDate();
        skillLayout = (RelativeLayout) headerView.findViewById(R.id.rl_skill_layout);
        skillTitle = (TextView) headerView.findViewById(R.id.tv_skill_title);
        skillContent = (TextView) headerView.findViewById(R.id.tv_skill_content);
        timeTitle = (TextView) headerView.findViewById(R.id.id_tv_time_title);
        timeRed = (TextView) headerView.findViewById(R.id.id_tv_time_red);
        contentText = (TextView) headerView.findViewById(R.id.id_tv_content);
        suggestLayout = headerView.findViewById(R.id.rl_suggest_layout);
        candoList = (LinearListView) headerView.findViewById(R.id.id_ll_cando);
        cantdoList = (LinearListView) headerView.findViewById(R.id.id_ll_cantdo);
        initAdapters();

        listView.addHeaderView(headerView);

        initFooter();
        listView.addFooterView(footerView);

        // Relies on initModelValues having run; records prepare-pregnancy mode as 1 under
        // "prepare_in" in "pref_tips".
        if (identityModelValue == prepareModelValue) {
            //处于备孕模式
            PreferenceHelper.getInstance().getPreference("pref_tips").putInt("prepare_in", 1);
        }
    }

    /**
     * Logs each value that loadMoney reports under the "loadMoneyData" tag.
     */
    private static void logMoney(Object s) {
        Logger2.debug("loadMoneyData", s.toString());
    }

    private void loadTopicRecommend() {

        // Fetched asynchronously; both callbacks first hide the loading view and end page
        // rendering, so the page finishes whatever the outcome.
        TopicRecommendApi recommendApi = Mountain.getInstance("https://community.example").createService(TopicRecommendApi.class);
        Call<NetResponse<SyberoTopicRecommend>> compose = recommendApi.fetchTopicRecommend();
        compose.enqueue(new Callback<NetResponse<SyberoTopicRecommend>>() {
            @Override
            public void onFailure(Call<NetResponse<SyberoTopicRecommend>> call, Throwable throwable) {
                //加载完成
                loadingView.hide();
                onPageRenderFinished();
                // 请求数据失败
                showNetworkSlow();
            }

            @Override
            public void onResponse(Call<NetResponse<SyberoTopicRecommend>> call, Response<NetResponse<SyberoTopicRecommend>> response) {
                //加载完成
                loadingView.hide();
                onPageRenderFinished();
                if (response.isSuccessful()) {
                    // 请求数据成功
                    SyberoTopicRecommend topicRecommend;
                    // A successful response without body or data returns silently, with no toast
                    // and no topics bound.
                    if (response.body() == null || response.body().getData() == null) {
                        return;
                    }
                    topicRecommend = response.body().getData();
                    List<SyberoTopicList> topicLists = topicRecommend.getList();
                    String moreUrl = response.body().getData().getMore_redirect_url();
                    bindTopicList(topicLists, moreUrl);

                } else {
                    // 请求数据失败
                    showNetworkSlow();
                }
            }
        });


    }

    private void loadWallet(final int tipCount) {
        if (listView != null) {
            // Replaces the exposure listener from setupScrollListener, since an AbsListView holds
            // one scroll listener; from here on scrolls feed the wallet.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only the idle state is forwarded, while every scroll event is passed on.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        getWallet().onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    getWallet().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
            // The tip count travels in the bundle under "tipCount".
            Bundle extras = new Bundle();
            extras.putInt("tipCount", tipCount);
            getWallet().loadMoney(extras, value -> logMoney(value));
        }
    }

    /**
     * Builds the arguments that onAttach reads back; calendar is stored only when non-null.
     */
    public static TodayTipsSyberoFragment newInstance(int type, String skill, Calendar calendar) {
        TodayTipsSyberoFragment fragment = new TodayTipsSyberoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("skill", skill);
        if (calendar != null) {
            bundle.putSerializable("calendar", calendar);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showNetworkSlow() {
        //网络不佳时提示
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), "当前网络缓慢，请稍后再试哦~");
    }

    private void bindTopicList(List<SyberoTopicList> tipList, String moreUrlList) {
        // tipsAdapter gets the topics with the more URL; wallAdapter, when set, is refreshed too.
        tipsAdapter.setTopics(tipList, moreUrlList);
        if (wallAdapter != null) {
            wallAdapter.notifyDataSetChanged();
        }
    }

    private void bindCachedHeader() {
        // Acts only in mother mode with babyStatus other than "-1", exactly where loadSkillData
        // returns early, so in mother mode one of the two fills the header.
        if (identityModelValue == motherModelValue) {
            //妈妈模式下
            if ("-1".equals(babyStatus)) {
                return;
            }
            int moodIndex;
            String moodString;
            try {
                // Baby age in days from userKey feeds the age text; an exception is printed and
                // the fields after the failing step keep their old text.
                moodIndex = CalendarUtil.getBabyAgeDays(userKey);
                moodString = CalendarUtil.getBabyAgeText(userKey, moodIndex);
                timeRed.setText(moodString);
                timeTitle.setText(tipsModel.name);
                contentText.setText(tipsModel.description);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills stage title, time and secret text in every mode except mother mode with babyStatus
     * other than "-1".
     */
    public void loadSkillData() {
        if (identityModelValue == motherModelValue) {
            //妈妈模式下，去除我的秘籍相关业务
            if (!"-1".equals(babyStatus)) {
                return;
            }
        }

        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {

                // Both branches build the same two-element array of stage name and stage time, off
                // the UI thread.
                return calendar != null ? new String[]{PeriodStatusHelper.getStageName(activity), PeriodStatusHelper.getStageTime(activity)} : new String[]{PeriodStatusHelper.getStageName(activity),
                        PeriodStatusHelper.getStageTime(activity)};

            }

            @Override
            public void onFinish(Object result) {
                if (result != null) {
                    String[] data = (String[]) result;
                    // Any result without exactly two entries is ignored.
                    if (data.length != 2) {
                        return;
                    }
                    String title = data[0];
                    String date = data[1];
                    String eventData = "";
                    // Known stage names map to event codes 1 to 4, e.g. "经后燃脂期" gives "2" and then
                    // loadSecretData("2", date); any other name leaves eventData empty, so no
                    // secret text is fetched.
                    switch (title) {
                        case "排卵丰胸期":
                            eventData = "3";
                            showSkillCard(R.drawable.kanxiongxian, "美不美看胸线", "我要完美的胸线", 5765);
                            break;
                        case "调理安神期":
                            eventData = "1";
                            showSkillCard(R.drawable.yangshenguan, "健康养生馆", "关爱健康，留住美丽", 22);
                            break;
                        case "经后燃脂期":
                            eventData = "2";
                            showSkillCard(R.drawable.shoushenguan, "减肥瘦身馆", "减肥是一辈子的事业", 23);
                            break;
                        case "肌肤失衡期":
                            eventData = "4";
                            showSkillCard(R.drawable.yangyanguan, "护肤养颜馆", "完美肌肤，爱美尽现", 39);
                            break;
                        default:
                            showSkillCard(R.drawable.sybero, "备孕交流区", "减肥是一辈子的事业", 70);
                            break;
                    }
                    if (!TextUtils.isEmpty(eventData)) {
                        loadSecretData(eventData, date);
                    }
                }
            }
        });
    }

    @Override
    public void onDataLoaded() {
        dataLoaded = true;
        // Without a tipsModel only topic and wallet loading run.
        if (tipsModel != null) {
            // 头部上次缓存的数据
            bindCachedHeader();
            // 头部可为不可为
            bindTodayTips(tipsModel);
            //tip区域
            tipType = 1;
            // tipList and modelCount change only when the model has tips, so an empty model keeps
            // the previous count.
            if (tipsModel.models.size() > 0) {
                tipList.clear();
                tipList.addAll(tipsModel.models);
                tipsAdapter.setTips(tipList);
                if (wallAdapter != null) {
                    wallAdapter.notifyDataSetChanged();
                }
                modelCount = tipsModel.models.size();
            }
        }
        //备孕社区话题推荐
        loadTopicRecommend();
        if (modelCount > 0)
            loadWallet(modelCount);
    }

    @Override
    public String compareName(int position) {
        // Gives the can-do name at position, or an empty string when position is at or past the
        // list size.
        if (candoItems.size() > 0 && position < candoItems.size()) {
            return candoItems.get(position).name;
        } else {
            return "";
        }
    }

    @Override
    public void onRefreshStart(boolean isAutoFresh) {
        // The loading status shows only while no tips are bound; otherwise the existing list stays
        // visible during refresh.
        if (tipList.size() == 0) {
            loadingView.setStatus(111101);
        } else {
            loadingView.hide();
        }
    }

    @Override
    public View getShareView() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initModelValues();
        initHeader();
        setupScrollListener();
    }

    @Override
    public void reloadData() {
        // A non-empty skill argument shows the skill layout with that text.
        if (!TextUtils.isEmpty(skillText)) {
            if (skillLayout != null) {
                skillLayout.setVisibility(View.VISIBLE);
                skillContent.setText(skillText);
            }
        }
        setupAdapter();

        // Offline, nothing is requested and the loading view changes status after a 200 ms delay.
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            loadSkillData();
            loadTips(true);
        } else {
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setStatus(30300001);
                }
            }, 200);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to TodayTipsActivity, so it must be one; its loading view is set up
        // before reloadData uses it.
        TipsStatusHelper.getInstance().applyStatusBar(activity);
        ((TodayTipsActivity) activity).initLoadingView();
        reloadData();
    }

    @Override
    public void onAttach(Context context) {
        // Needs arguments, as set by newInstance; a missing bundle throws here.
        super.onAttach(context);
        type = getArguments().getInt("type");
        skillText = getArguments().getString("skill");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is reapplied on return only after the first onDataLoaded.
        if (dataLoaded) TipsStatusHelper.getInstance().applyStatusBar(activity);
    }
}
