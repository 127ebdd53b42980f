/*
 * Shows the daily recommended accounts and keeps their follow state in step with app-wide events.
 * onCreate wires the views, requests the first page and attaches the adapter over the shared
 * models list. Results, follow changes and unblock results arrive as EventBus events on the main
 * thread; each is written into models before the adapter is refreshed. setLoadState maps each
 * LoadingState2 to the loading view and footer visibility. A static FollowCallback passed to
 * enterDailyRecommendActivity reaches the adapter and is cleared on destroy.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.callback3.LoadMoreListener;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.adapter.DailyRecommendAdapter;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.dailyRecommend.model.DailyRecommendModel;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.velmefen.seeyou.ui.event.PersonalCancelJoinBlackEvent;
import recommend.DailyRecommendEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 每日甄选页
 */
public class DailyRecommendActivity extends TorneViaActivity implements LoadMoreListener {


    private ListView listView;

    private DailyRecommendAdapter adapter;
    /**
     * Package-visible so ItemClickListener can look up an item's uri by click position; the
     * adapter is built over this same list.
     */
    List<DailyRecommendModel> models = new ArrayList<>();
    private LoadingView loadingView;
    /**
     * True when the last result page held at least 20 items.
     */
    private boolean hasMore = false;
    protected View footerView;
    private TextView attentionMoreView;
    private int page = 1;
    private boolean isLoading;
    /**
     * Static, so it holds whatever the last enterDailyRecommendActivity call passed until
     * onDestroy nulls it; an instance started any other way gets that leftover value or null.
     */
    private static FollowCallback callback;
    /**
     * Self-reference set in onCreate and used as the Context for toasts and the empty view;
     * AttentionMoreClickListener also reaches the activity through it.
     */
    DailyRecommendActivity activity;

