/*
 * Shows a paged list of skins for one catalog and activity id, with the user's coin balance above
 * it. Pages come from SkinController on a TaskGroupHelper task: a first load and pull-to-refresh
 * fetch page 0 and replace the list, while scrolling to the end fetches the next page and appends
 * it. models_skins is the one list shared by both loaders, the adapter, item clicks and the
 * download-progress broadcast receiver. The static skinCallback is set by doIntent or getIntent
 * before launch, gets detail-page results and is cleared in onDestroy. onCreate must read the
 * intent before building views, and build views before loading data.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import coin.SkinCoinManager;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.summer.ISkinMarketStub;
import com.velmefen.seeyou.ui.activity.skin.adapter.SkinAdapter;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinListModel;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 皮肤 Activity
 */
public class SkinActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * The inflated footer. It is wrapped in a centred LinearLayout before being added to the list,
     * and updateFooterState sets its visibility and text.
     */
    private View footerView;
    /**
     * The adapter's backing list, passed by reference. A full load clears it and refills it, and
     * loadMore appends to it, so notifyDataSetChanged is enough to show changes.
     */
    public List<SkinModel> models_skins = new ArrayList<SkinModel>();

    Activity activity;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    SkinAdapter skinAdapter;
    private LoadingView loadingView;
    private SkinUpdateReceiver skinUpdateReceiver;

    /**
     * Taken from the "catalog_id" extra, or from categoryId when that extra is 0 or missing. A
     * value above 0 also picks the category-specific empty message.
     */
    int catalogId;
    int activityId;
    /**
     * Static, so the callback passed by the most recent doIntent or getIntent call is the one
     * every instance uses; onDestroy sets it back to null.
     */
    static SkinCallback skinCallback;
    private String pageTitle = "主题列表";
    /**
     * Protocol-injected extras, used only as fallbacks in getIntentData when the regular intent
     * extras are absent.
     */
    @ActivityProtocolExtra("title")
    private String titleExtra;
    @ActivityProtocolExtra("categoryId")
    private int categoryId;
    private TextView coinMoreView;
    private TextView coinBalanceView;

    private ProgressBar footerProgress;
    private TextView loadMoreText;
    /**
     * Set before loadMore starts and cleared first thing in its onFinish, so repeated idle scroll
     * events at the bottom do not request the same page twice.
     */
    private boolean isLoadingMore = false;


    @SuppressLint("ResourceAsColor")
    private void refreshSkin() {
        try {
            updateSkin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyState(List<SkinModel> models) {
        // With nothing to show, the loading view shows a network status when offline, the "no
        // themes in this category" text when a catalog is set, and a generic status otherwise. A
        // non-empty list hides it.
        if (models.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this,
                        30300001);
            } else {
                if (catalogId > 0) {
                    loadingView.setContent(this,
                            20200001,
                            "当前分类下暂无主题哦~"
                    );
                } else {
                    loadingView.setStatus(this,
                            20200001);
                }
            }
        } else {
            loadingView.hide();
        }
    }

    private void initFooter() {
        // The footer starts INVISIBLE, so it keeps its space but shows nothing until
        // updateFooterState runs. The footer-count check keeps a second call from stacking a
        // second footer.
        footerView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        footerProgress = footerView
                .findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.INVISIBLE);
        LinearLayout layout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        layout.addView(footerView, lp);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(layout);
        }
    }

    private void addStatisticsModel() {
        // Pushes a statistics model when the page opens. onDestroy pops it, so these calls must
        // stay paired.
        StatisticsModel model = new StatisticsModel("");
        SkinStatisticController.getInstance().addModel(model);
    }

    private void initCoinBalance() {
        // Shows the coin balance and then starts the first page-0 load with the loading animation.
        // initViews must already have run, because both coinBalanceView and loadingView are used.
        coinBalanceView.setText(SkinCoinManager.getInstance(activity).getCoin() + "");
        loadData(true);
    }


    private void initViews() {
        // pageTitle may be null when no title extra was given, and then the fixed default title is
        // used.
        if (!StringUtils.isNull(pageTitle)) {
            this.titleBarCommon.setTitle(pageTitle);
        } else {
            this.titleBarCommon.setTitle("主题列表");
        }
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(new ItemClickListener());
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        coinMoreView = (TextView) findViewById(R.id.tvMoreCoin);
        coinBalanceView = (TextView) findViewById(R.id.my_coin_tv_balance);
        refreshSkin();
        initFooter();
    }


    /**
     * 加载数据，并显示加载动画
     *
     * @param showLoading 是否显示加载动画
     */
    final void loadData(boolean showLoading) {
        // With showLoading set and no items yet, the loading status shows. In every other case the
        // loading view is hidden, so pull-to-refresh relies on its own indicator.
        if (showLoading) {
            if (models_skins.size() == 0) {
                loadingView.setStatus(this,
                        111101);
            } else {
                loadingView.hide();
            }
        } else {
            loadingView.hide();
        }
        TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                // Always asks for page 0. The SkinListModel returned here is the result that
                // onFinish casts.
                return SkinController.getInstance(activity).getSkinList(
                        catalogId, activityId, 0);
            }

            @Override
            public void onFinish(Object result) {
                SkinListModel model = (SkinListModel) result;
                List<SkinModel> models = model.models;
                coinBalanceView.setText(SkinCoinManager.getInstance(activity).getCoin() + "");
                // An empty result leaves models_skins and the adapter unchanged, but
                // updateEmptyState below is judged on the fetched list, not on models_skins.
                if (models.size() > 0) {
                    models_skins.clear();
                    models_skins.addAll(models);
                    // The adapter is built lazily on the first non-empty result and bound to
                    // models_skins. Later loads only notify it.
                    if (skinAdapter == null) {
                        skinAdapter = new SkinAdapter(
                                activity, models_skins,
                                catalogId, activityId, skinCallback);
                        listView.setAdapter(skinAdapter);
                    } else {
                        skinAdapter.notifyDataSetChanged();
                    }
                }
                refreshListView.onRefreshComplete();
                loadingView.hide();
                updateEmptyState(models);
            }
        });

    }

    private void loadMore(final int page) {
        // Fetches one more page and appends it. A non-empty page hides the footer (state 0), and
        // an empty page shows "no more data" (state 2).
        TaskGroupHelper.addTaskForOtherIoMsg(getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return SkinController.getInstance(activity).getSkinList(
                        catalogId, activityId, page);
            }

            @Override
            public void onFinish(Object result) {
                isLoadingMore = false;
                SkinListModel model = (SkinListModel) result;
                List<SkinModel> models = model.models;
                coinBalanceView.setText(SkinCoinManager.getInstance(activity).getCoin() + "");
                if (models.size() > 0) {
                    models_skins.addAll(models);
                    if (skinAdapter == null) {
                        skinAdapter = new SkinAdapter(
                                activity, models_skins,
                                catalogId, activityId, skinCallback);
                        listView.setAdapter(skinAdapter);
                    } else {
                        skinAdapter.notifyDataSetChanged();
                    }
                    updateFooterState(0);
                } else {
                    updateFooterState(2);
                }
                refreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the coin-detail view is handled here: it records a statistic and then opens the
        // coin detail page through the protocol interface.
        if (v.getId() == R.id.tvMoreCoin) {
            EventReporter.getInstance().recordStatistic(this.activity, "gxzt-wdyb", -334, null);
            // 进入U币明细
            ProtocolInterpreter.getDefault().create(ISkinMarketStub.class).toUCoinDetailActivity();
        }

    }

    /**
     * The clicked position is used directly as an index into models_skins. A click on the footer
     * row, one past the last skin, throws IndexOutOfBoundsException, which is caught and printed.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                SkinModel model = models_skins.get(position);
                SkinStatisticController.getInstance().setAction("", "isdetail", model.skinId);
                SkinDetailActivity.doIntent(activity, model, false, 0, activityId, catalogId, new DetailCallback(model));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Keeps the clicked model. When the detail page reports back, obj must be an Integer, or
         * the cast throws. That value becomes the model's updateStastus, the list is redrawn, and
         * the outer skinCallback gets the model rather than the raw status.
         */
        class DetailCallback implements SkinCallback {
            final SkinModel model;

            DetailCallback(final SkinModel model) {
                this.model = model;
            }

            @Override
            public void onNitifation(Object obj) {
                int status = (Integer) obj;
                model.updateStastus = status;
                skinAdapter.notifyDataSetChanged();
                if (skinCallback != null) {
                    skinCallback.onNitifation(model);
                }
            }
        }
    }


    /**
     * Set on the loading view, so tapping it after a failed or empty load reloads page 0 with the
     * animation.
     */
    class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            loadData(true);
        }
    }

    private void updateFooterState(int state) {
        // Known states are 0 (hide the footer), 1 (loading), 2 (no more data) and -1 (failed). Any
        // other value leaves the footer as it was. Exceptions are printed so the caller goes on.
        try {
            switch (state) {
                case 0://加载完成
                    footerView.setVisibility(View.GONE);
                    break;
                case 1://正在加载更多
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    loadMoreText.setText("正在加载更多...");
                    break;
                case 2://加载完成，但已经没有更多数据可加载了
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.INVISIBLE);
                    loadMoreText.setText("没有更多数据啦~");
                    break;
                case -1://加载失败
                    footerView.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    loadMoreText.setText("加载失败！");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_skin_main;
    }


    /**
     * Stores the callback statically, then starts the activity with the catalog, activity id and
     * title extras. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void doIntent(Context context, int catalogId, int activityId, String pageTitle, SkinCallback callback) {
        skinCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, SkinActivity.class);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("title", pageTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as doIntent without starting it, but still replaces the static
     * callback at once.
     */
    public static Intent getIntent(Context context, int catalogId, int activityId, String pageTitle, SkinCallback callback) {
        skinCallback = callback;
        Intent intent = new Intent();
        intent.setClass(context, SkinActivity.class);
        intent.putExtra("catalog_id", catalogId);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("title", pageTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void getIntentData() {
        // Missing extras give 0 and null. For example, with no "catalog_id" and categoryId 12,
        // catalogId becomes 12. A title extra, when present, wins over titleExtra.
        Intent intent = getIntent();
        catalogId = intent.getIntExtra("catalog_id", 0);
        activityId = intent.getIntExtra("activity_id", 0);
        pageTitle = intent.getStringExtra("title");
        if (catalogId <= 0 && categoryId > 0) {
            catalogId = categoryId;
        }
        if (StringUtils.isNull(pageTitle) && !StringUtils.isNull(titleExtra)) {
            pageTitle = titleExtra;
        }
    }


    @Override
    public void onCreate(Bundle arg0) {
        // A ColorDrawable of 0 is fully transparent. The calls after it are ordered on purpose:
        // intent data is read before initViews sets the title, and views exist before
        // initCoinBalance loads data and setLisener wires them.
        super.onCreate(arg0);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity = this;
        addStatisticsModel();
        getIntentData();
        initViews();
        initCoinBalance();
        setLisener();
        // The receiver and the operation listener registered here are both removed in onDestroy.
        skinUpdateReceiver = new SkinUpdateReceiver(this);
        skinUpdateReceiver.register(SkinUpdateReceiver.action);
        ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);
    }

    /**
     * Reacts to a single operation code by reapplying the title bar background and the skin.
     * Exceptions are only printed.
     */
    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int operationCode, Object parameter) {
            if (operationCode == -1060003) {
                try {
                    updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void setLisener() {
        // Sets four things: tap-to-retry, pull-to-refresh (page 0 without the loading animation),
        // the coin-detail click and the load-more scroll trigger.
        loadingView.setOnClickListener(new RetryClickListener());
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData(false);
            }
        });
        coinMoreView.setOnClickListener(this);
        listView.setOnScrollListener(new ScrollListenerWrapper( getApplicationContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no items the adapter may not exist yet, so this return also avoids a null
                // skinAdapter below.
                if (models_skins.size() == 0) {
                    return;
                }
                // The footer is not counted in the adapter, so lastItem is the index of the last
                // skin. For example, with 20 skins lastItem is 19. When the list stops scrolling
                // with position 19 or the footer (20) visible, the page of item 19 plus 1 is
                // requested.
                int lastItem = skinAdapter.getCount() - 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore && view.getLastVisiblePosition() >= lastItem) {
                    isLoadingMore = true;
                    updateFooterState(1);
                    loadMore(models_skins.get(lastItem).page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        }));
    }

    private void updateUI() {
        SkinManager2.getInstance().applyBackground(titleBarCommon.getTitleBar(), R.drawable.apk_default_titlebar_bg);
        refreshSkin();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent event) {
        if (event.type == 6) {
            coinBalanceView.setText(SkinCoinManager.getInstance(activity).getCoin() + "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            SkinStatisticController.getInstance().popModel();
            unregisterReceiver(this.skinUpdateReceiver);
            ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);
            if(skinAdapter!=null){
                skinAdapter.reserved();
                skinAdapter=null;
            }
            skinCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered dynamically through the activity's registerReceiver for the "updateSkin" action,
     * and used to apply download progress to the listed skins.
     */
    class SkinUpdateReceiver extends BroadcastReceiver {

        public SkinUpdateReceiver(Context context) {
        }

        static final String action = "updateSkin";

        public void register(String action) {
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(action);
            registerReceiver(SkinUpdateReceiver.this, mIntentFilter);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first model whose skinId matches is updated. flag sets status 3 with the
            // new progress, pause sets status 6 with a network toast, int_pause sets 7 with a
            // file-size toast, and otherwise only completeSize changes. The adapter is notified
            // even when nothing matched.
            if (intent.getAction().equals(action)) {
                int skinId = intent.getIntExtra("skinId", 0);
                boolean flag = intent.getBooleanExtra("flag", false);
                int completeSize = intent.getIntExtra("completeSize", 0);
                boolean pause = intent.getBooleanExtra("pause", false);
                boolean int_pause = intent.getBooleanExtra("int_pause", false);
                int count = models_skins.size();
                //遍历List，把下载进度显示出来；
                for (int i = 0; i < count; i++) {
                    SkinModel model = models_skins.get(i);
                    if (model.skinId == skinId) {
                        if (flag) {
                            model.updateStastus = 3;
                            model.completeSize = completeSize;
                        } else if (pause) {
                            model.updateStastus = 6;
                            ToastUtils2.showToast(activity, "咦？网络不见了，请检查网络连接");

                        } else if (int_pause) {
                            model.updateStastus = 7;
                            ToastUtils2.showToast(activity, "初始化网络文件大小失败，请检查网络连接~");
                        } else {
                            model.completeSize = completeSize;
                        }
                        break;
                    }
                }
                if (skinAdapter != null) {
                    skinAdapter.notifyDataSetChanged();
                }
            }
        }

    }

}
