/*
 * Screen that shows one account's profile for a message type. The caller goes through
 * enterActivity, which passes the type and an optional title as extras. onCreate reads those
 * extras, looks up the views, sets the title bar and then starts loadYouziInfo. That method hides
 * the content, shows a loading state and runs a background task that fetches the profile for
 * contentType. The task's result comes back on onFinish into onLoadResult. onLoadResult fills in
 * the name, title, introduction and round icon from the JSON, or calls updateLoadingState to show
 * an offline or empty state.
 */
package com.oblatia.message.ui.msg.youma;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.ui.msg.MessageIconLoader;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YoumaDetailActivity extends TorneViaActivity implements
        YoumaDetailView {
    private static final String typeKey = "type";
    private static final String titleKey = "title";
    private LinearLayout container;
    private LoadingView loadingView;
    private LoaderImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView introduceView;
    private TextView contentView;
    private int iconSize;
    private int contentType;
    private String title;

    /**
     * On failure, it shows the no-network status when the device is offline and a "no content yet"
     * message otherwise. On success it only hides the loading view.
     */
    private void updateLoadingState(boolean isSuccess) {
        if (!isSuccess) {
            if (!NetworkUtils
                    .isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setContent(20200001, "暂时没有内容哦~");
            }
        } else {
            loadingView.hide();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
     * context.
     */
    public static void enterActivity(Context context, int type, String title) {
        Intent intent = new Intent();
        intent.setClass(context, YoumaDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(typeKey, type);
        intent.putExtra(titleKey, title);
        context.startActivity(intent);
    }

    private void startLoad() {
        loadYouziInfo();
    }

    /**
     * A missing type extra gives 0 and a missing title gives null. Either one makes updateTitle
     * fall back or leave the title unchanged.
     */
    private void getIntentData() {
        contentType = getIntent().getIntExtra(typeKey, 0);
        title = getIntent().getStringExtra(titleKey);
    }

    /**
     * iconSize is 64 dp in pixels and is used later as the icon's width and height. updateTitle
     * runs last because it needs the extras read by getIntentData.
     */
    private void initViews() {
        iconSize = DeviceUtils2.dpToPx(getApplicationContext(), 64.0F);
        container = (LinearLayout) findViewById(R.id.ll_youzi);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        iconView = (LoaderImageView) findViewById(R.id.iv_youzi_icon);
        titleView = (TextView) findViewById(R.id.tv_youzi_title);
        subtitleView = (TextView) findViewById(R.id.tv_youzi_two_title);
        introduceView = (TextView) findViewById(R.id.tv_youzi_introduce);
        contentView = (TextView) findViewById(R.id.tv_youzi_content);

        updateTitle();
    }

    /**
     * An explicit title always wins. Otherwise the title bar text is chosen by message type, and
     * the six welfare types share one label. A type that matches none of these leaves the title
     * bar untouched.
     */
    private void updateTitle() {
        if (!StringUtils.isEmpty(title)) {
            titleBarCommon.setTitle(title);
        } else {
            if (contentType == constants.MessageType.YOUMA) { // 柚妈
                titleBarCommon.setTitle("柚妈");
            } else if (contentType == constants.MessageType.ORDER_NOTICE) {// 订单通知
                titleBarCommon.setTitle("订单通知");
            } else if (contentType == constants.MessageType.XIAO_YOUZI) { // 小柚子
                titleBarCommon.setTitle("小柚子");
            } else if (contentType == constants.MessageType.YOUZI_STREET) { //柚子街
                titleBarCommon.setTitle("柚子街");
            } else if (contentType == constants.MessageType.WELFARE_1
                    || contentType == constants.MessageType.WELFARE_2 // 美柚福利
                    || contentType == constants.MessageType.WELFARE_3 // 美柚福利
                    || contentType == constants.MessageType.WELFARE_4 // 美柚福利
                    || contentType == constants.MessageType.WELFARE_5 // 美柚福利
                    || contentType == constants.MessageType.WELFARE_6) { // 美柚福利
                titleBarCommon.setTitle("美柚福利");
            } else if (contentType == constants.MessageType.QA_ASSISTANT) { // 问答小助手
                titleBarCommon.setTitle("问答小助手");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_youma_detail;
    }

    /**
     * The container is made INVISIBLE rather than GONE, so it keeps its layout space while the
     * loading status covers it.
     */
    @Override
    public void loadYouziInfo() {
        container.setVisibility(View.INVISIBLE);
        loadingView.setStatus(this, 111101);
        TaskGroupHelper.addTaskForCommunityIoMsg(this, false, "",
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // Runs off the main thread. Its return value is passed to onFinish
                        // unchanged.
                        return YoumaController
                                .getInstance()
                                .getYoumaManager()
                                .getYouziInfo(YoumaDetailActivity.this.getApplicationContext(), YoumaDetailActivity.this.contentType);
                    }

                    @Override
                    public void onFinish(Object result) {
                        YoumaDetailActivity.this.onLoadResult(result);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsManager.onEvent(getApplicationContext(), "xx-gzhjs");
        getIntentData();
        initViews();
        startLoad();
    }

    @Override
    public void onLoadResult(Object result) {
        try {
            if (result != null) {
                HttpResult httpResult = (HttpResult) result;
                if (httpResult.isSuccess()) {
                    String json = httpResult.getResult().toString();
                    if (!StringUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonobj = new JSONObject(json);
                            // optString returns an empty string for a missing key, so absent
                            // fields leave the views blank instead of throwing.
                            contentView.setText(jsonobj.optString("introduction"));
                            String screenName = jsonobj.optString("screen_name");
                            titleView.setText(screenName);
                            subtitleView.setText(jsonobj.optString("title"));
                            // The placeholder icon defaults to the remindmum drawable. XIAO_YOUZI
                            // uses its own drawable and QA_ASSISTANT uses MessageIconLoader's
                            // fallback icon for that type.
                            int resId = R.drawable.apk_news_remindmum;
                            if (contentType == constants.MessageType.XIAO_YOUZI) {
                                resId = R.drawable.apk_news_remindmeetyou;
                            }else if (contentType == constants.MessageType.QA_ASSISTANT) {
                                resId = MessageIconLoader.getFallbackIcon(contentType);
                            }

                            ImageOptions options = new ImageOptions();
                            options.defaultHolder = resId;
                            options.failHolder = 0;
                            options.retryHolder = 0;
                            options.bgHolder = 0;
                            options.rounded = true;

                            options.width = iconSize;
                            options.height = iconSize;
                            ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), iconView,
                                    jsonobj.optString("icon_url"), options, null);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached even after a JSONException, so malformed JSON still reveals the
                        // container with whatever views were already set.
                        container.setVisibility(View.VISIBLE);
                        loadingView.hide();
                    } else {
                        updateLoadingState(false);
                    }
                } else {
                    // isSuccess is false on this branch, so this always shows the failure state.
                    updateLoadingState(httpResult.isSuccess());
                }
            } else {
                updateLoadingState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            updateLoadingState(false);
        }
    }
}
