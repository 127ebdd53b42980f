/*
 * Builds the header, suggestion lists and footer of the daily tips list, and fills them from
 * several background loads. initView resolves the identity mode, inflates the header and footer,
 * and binds the scroll listener; onActivityCreated then calls reload. reload starts the phase
 * lookup in loadCircleData and the main data load, whose result arrives in onDataLoaded. The phase
 * name picks the footer circle and the period tip type, loadSecretData fills the header phase
 * text, and a later CommendIdEvent can replace the footer circle. The NetworkRunnable tasks post
 * their view changes back through activity.runOnUiThread.
 */
package com.oblatia.home.tips;

import android.content.Context;
import android.graphics.Color;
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
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.home.R;
import com.oblatia.home.proxy.BabyBirthdayHelper;
import com.oblatia.home.tips.adapter.SuggestAdapter;
import com.oblatia.home.tips.controller.TipsStatusHelper;
import com.oblatia.home.tips.http.TodayTipsManager;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.home.tips.model.TodayTipsModel;
import com.oblatia.period.base.controller.CommendIdController;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.model.CommendIdModel;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import app.calendar.status.PeriodStatusHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsSuggestListener so the suggest manager set up in initAdapters can call back into
 * compareName.
 */
public class TodayTipsBFragment extends TodayTipsBaseFragment implements CRSuggestMananger.AsSuggestListener {
    /**
     * Values for type2, which comes from the "type" argument; only TYPE_PREPARE_HIDE makes the
     * footer show the load-more button.
     */
    private static final int TYPE_PREPARE_SHOW = 1;
    private static final int TYPE_PREPARE_HIDE = 2;

    private LinearListView canDoListView, cannotDoListView;
    private TextView headerTipsTextView;
    private SuggestAdapter canDoAdapter;
    private int normalType;
    private int motherType;
    /**
     * Identity mode values resolved in initIdentifyModels; currentType is compared against them to
     * choose texts, the footer circle and the load-more source. These are package-private so the
     * click listeners can read them.
     */
    int pregnancyPrepareType;
    int currentType;
    /**
     * Number of tips from the last onDataLoaded that had models; the scroll listener reports
     * nothing while it is zero and uses it to bound the reported positions.
     */
    private int modelCount;

    private LoaderImageView circleImage;
    private TextView circleNameTextView, circleDescTextView;
    private View circleJumpView;
    /**
     * Only found and shown when type2 is TYPE_PREPARE_HIDE; in other modes it is never assigned.
     */
    TextView loadMoreTextView;
    private SuggestAdapter cannotDoAdapter;
    private int type2 = TYPE_PREPARE_SHOW;
    /**
     * Backing lists shared with the two SuggestAdapters; refreshSuggestions replaces their
     * contents in place rather than swapping the list objects.
     */
    private ArrayList<SuggestDailyModel> canDoList = new ArrayList<>();
    private ArrayList<SuggestDailyModel> cannotDoList = new ArrayList<>();

    private TextView circleTextView;

    private TextView timeTextView;
    private RelativeLayout skillLayout;
    private TextView skillTitleTextView;
    private TextView skillContentTextView;
    private TextView timeTitleTextView;
    private TextView timeRedTextView;
    private TextView contentTextView;
    private String skill;
    private View suggestLayout;
    private View footerView;
    /**
     * Positions already reported by the scroll listener, used as a set: the stored value only
     * marks presence.
     */
    private SparseArray<String> scrollRecords = new SparseArray<>();

    private CRSuggestMananger suggestManager;

    /**
     * Set once onDataLoaded has run; onResume reapplies the status bar only after that.
     */
    private boolean dataRendered = false;

