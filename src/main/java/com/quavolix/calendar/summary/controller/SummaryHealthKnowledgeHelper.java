/*
 * Fills a health-knowledge card on a summary page. The constructor finds the card's views under a
 * root view. load turns a summary type and its data JSON into a display sub-type, fetches a
 * matching item in a TaskGroupHelper task, and binds it in onFinish as text, image or video
 * content. source and displayMode are package-visible so KnowledgeClickListener can build its
 * tracking label from them. requestState lets callers poll progress through getRequestState. All
 * view fields stay null when the constructor gets a null rootView.
 */
package com.quavolix.calendar.summary.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.CalendarBaseManager;
import com.quavolix.calendar.summary.model.LoveSummaryModel;
import com.quavolix.calendar.summary.model.PeriodCycleSummaryModel;
import com.quavolix.calendar.summary.model.PeriodDaysSummaryModel;
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel;
import com.quavolix.calendar.summary.model.PeriodStartSummaryModel;
import com.quavolix.calendar.summary.model.SummaryHealthKnowledgeModel;
import com.quavolix.calendar.summary.view.HealthKnowledgeLoadView;
import com.quavolix.calendar.util.date.DateUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.Calendar;
import java.util.HashMap;

import app.AppContextHolder;
import health.HealthTipHost;
import summary.SummaryKnowledgeEvent;

/**
 * 数据分析 --- 健康知识
 */
public class SummaryHealthKnowledgeHelper extends CalendarBaseManager {
    private View lineView;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView contentView;
    private TextView playTimeView;
    private ImageView playIcon;
    private ImageView arrowIcon;
    private LoaderImageView descImage;
    private RelativeLayout imageLayout;
    private HealthKnowledgeLoadView loadView;
    /**
     * This is sized to 100×72 dp with an 8 dp corner radius, and it is only set up when rootView
     * is non-null.
     */
    private ImageOptions imageOptions;
    private Fragment fragment; // ga 埋点需要
    int source; // ga 埋点需要
    /**
     * This is -1 for an unknown type, or for type 3 without an end time. It is written on the
     * caller's thread before the task reads it.
     */
    int displayMode; // 见 computeDisplayMode
    private int requestState;


    /**
     * @param rootView 相应横线布局的父view
     * @param source   表示调用者是哪个模块即哪个页面
     */
    public SummaryHealthKnowledgeHelper(Fragment fragment, View rootView, int source) {
        // The base class gets the application context, and load later passes it on to
        // TaskGroupHelper as mContext.
        super(AppContextHolder.getContext());
        this.fragment = fragment;
        this.source = source;
        if (rootView != null) {
            lineView = rootView.findViewById(R.id.summary_knowledge_line_v);
            rootLayout = (LinearLayout) rootView.findViewById(R.id.summary_knowledge_ll);
            // Host layouts use different root ids, so the second id is tried when the first is not
            // found.
            if (rootLayout == null) {
                rootLayout = (LinearLayout) rootView.findViewById(R.id.health_knowledge_root_ll);
            }
            contentLayout = (LinearLayout) rootView.findViewById(R.id.health_knowledge_content_ll);
            titleView = (TextView) rootView.findViewById(R.id.health_knowledge_title_tv);
            contentView = (TextView) rootView.findViewById(R.id.health_knowledge_content_tv);
            playTimeView = (TextView) rootView.findViewById(R.id.health_knowledge_play_time_tv);
            playIcon = (ImageView) rootView.findViewById(R.id.health_knowledge_play_iv);
            descImage = (LoaderImageView) rootView.findViewById(R.id.health_knowledge_desc_iv);
            arrowIcon = (ImageView) rootView.findViewById(R.id.health_knowledge_arrow_iv);
            imageLayout = (RelativeLayout) rootView.findViewById(R.id.health_knowledge_image_rl);
            loadView = (HealthKnowledgeLoadView) rootView.findViewById(R.id.health_knowledge_lv);
            // The loading view shows at once. load later hides it on success, or only stops its
            // animation otherwise.
            loadView.show();
            imageOptions = new ImageOptions();
            imageOptions.width = DeviceUtils2.dp2px(AppContextHolder.getContext(), 100.0F);
            imageOptions.height = DeviceUtils2.dp2px(AppContextHolder.getContext(), 72.0F);
            imageOptions.radius = DeviceUtils2.dp2px(AppContextHolder.getContext(), 8.0F);
        }
    }