    public static void enterDailyRecommendActivity(Context context, FollowCallback followCallback) {
        callback = followCallback;
        Intent intent = new Intent();
        intent.setClass(context, DailyRecommendActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * An empty list shows the no-network state when offline and the empty state otherwise; a
     * non-empty list shows the completed state. Exceptions are printed, not thrown.
     */
    private void updateViewState() {
        try {
            if (models.size() == 0) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    setLoadState(LoadingState2.NO_NETWORK);
                } else {
                    setLoadState(LoadingState2.NO_DATA);
                }
            } else {
                setLoadState(LoadingState2.LOADING_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestData() {
        setLoadState(LoadingState2.LOADING_NEW_DATA);
        // Asks for page 0; handleRecommendResult treats page 0 like page 1, so the reply replaces
        // models rather than appending to it.
        ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class).getDailyRecommend(getApplicationContext(), 0);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_daily_recommend;

    }

    /**
     * Needs loadingView and footerView set, so it can run only after onCreate has found and
     * inflated them. LOADING_MORE and FOOTER_COMPLETE have no case and change nothing.
     * NETWORK_ERROR only shows a toast and leaves the loading view as it was.
     */
    protected void setLoadState(LoadingState2 state) {
        switch (state) {
            case LOADING_NEW_DATA:
                loadingView.setStatus(111101);
                footerView.setVisibility(View.GONE);
                break;
            case NETWORK_ERROR:
                Toast.makeText(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendActivity_string_2), Toast.LENGTH_SHORT).show();
                break;
            case NO_NETWORK:
                loadingView.setStatus(30300001);
                footerView.setVisibility(View.GONE);
                break;
            case NO_DATA:
                showEmptyView();
                footerView.setVisibility(View.GONE);
                break;
            case LOADING_COMPLETE:
                loadingView.setStatus(0);
                footerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showEmptyView() {
        String text = DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendActivity_string_3);
        loadingView.setStatus(20200001);
        loadingView.setContent(activity, 20200001, text);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        listView = (ListView) this.findViewById(R.id.listview);
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DailyRecommendActivity_string_1));
        // Inflated with no parent and added as a list footer before requestData, since
        // setLoadState hides it at once.
        footerView = getLayoutInflater().inflate(R.layout.daily_recommend_footer, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        requestData();
        adapter = new DailyRecommendAdapter(this, models, callback);
        listView.setAdapter(adapter);
        attentionMoreView = footerView.findViewById(R.id.attention_more);
        attentionMoreView.setOnClickListener(new AttentionMoreClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyRecommendEvent(DailyRecommendEvent event) {
        // Cleared before the null check, so even a null event ends the loading flag.
        isLoading = false;
        if (event == null) {
            return;
        }
        // Status 0 carries data, 1 shows a network error toast and 2 the no-network view; any
        // other status is ignored.
        switch (event.status) {
            case 0:
                handleRecommendResult(event);
                break;
            case 1:
                setLoadState(LoadingState2.NETWORK_ERROR);
                break;
            case 2:
                setLoadState(LoadingState2.NO_NETWORK);
                break;
        }
    }

    private void handleRecommendResult(DailyRecommendEvent event) {
        // A full page is 20 items: 20 or more sets hasMore, and 19 or fewer clears it.
        if (event.list.size() < 20) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // Page 0 or 1 replaces the list, later pages are appended
        if (event.page == 1 || event.page == 0) {
            models.clear();
            models.addAll(event.list);
            adapter.setData(event.list);
            if (models.size() == 0) {
                showEmptyView();
            } else {
                setLoadState(LoadingState2.LOADING_COMPLETE);
            }
        } else {
            models.addAll(event.list);
            adapter.setData(event.list);
            // FOOTER_COMPLETE has no case in setLoadState, so an appended page leaves the loading
            // view and footer as they are.
            setLoadState(LoadingState2.FOOTER_COMPLETE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference set at launch.
        callback = null;
    }

    /**
     * 关注关系变化监听的通知事件
     *
     * @param data 关注关系的变化数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyhFollowEvent(MyhFollowEvent data) {
        Logger2.debugLegacy("=====MyhFollowEvent event=" + data);
        // Ignores failed changes and events that arrive before onCreate has built the adapter.
        if (data.success && models != null && adapter != null) {
            int followStatus = data.status;
            long userId = data.uid;
            // Statuses 0 and 2 mean followed, 1 and 4 mean not followed
            if (followStatus == 0 || followStatus == 2) {
                followStatus = 1;
            } else if (followStatus == 1 || followStatus == 4) {
                followStatus = 0;
            }
            // For example, status 2 for uid 42 sets isfollow to 1 on every model with user_id 42.
            // A status outside 0, 1, 2 and 4, such as 3, is stored unchanged.
            for (int i = 0; i < models.size(); i++) {
                DailyRecommendModel dailyRecommendModel = models.get(i);
                long id = dailyRecommendModel.user_id;
                if (userId == id) {
                    dailyRecommendModel.isfollow = followStatus;
                }
            }
            // The models are changed in place, so passing the same list and notifying redraws the
            // updated rows.
            adapter.setData(models);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty, so no page after the first is requested from this class.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 取消拉黑推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalCancelJoinBlackEvent(PersonalCancelJoinBlackEvent companion) {
        if (companion != null) {
            HttpResult httpResult = companion.httpResult;
            if (httpResult != null && httpResult.isSuccess()) {
                // Reports failure when there is no list to update, even though the request
                // succeeded.
                if (models == null || adapter == null) {
                    ToastUtils2.showToastSafe(activity, getResources().getString(R.string.personal_removebacklist_fail));
                    return;
                }
                ToastUtils2.showToastSafe(activity, getResources().getString(R.string.personal_removebacklist_success));
                for (int i = 0; i < models.size(); i++) {
                    DailyRecommendModel dailyRecommendModel = models.get(i);
                    long id = dailyRecommendModel.user_id;
                    if (companion.userId == id) {
                        // Unblocking leaves the user unfollowed, so each matching model gets
                        // isfollow 0.
                        dailyRecommendModel.isfollow = 0;
                    }
                }
                adapter.setData(models);
                adapter.notifyDataSetChanged();
            } else if (httpResult != null && StringUtils.isEmpty(httpResult.getErrorMessage())) {
                ToastUtils2.showToastSafe(activity, getResources().getString(R.string.personal_removebacklist_fail));
            }
        }
    }

    enum LoadingState2 {
        LOADING_NEW_DATA, LOADING_MORE, NO_DATA, LOADING_COMPLETE, NO_NETWORK, FOOTER_COMPLETE, NETWORK_ERROR
    }
}