    /**
     * Sends one statistics event per list position the first time it falls within the counted
     * visible items.
     */
    private void bindScrollListener() {
        if (listView == null) return;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (modelCount == 0) return;
                // One visible item is left out of the count, and positions are only reported when
                // count is below modelCount + 1. The recorded keys run from 0 to count - 1
                // whatever firstVisibleItem is. Example: with modelCount 5 and visibleItemCount 4,
                // count is 3, so positions 0, 1 and 2 are reported once each; with
                // visibleItemCount 7, count is 6, which is not below 6, so nothing is reported.
                int count = (visibleItemCount - 1);
                if (count > 0 && count < modelCount + 1) {
                    // report each position only the first time it becomes visible
                    for (int i = 0; i < count; i++) {
                        if (scrollRecords.get(i) == null) {
                            scrollRecords.put(i, "NotEmpty");
                            StatisticsManager.onEvent(activity.getApplicationContext(), "jrmb_ts");
                        }
                    }
                }
            }
        });
    }

    /**
     * Paging token that saveExtInfo stored from the previous load-more response; it is sent with
     * the next request.
     */
    private String getMoreExtInfo() {
        return PreferenceHelper.getInstance().getPreference("pref_tips").getString("more_ext_info");
    }

    /**
     * Fetches the period tip for the given type on a worker thread. It then shows the tip's name,
     * the date range in parentheses and its description in the header; empty fields leave the
     * current text untouched.
     */
    private void loadSecretData(final String type, final String date) {
        TaskManager.getInstance().submitTask("getSecretData", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult tipsResult = TodayTipsManager.Companion.getInstance().fetchPeriodTips(type);
                if (tipsResult != null && tipsResult.isSuccess()) {
                    try {
                        // The response wraps the tip as a string under "data", so it is parsed
                        // twice: once for the envelope and once for the tip object.
                        String dataString = new JSONObject(tipsResult.getResult().toString()).optString("data");
                        JSONObject json = new JSONObject(dataString);
                        final String name = json.optString("name");
                        final String description = json.optString("description");
                        // optString gives an empty string for absent keys, so the checks below
                        // skip missing parts; a parse failure only logs and leaves the header as
                        // it was.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(name)) {
                                    timeTitleTextView.setText(name);
                                    timeRedTextView.setText("(" + date + ")");
                                }
                                if (!TextUtils.isEmpty(description)) {
                                    contentTextView.setText(description);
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
     * Fills the footer circle's name, description, image and jump target. In pregnancy-prepare
     * mode the passed values are replaced by one of three fixed circles chosen by the stored
     * prepare_style: 0 or -1 gives group 70, 1 gives 67 and 2 gives 19. Any other style value
     * keeps the passed image and group id but does not set the passed texts.
     */
    private void setFooterContent(int img, String name, String desc, int groupId) {
        if (currentType == pregnancyPrepareType) {
            int temp = PreferenceHelper.getInstance().getPreference("pref_tips").getInt("prepare_style");
            if (temp == 0 || temp == -1) {
                circleNameTextView.setText("备孕交流区");
                circleDescTextView.setText("备孕调理让怀孕变简单");
                img = R.drawable.sybero;
                groupId = 70;
            } else if (temp == 1) {
                circleNameTextView.setText("孕前检查站");
                circleDescTextView.setText("孕育健康宝宝好帮手");
                img = R.drawable.yunqian;
                groupId = 67;
            } else if (temp == 2) {
                circleNameTextView.setText("好孕许愿池");
                circleDescTextView.setText("但求一子来");
                img = R.drawable.haoyun;
                groupId = 19;
            }

        } else {
            circleNameTextView.setText(name);
            circleDescTextView.setText(desc);
        }

        // A new listener is set on each call, so the latest group id wins; a positive commendId
        // still overrides it at tap time.
        circleJumpView.setOnClickListener(new CircleJumpClickListener(this, groupId));
        //选取的圈子的圈子风格图
        ImageLoader.getInstance().loadImageWithSize(activity, circleImage, img, new ImageOptions(), null);
    }

    /**
     * Inflated without a parent because initHeader later adds it to the list as a footer.
     */
    private void initFooterView() {
        footerView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_currenttips_list_b_footer, null);
        circleNameTextView = (TextView) footerView.findViewById(R.id.id_circle_name);
        circleDescTextView = (TextView) footerView.findViewById(R.id.id_circle_desc);
        circleImage = (LoaderImageView) footerView.findViewById(R.id.id_circle_image);
        circleJumpView = footerView.findViewById(R.id.id_circle_jump);
        // Only TYPE_PREPARE_HIDE gets a visible load-more button wired to LoadMoreClickListener.
        if (type2 == TYPE_PREPARE_HIDE) {
            loadMoreTextView = (TextView) footerView.findViewById(R.id.id_load_more);
            loadMoreTextView.setVisibility(View.VISIBLE);
            loadMoreTextView.setOnClickListener(new LoadMoreClickListener(this));
        }
    }

    /**
     * A negative identifyMode means none was given, so the router's current identity value is
     * used; the three comparison values are always read from the router.
     */
    private void initIdentifyModels() {
        currentType = identifyMode;
        if (currentType < 0) {
            currentType = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue();
        }
        normalType = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_NORMAL();
        motherType = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_MOTHIER();
        pregnancyPrepareType = BabyBirthdayHelper.getInstance().getRouter().getIdentifyModelValue_PREGNANCY_PREPARE();
    }

    /**
     * The cannot-do adapter is bound directly to its list view, while the can-do adapter is handed
     * to the suggest manager, which attaches it and takes this fragment as its listener.
     * refreshSuggestions therefore notifies the can-do side through the manager.
     */
    private void initAdapters() {
        canDoListView.setRemoveDivider(true);
        cannotDoListView.setRemoveDivider(true);
        cannotDoAdapter = new SuggestAdapter(activity, cannotDoList);
        cannotDoAdapter.setAltLayout(true);
        cannotDoAdapter.setCannotDo(true);
        cannotDoListView.setAdapter(cannotDoAdapter);

        canDoAdapter = new SuggestAdapter(activity, canDoList);
        canDoAdapter.setAltLayout(true);

        suggestManager = new CRSuggestMananger(activity.getApplicationContext());
        suggestManager.initNewAdapter(canDoAdapter, canDoListView);
        suggestManager.setListener(this);
    }

    /**
     * Copies the model's can-do and cannot-do lists into the shared backing lists and hides each
     * list view whose model list is empty; the whole suggest block is hidden when both backing
     * lists are empty. An empty model list leaves the previous contents in its backing list, and
     * those still count toward the both-empty check.
     */
    private void refreshSuggestions(TodayTipsModel model) {
        if (model.cando.size() > 0) {
            canDoList.clear();
            canDoList.addAll(model.cando);
            canDoListView.setVisibility(View.VISIBLE);
        } else {
            canDoListView.setVisibility(View.GONE);
        }

        if (model.cannotdo.size() > 0) {
            cannotDoList.clear();
            cannotDoList.addAll(model.cannotdo);
            cannotDoListView.setVisibility(View.VISIBLE);
        } else {
            cannotDoListView.setVisibility(View.GONE);
        }
        if (cannotDoList.size() == 0 && canDoList.size() == 0) {
            suggestLayout.setVisibility(View.GONE);
        } else {
            suggestLayout.setVisibility(View.VISIBLE);
            canDoAdapter.setData(canDoList);
            cannotDoAdapter.setData(cannotDoList);
            suggestManager.notifyDataSetChanged();
            cannotDoAdapter.notifyDataSetChanged();
        }

        // Joins the can-do names with underscores and drops the trailing one (A, B, C gives A_B_C)
        // as the key for loadAD. Returning on an empty list also keeps substring from getting a
        // negative end.
        if (canDoList == null || canDoList.size() == 0) return;
        StringBuilder name = new StringBuilder();
        for (SuggestDailyModel suggest : canDoList) {
            name.append(suggest.name).append("_");
        }
        String canDoName = name.substring(0, name.length() - 1);
        suggestManager.loadAD(canDoName);
    }

    /**
     * Shows the formatted date and weekday at once, then computes the cycle or baby text in a task
     * and shows it in circleTextView unless it is null.
     */
    private void updateDateText() {
        String today = DateFormatUtil.getFormatter().format("M月dd日", calendar);
        this.timeTextView.setText(
                today + " 星期" + CalendarUtil.getWeekDay(calendar));
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                String text = null;
                // The period-day text applies in normal mode, and in mother mode when babyAge is
                // "-1", the value this class treats as no baby age.
                boolean flag = currentType == normalType || (currentType == motherType && "-1".equals(babyAge));
                if (flag) {
                    long lastPeroidStartTime = BabyBirthdayHelper.getInstance().getRouter().getLastPeroidStartTime();
                    // Cloning leaves calendar untouched; the period start then takes calendar's
                    // time of day, so the difference below is a whole number of days.
                    Calendar tempCalendar = (Calendar) calendar.clone();
                    tempCalendar.setTimeInMillis(lastPeroidStartTime);
                    boolean b = BabyBirthdayHelper.getInstance().getRouter().todayIsBetweenCurrentPeriod(tempCalendar);
                    tempCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                    tempCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                    tempCalendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                    tempCalendar.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
                    long lastDateMill = tempCalendar.getTimeInMillis();
                    // Days since the period start, shown counting from 1. Example: a start three
                    // days before calendar gives 259200000 ms, so 3 days, shown as day 4. Which
                    // prefix is used depends on b from todayIsBetweenCurrentPeriod.
                    long days = Math.round((calendar.getTimeInMillis() - lastDateMill) / 86400000L);
                    if (b) {
                        text = "月经期第" + (days + 1) + "天";
                    } else {
                        text = "周期第" + (days + 1) + "天";
                    }

                } else if (currentType == motherType && !"-1".equals(babyAge)) {
                    // An exception from the age calculation is logged and leaves text null, so
                    // onFinish changes nothing.
                    try {
                        text = "宝宝已经" + CalendarUtil.getBabyAge(birthday);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentType == pregnancyPrepareType) {
                    // An ovulatory-day result of 0 gets its own text; any other value is shown as
                    // the day count.
                    int ov = BabyBirthdayHelper.getInstance().getRouter().getOvulatoryDay(calendar);
                    if (ov == 0) {
                        text = "今天是排卵日";
                    } else {
                        text = "距排卵日" + ov + "天";
                    }
                }


                return text;
            }

            @Override
            public void onFinish(Object object) {
                if (object == null) return;
                String text = (String) object;
                circleTextView.setText(text);
            }
        });
    }

    /**
     * Sets up the custom title bar, looks up the header views, runs updateDateText and adds the
     * header and footer to the list. initAdapters needs the two LinearListViews found just before
     * it, and headerTipsTextView is also returned as the share view.
     */
    private void initHeader() {
        titleBarCommon.setTitleBarBackgroundColor(Color.WHITE);
        titleBarCommon.setCustomTitleBar(R.layout.layout_current_tip_toolbar);
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        titleBarCommon.findViewById(R.id.baselayout_tv_right_dratevio)
                .setOnClickListener(new DratevioClickListener(this));
        titleBarCommon.findViewById(R.id.baselayout_iv_left).setOnClickListener(new TipsBBackClickListener(this));
        setHeaderLayout(R.layout.layout_currenttips_list_b_header);
        contentView = rootView.findViewById(R.id.id_header_root);
        circleTextView = (TextView) rootView.findViewById(R.id.id_circle_tv);
        timeTextView = (TextView) rootView.findViewById(R.id.id_time_tv);
        headerTipsTextView = (TextView) rootView.findViewById(R.id.id_ll_tips_header);
        updateDateText();
        skillLayout = (RelativeLayout) rootView.findViewById(R.id.rl_skill_layout);
        skillTitleTextView = (TextView) rootView.findViewById(R.id.tv_skill_title);
        skillContentTextView = (TextView) rootView.findViewById(R.id.tv_skill_content);
        timeTitleTextView = (TextView) rootView.findViewById(R.id.id_tv_time_title);
        timeRedTextView = (TextView) rootView.findViewById(R.id.id_tv_time_red);
        contentTextView = (TextView) rootView.findViewById(R.id.id_tv_content);

        suggestLayout = rootView.findViewById(R.id.rl_suggest_layout);
        canDoListView = (LinearListView) rootView.findViewById(R.id.id_ll_cando);
        cannotDoListView = (LinearListView) rootView.findViewById(R.id.id_ll_cantdo);
        initAdapters();
        initFooterView();
        listView.addHeaderView(rootView);
        listView.addFooterView(footerView);
        if (currentType == pregnancyPrepareType) {
            PreferenceHelper.getInstance().getPreference("pref_tips").putInt("prepare_in", 1);
            headerTipsTextView.setText("早日好孕");
        } else {
            headerTipsTextView.setText("健康保卫战");
        }
    }

    /**
     * Requests more tips for the given source, with the saved paging token, on a worker thread.
     * New tips are appended through showMoreTips, and errors go to showLoadFailed.
     * LoadMoreClickListener calls it with "30" or "31".
     */
    final void loadMoreTips(final String from) {
        TaskManager.getInstance().submitTask(
                "load_more_tips", new NetworkRunnable() {

                    @Override
                    public void run() {
                        HttpResult tipsResult = TodayTipsManager.Companion
                                .getInstance().fetchTagTips(from,
                                        getMoreExtInfo());
                        // Cleared as soon as the request returns and before parsing, so a later
                        // tap can retry after a failure as well as after a success.
                        hasLoaded = false;
                        if (tipsResult != null && tipsResult.isSuccess()) {
                            try {
                                String dataString = new JSONObject(
                                        tipsResult.getResult().toString())
                                        .optString("data");
                                List<TipModel> temp = new ArrayList<>();
                                // A data value of "[]" means no further items; the empty list
                                // still goes to showMoreTips, which hides the load-more button.
                                if (!"[]".equals(dataString)) {
                                    JSONObject json = new JSONObject(dataString);
                                    String itemString = json.optString("items");
                                    String extInfo = json.optString("ext_info");
                                    // The ext_info token is stored before the items are parsed;
                                    // saveExtInfo ignores empty values, so the previous token
                                    // stays.
                                    saveExtInfo(extInfo);
                                    JSONArray array = new JSONArray(itemString);
                                    int length = array.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject item = array
                                                .optJSONObject(i);
                                        TipModel model = new TipModel();
                                        model.image = item
                                                .optString("images");
                                        model.title = item.optString("title");
                                        model.id = item.optInt("id");
                                        model.protocol = item
                                                .optString("redirect_uri");
                                        temp.add(model);
                                    }
                                }
                                showMoreTips(temp);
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

    private void saveExtInfo(String extInfo) {
        if (!TextUtils.isEmpty(extInfo))
            PreferenceHelper.getInstance().getPreference("pref_tips").putString("more_ext_info", extInfo);
    }

    /**
     * onAttach reads these arguments back into type2 and skill; calendar is only stored when it is
     * not null.
     */
    public static TodayTipsBFragment newInstance(int type, String skill,
                                                 Calendar calendar) {
        TodayTipsBFragment fragment = new TodayTipsBFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("skill", skill);
        if (calendar != null) {
            args.putSerializable("calendar", calendar);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the UI thread; it appends to the shared tips list and notifies the adapter only for
     * a non-empty list, and hides the load-more button in either case.
     */
    private void showMoreTips(final List<TipModel> tips) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (tips != null && !tips.isEmpty()) {
                    TodayTipsBFragment.this.tips.addAll(tips);
                    adapter.notifyDataSetChanged();
                }
                loadMoreTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Leaves the button visible with the failure text; hasLoaded is already false, so another tap
     * retries.
     */
    private void showLoadFailed() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadMoreTextView.setText("加载失败！");
            }
        });
    }

    /**
     * In mother mode with a known baby age, fills the header phase views from tipsModel with the
     * baby stage text; loadCircleData skips the period tip in that mode. An exception is logged,
     * and views set before it keep their new text.
     */
    private void updateCircleInfo() {
        if (currentType == motherType
                && !"-1".equals(babyAge)) {
            try {
                int year = CalendarUtil.getBabyStage(birthday);
                String value = CalendarUtil.getBabyStageText(birthday, year);
                timeRedTextView.setText(value);
                timeTitleTextView.setText(tipsModel.name);
                contentTextView.setText(tipsModel.description);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the main data load ends, with or without a model. It sets dataRendered, fills
     * the suggestions and tip list from tipsModel, then hides the loading view and reports the
     * render as finished.
     */
    @Override
    public void onDataLoaded() {
        dataRendered = true;
        if (tipsModel != null) {
            updateCircleInfo();
            refreshSuggestions(tipsModel);
            this.type = TYPE_PREPARE_SHOW;
            // An empty models list keeps the tips already shown and leaves modelCount unchanged.
            if (tipsModel.models.size() > 0) {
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
     * Gives the suggest manager the can-do name at position, or an empty string past the end of
     * the list.
     */
    @Override
    public String compareName(int position) {
        return canDoList.size() > 0 && position < canDoList.size() ? canDoList.get(position).name : "";
    }

    /**
     * The loading status is set only when no tips are shown yet; otherwise existing content stays
     * visible during the load.
     */
    @Override
    public void onLoadStart(boolean isOnlyLocal) {
        if (tips.size() == 0) {
            loadingView.setStatus(111101);
        } else {
            loadingView.hide();
        }
    }


    /**
     * Looks up the current cycle phase name and date range. It then picks the footer circle and
     * period tip type from the phase name and requests a recommended circle id for that type. It
     * does nothing in mother mode with a known baby age.
     */
    public void loadCircleData() {
        if (currentType == motherType && !"-1".equals(babyAge)) {
            return;
        }
        TaskGroupHelper.addTaskWithMsg(activity, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                String name;
                String date;
                if (calendar != null) {
                    name = PeriodStatusHelper.getPhaseName(activity);
                    date = PeriodStatusHelper.getPhaseDateRange(activity);

                } else {
                    name = PeriodStatusHelper.getPhaseName(activity);
                    date = PeriodStatusHelper.getPhaseDateRange(activity);
                }
                return new String[]{name, date};
            }

            @Override
            public void onFinish(Object object) {
                if (object == null) return;
                String[] data = (String[]) object;
                if (data.length != 2) return;
                String name = data[0], date = data[1];
                String periodType = null;
                int type = 0;
                // Each of the four known phase names maps to a footer circle and a tip type from 1
                // to 4; any other name gets the fallback circle, no period tip and type 0 for the
                // id request.
                switch (name) {
                    case "经后燃脂期":
                        setFooterContent(R.drawable.shoushenguan, "减肥瘦身馆", "减肥是一辈子的事业", 23);
                        periodType = "2";
                        type = 2;
                        break;
                    case "排卵丰胸期":
                        setFooterContent(R.drawable.kanxiongxian, "美不美看胸线", "我要完美的胸线", 5765);
                        periodType = "3";
                        type = 3;
                        break;
                    case "肌肤失衡期":
                        setFooterContent(R.drawable.yangyanguan, "护肤养颜馆", "完美肌肤，爱美尽现", 39);
                        periodType = "4";
                        type = 4;
                        break;
                    case "调理安神期":
                        setFooterContent(R.drawable.yangshenguan, "健康养生馆", "关爱健康，留住美丽", 22);
                        periodType = "1";
                        type = 1;
                        break;
                    default:
                        setFooterContent(R.drawable.sybero, "备孕交流区", "减肥是一辈子的事业", 70);
                        break;
                }
                if (!TextUtils.isEmpty(periodType)) {
                    loadSecretData(periodType, date);
                }


                // The answer arrives later as a CommendIdEvent on the main thread, which may
                // replace the footer circle chosen above.
                CommendIdController.getInstance().requestCommendIdWithType(1, type, currentType);
            }
        });
    }


    @Override
    public View getShareView() {
        return headerTipsTextView;
    }

    /**
     * Identity values must be resolved before initHeader, which branches on currentType; the
     * scroll listener is bound after the header and footer are added to listView.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initIdentifyModels();
        initHeader();
        bindScrollListener();
    }

    /**
     * Shows the skill text when given and resets the adapter. With a network, it starts
     * loadCircleData and the main load; offline, it changes the loading view's status after a 200
     * ms delay instead.
     */
    @Override
    public void reload() {
        if (!TextUtils.isEmpty(skill)) {
            if (skillLayout != null) {
                skillLayout.setVisibility(View.VISIBLE);
                skillContentTextView.setText(skill);
            }
        }
        setupAdapter();
        if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            loadCircleData();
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

    @Override
    public int getAdapterType() {
        return 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The activity's loading view is initialised before reload, which uses loadingView.
        super.onActivityCreated(savedInstanceState);
        TipsStatusHelper.getInstance().applyStatusBar(activity);
        ((TodayTipsActivity) activity).initLoadingView();
        reload();
    }

    @Override
    public void onAttach(Context context) {
        // Reads the arguments written by newInstance.
        super.onAttach(context);
        type2 = getArguments().getInt("type");
        skill = getArguments().getString("skill");
    }

    /**
     * Recommended circle id from the last successful CommendIdEvent; it stays zero until then, and
     * CircleJumpClickListener uses it only when positive.
     */
    int commendId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommendIdEvent(CommendIdEvent event) {
        try {
            if (event.isSuccess) {
                CommendIdModel model = event.data;
                commendId = model.getId();
                circleNameTextView.setText(model.getName());
                circleDescTextView.setText(model.getTitle());
                ImageLoader.getInstance().loadImageWithUrl(activity, circleImage, model.getIcon(), new ImageOptions(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        // Reapplies the status bar on resume only once data has been rendered; before that,
        // onActivityCreated has already applied it.
        super.onResume();
        if (dataRendered) {
            TipsStatusHelper.getInstance().applyStatusBar(activity);
        }
    }

}