    /**
     * Sends type and sub_type as strings to the default health-tip host and does not parse the
     * response. An exception is printed and the empty HttpResult created first is returned instead
     * of propagating.
     */
    private HttpResult requestData(int type, int displayMode) {
        HttpResult httpResult = new HttpResult();
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", type + "");
            params.put("sub_type", displayMode + "");
            httpResult = requestWithoutParse(new HttpHelper(), HealthTipHost.DEFAULT_HOST.getUrl(), HealthTipHost.DEFAULT_HOST.getMethod(), new RequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResult;
    }

    /**
     * 根据分析类型及数据计算展示子类型
     *
     * @return 展示子类型，无法计算时返回 -1
     */
    private int computeDisplayMode(int type, String dataJson) {
        // Types 1 to 6 each parse dataJson into their own model and give modes starting at 1. Any
        // other type falls through to -1.
        switch (type) {
            case 1: {
                PeriodStartSummaryModel startSummaryModel = JSON.parseObject(dataJson, PeriodStartSummaryModel.class);
                Calendar startPredict = startSummaryModel.getCalculatePeriodStartCalendar();
                Calendar startOnlineInput = startSummaryModel.getRealPeriodStartCalendar();
                int sub = DateUtil.getInstance().daysBetween(startPredict, startOnlineInput);
                // The predicted-to-real difference splits at ±3: -4 or less gives mode 1, -3 to 3
                // gives mode 2, and 4 or more gives mode 3.
                if (sub < (-3)) {//提前三天以上
                    return 1;//经期提前
                } else if (sub >= (-3) && sub <= 3) {//误差三天内
                    return 2;//经期准时
                } else {//延迟三天以上
                    return 3;//经期延迟
                }
            }
            case 2: {
                PeriodCycleSummaryModel cycleSummaryModel = JSON.parseObject(dataJson, PeriodCycleSummaryModel.class);
                Calendar startLocal = Calendar.getInstance();
                startLocal.setTimeInMillis(cycleSummaryModel.getCurrentPeriodStart());
                Calendar startLast = Calendar.getInstance();
                startLast.setTimeInMillis(cycleSummaryModel.getLastPeriodStart());
                int sub = DateUtil.getInstance().daysBetween(startLast, startLocal);
                // Days from the last start to the current start: 28 to 35 inclusive gives mode 1.
                // For example, 30 gives 1, 25 gives 2 and 40 gives 3.
                if (sub >= 28 && sub <= 35) {
                    return 1;//周期规律
                } else if (sub < 28) {
                    return 2;//周期不规律(偏向于短)
                } else {
                    return 3;//周期不规律(偏向于长)
                }
            }
            case 3: {
                PeriodDaysSummaryModel periodDaysSummaryModel = JSON.parseObject(dataJson, PeriodDaysSummaryModel.class);
                // With no positive end time, the break leads to -1, so the request is sent with
                // sub_type -1.
                if (periodDaysSummaryModel.getCurrentEnd() > 0) {
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTimeInMillis(periodDaysSummaryModel.getCurrentStart());
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTimeInMillis(periodDaysSummaryModel.getCurrentEnd());

                    // The +1 counts both ends, so a difference of 4 days gives 5 days and mode 1,
                    // and a difference of 0 gives 1 day and mode 2.
                    int periodDays = DateUtil.getInstance().daysBetween(startCal, endCal) + 1;
                    if (periodDays >= 3 && periodDays <= 7) {
                        return 1;//周期7以内
                    } else if (periodDays < 3) {
                        return 2;//周期<3天
                    } else {
                        return 3;//周期>7天
                    }
                }
                break;
            }
            case 4: {
                PeriodFlowTongjingSummaryModel periodFlowTongjingSummaryModel = JSON.parseObject(dataJson, PeriodFlowTongjingSummaryModel.class);
                int data = periodFlowTongjingSummaryModel.getCurrentData();
                // Values below 2 give mode 1, exactly 2 gives mode 2, and anything higher gives
                // mode 3.
                if (data < 2) {
                    return 1;//经量偏少
                } else if (data == 2) {
                    return 2;//经量适中
                } else {
                    return 3;//经量偏多
                }
            }
            case 5: {
                PeriodFlowTongjingSummaryModel periodFlowTongjingSummaryModel = JSON.parseObject(dataJson, PeriodFlowTongjingSummaryModel.class);
                int data = periodFlowTongjingSummaryModel.getCurrentData();
                // Type 5 has only two modes: up to 2 gives 1, and above 2 gives 2.
                if (data <= 2) {
                    return 1;
                } else {
                    return 2;
                }
            }
            case 6: {
                LoveSummaryModel loveSummaryModel = JSON.parseObject(dataJson, LoveSummaryModel.class);
                int data = loveSummaryModel.getData();
                // Only data 1, 2 and 4 get modes 1, 2 and 3. Every other value, 3 included, gives
                // 4.
                if (data == 1) {
                    return 1;
                } else if (data == 2) {
                    return 2;
                } else if (data == 4) {
                    return 3;
                } else {
                    return 4;
                }
            }
        }
        return -1;
    }

    /**
     * 隐藏整个布局
     */
    private void hideViews() {
        // The divider is only hidden together with the root, and nothing changes when rootLayout
        // is null.
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String imageUrl) {
        // The thumbnail is loaded into descImage with the 100×72 dp rounded options from the
        // constructor.
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), descImage, imageUrl, imageOptions, null);
    }

    private void bindClick(final SummaryHealthKnowledgeModel knowledge) {
        if (contentLayout != null) {
            // Each bind installs a new listener that replaces the earlier one, so a click always
            // acts on the latest item.
            contentLayout.setOnClickListener(new KnowledgeClickListener(this, knowledge));
        }
    }

    /**
     * Image items show the thumbnail and up to three title lines, and hide the summary, arrow and
     * play controls.
     */
    private void bindImageType(SummaryHealthKnowledgeModel healthKnowledge) {
        imageLayout.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.GONE);
        playTimeView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // set text
        titleView.setMaxLines(3);
        titleView.setText(healthKnowledge.getTitle());
        // set image
        loadImage(healthKnowledge.getUrl());
        // set click listener
        bindClick(healthKnowledge);
    }

    /**
     * Text items hide the image area and show a one-line title, a two-line summary and the arrow.
     */
    private void bindTextType(SummaryHealthKnowledgeModel healthKnowledge) {
        imageLayout.setVisibility(View.GONE);
        arrowIcon.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        titleView.setMaxLines(1);
        contentView.setMaxLines(2);
        // set text
        titleView.setText(healthKnowledge.getTitle());
        contentView.setText(healthKnowledge.getSummary());
        // set click listener
        bindClick(healthKnowledge);
    }

    /**
     * Video items are laid out like image items, with the play icon and duration text added.
     */
    private void bindVideoType(SummaryHealthKnowledgeModel healthKnowledge) {
        imageLayout.setVisibility(View.VISIBLE);
        arrowIcon.setVisibility(View.GONE);
        playTimeView.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        // set text
        titleView.setMaxLines(3);
        titleView.setText(healthKnowledge.getTitle());
        playTimeView.setText(healthKnowledge.getVideoTime());
        // set image
        loadImage(healthKnowledge.getUrl());
        // set click listener
        bindClick(healthKnowledge);
    }

    /**
     * @return 0 未查询或请求中，1 请求成功，2 请求失败
     */
    public int getRequestState() {
        return requestState;
    }

    /**
     * @param dataJson 当 type = 6 时，传入空json即可
     */
    public void load(final int type, String dataJson) {
        // The mode is computed before the task starts, so the request and the later exposure label
        // use the same value. The state resets to 0 on every reload.
        displayMode = computeDisplayMode(type, dataJson);
        requestState = 0;
        TaskGroupHelper.addTask(mContext, new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                HttpResult httpResult = requestData(type, displayMode);
                // Wraps the raw result so that onFinish can read isSuccess and the parsed
                // knowledge item.
                return new SummaryKnowledgeEvent(httpResult, -1L);

            }

            @Override
            public void onFinish(Object obj) {
                if (obj instanceof SummaryKnowledgeEvent) {
                    SummaryKnowledgeEvent event = (SummaryKnowledgeEvent) obj;
                    // A successful response without an item hides the whole card instead of
                    // leaving it empty.
                    if (event.isSuccess) {
                        SummaryHealthKnowledgeModel healthKnowledge = event.knowledge;
                        if (healthKnowledge == null) {
                            hideViews();
                        } else {
                            // Types 1, 2 and 3 bind as text, image and video. After binding, the
                            // exposure label joins type (not source) with displayMode, unlike the
                            // click label.
                            int knowledgeType = healthKnowledge.getType();
                            switch (knowledgeType) {
                                case 2: {
                                    bindImageType(healthKnowledge);
                                    break;
                                }
                                case 1: {
                                    bindTextType(healthKnowledge);
                                    break;
                                }
                                case 3: {
                                    bindVideoType(healthKnowledge);
                                    break;
                                }
                                // Unknown item types leave the views untouched and return before
                                // exposure tracking. They also return before requestState is set,
                                // so it stays 0.
                                default: {
                                    loadView.stopAnimation();
                                    return;
                                }
                            }
                            // ga 埋点
                            SummaryGaViewConfig.Companion.getInstance().exposeHealthKnowledge(contentLayout, fragment, type, type + "_" + displayMode, 1, healthKnowledge.getInfo_type(), healthKnowledge.getInfo_id());
                        }
                        // This is also reached when the item was null and the card was hidden.
                        requestState = 1;
                        loadView.hide();
                    } else {
                        // On failure the loading view stays visible, with its animation stopped.
                        loadView.stopAnimation();
                        requestState = 2;
                    }
                } else {
                    // A result of another type stops the animation and leaves requestState at 0.
                    loadView.stopAnimation();
                }
            }
        });
    }

    /**
     * 设置左右边距
     */
    public void setHorizontalPadding(int leftPadding, int rightPadding) {
        if (rootLayout != null) {
            // Only the left and right padding change; the current top and bottom are kept.
            rootLayout.setPadding(leftPadding, rootLayout.getPaddingTop(), rightPadding, rootLayout.getPaddingBottom());
            rootLayout.requestLayout();
        }
    }
}
