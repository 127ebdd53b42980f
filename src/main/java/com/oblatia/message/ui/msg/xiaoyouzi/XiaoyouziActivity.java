/*
 * Shows the XIAOYOUZI message list. It asks XiaoyouziController for messages and receives them as
 * XiaoyouziMessageEvent on the main thread, where onLoadResult either replaces the models or
 * prepends a further page. Stopping a scroll at the top requests that page, keyed by the first
 * item's updated date. A header row is shown while a load is pending and removed once results
 * settle. The help and new-feature rows open a help page or, depending on MessageController's
 * new-version flag, the update check or a what's-new page. onDestroy removes the operation
 * listener added in onCreate and posts a MessageTypeEvent once a ResultCallback result has
 * arrived.
 */
package com.oblatia.message.ui.msg.xiaoyouzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.ui.msg.youma.YoumaUrl;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import constants.MessageType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import event.FinishXiaoyouziActivityEvent;
import events.MessageTypeEvent;

/**
 * 小柚子消息列表
 */
public class XiaoyouziActivity extends TorneViaActivity implements View.OnClickListener, ResultCallback, XiaoyouziView {

    /**
     * Starts the screen with the given value as the "updates" extra; NEW_TASK lets callers pass a
     * context that is not an activity, such as the application.
     */
    public static void enterActivity(Context context, int updates) {
        Intent intent = new Intent();
        intent.setClass(context, XiaoyouziActivity.class);
        intent.putExtra("updates", updates);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static final String TAG = "MyLocalReminderActivity";
    private static JoinPoint.StaticPart onClickJoinPoint;
    private LoadingView loadingView;
    private ListView listView;
    private XiaoyouziAdapter adapter;
    /**
     * Passed to the adapter at creation and only changed in place, never reassigned. Each change
     * is followed by updateAdapter.
     */
    private List<MessageAdapterModel> models = new ArrayList<MessageAdapterModel>();
    private boolean hasNewVersion = false;//判断是否有新版本
    /**
     * Latest first visible position from onScroll; 0 means the top row, counting the header, is in
     * view.
     */
    private int firstVisibleItem = 0;
    /**
     * Blocks a second page request while one is pending; onLoadResult clears it.
     */
    private boolean loadingMore = false;//是否正在加载更多
    /**
     * Set false once a page comes back empty or an event reports no unread data, and never set
     * back to true, so paging stops for the life of the screen.
     */
    private boolean hasMoreData = true;
    private View headerView;

    private RelativeLayout helpLayout;//帮助
    private RelativeLayout newLayout;//最新功能

    private int updatesType;
    /**
     * Set by onResult; onDestroy checks it.
     */
    private boolean needsRefresh = false;

    private TextView newTextView;//最新功能 红新版本更新查看
    private TextView imageModeNewText;
    private LinearLayout newHelpLayout;// 小柚子头部帮助

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join point for onClick once, from the static block, before any click can
     * read it.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("XiaoyouziActivity.java", XiaoyouziActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.xiaoyouzi.XiaoyouziActivity",
                        "android.view.View", "v", "", "void"), 320);
    }

    private void getIntentData() {
        // Defaults to 0 when the extra is missing.
        updatesType = getIntent().getIntExtra("updates", 0);
    }

    /**
     * With no models the loading view shows an empty-state message; otherwise it hides and the
     * header row is removed.
     */
    private void handleNoResult() {
        if (models == null || models.size() == 0) {
            loadingView.setContent(this, 20200001, "暂时没有提醒哦");
        } else {
            loadingView.hide();
            listView.removeHeaderView(headerView);
        }
    }

    private void initLogic() {
        registerMessageListener();
        loadAllIfNotUnreadDataButLoadUnreadIfHasUnread();//根据是否有消息重置页面
        refreshUpdateBadge();
        MessageController.getInstance().removeLegacyCallback(this);
    }

    private void initUI() {
        titleBarCommon.setTitle("小柚子");
        titleBarCommon.setLeftAndRightClickListeners(new FinishClickListener(this), null);
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightClickListener(new YoumaDetailClickListener(this));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.listView);

        headerView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.header_youma, null);
        if (listView.getHeaderViewsCount() == 0) listView.addHeaderView(headerView);
        helpLayout = (RelativeLayout) findViewById(R.id.ll_help);
        newLayout = (RelativeLayout) findViewById(R.id.ll_new);

        newTextView = (TextView) findViewById(R.id.tv_new);
        imageModeNewText = (TextView) findViewById(R.id.tvImageModeNew);
        newHelpLayout = (LinearLayout) findViewById(R.id.ll_new_help);


        newHelpLayout.setVisibility(View.VISIBLE);
    }

    private void registerMessageListener() {
        // Skips the new-version check while MessageController reports a download in progress.
        if (MessageController.getInstance().isDownloading()) return;
        MessageController.getInstance().checkNewVersionHotRed(this);
    }

    @Override
    public void loadAllIfNotUnreadDataButLoadUnreadIfHasUnread() {
        // Shows the loading status only when nothing is listed yet, so a reload over existing
        // items keeps them visible.
        if (models.size() == 0) {
            loadingView.setStatus(XiaoyouziActivity.this, 111101);
        } else {
            loadingView.hide();
        }
        // Results come back through onXiaoyouziResultEvent, not as a return value.
        XiaoyouziController.getInstance().loadUnreadMessages(getApplicationContext());
    }

    private void refreshUpdateBadge() {
        try {
            if (MessageController.getInstance().hasNewVersion2(getApplicationContext())) {
                // hasNewVersion decides what jumpToNewVersion does: true starts the update check,
                // false opens the what's-new page.
                hasNewVersion = true;
                newTextView.setText("版本更新");
                imageModeNewText.setVisibility(View.VISIBLE);
            } else {
                hasNewVersion = false;
                newTextView.setText("最新功能");
                imageModeNewText.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            // Any exception from the version check falls back to the no-new-version state and
            // labels.
            e.printStackTrace();
            hasNewVersion = false;
            newTextView.setText("最新功能");
            imageModeNewText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiaoyouzi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy so the dispatcher stops calling this activity
        // after it is destroyed.
        ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);
        // Keep this order: initLogic and setLisenter use the views that initUI looks up, and
        // refreshUpdateBadge writes newTextView and imageModeNewText.
        getIntentData();
        initUI();
        initLogic();
        setLisenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageController.getInstance().cleanShowActivity2();
        ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);
        MessageController.getInstance().removeLegacyCallback(this);
        // Posted only if a ResultCallback result arrived during this screen's life, so subscribers
        // refresh the XIAOYOUZI type once, when the screen closes.
        if (needsRefresh) {
            EventBus.getDefault().post(new MessageTypeEvent(MessageType.XIAOYOUZI));
        }
    }

    /**
     * Listens on the shared dispatcher; only action type -8910 is handled, and it reruns
     * refreshUpdateBadge to update the labels and hasNewVersion.
     */
    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int actionType, Object obj) {
            switch (actionType) {
                case -8910:
                    refreshUpdateBadge();
                    break;
            }
        }
    };

    // The click is routed through the aspect, which runs handleViewClick via the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The slot order must match what XiaoyouziClickClosure.run reads back.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new XiaoyouziClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Static so the closure can call it with the activity passed in. Any exception from the two
     * navigation paths is printed and not rethrown.
     */
    static final void handleViewClick(XiaoyouziActivity activity, View v, JoinPoint joinPoint) {
        try {
            int id = v.getId();
            if (id == R.id.ll_help) {
                activity.jumpHelp();
            } else if (id == R.id.ll_new) {
                activity.jumpToNewVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLisenter() {
        // Both rows use the activity as listener, so their clicks reach handleViewClick through
        // onClick.
        helpLayout.setOnClickListener(this);
        newLayout.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // A page is requested only when scrolling stops with the top row visible,
                    // nothing is loading, the list is non-empty and more data may exist. The list
                    // must be non-empty because loadMoreUP reads models.get(0).
                    if (!loadingMore && firstVisibleItem == 0 && models.size() > 0 && hasMoreData) {
                        loadMoreUP();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored so onScrollStateChanged, which gets no position, can test whether the top
                // is in view.
                XiaoyouziActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void jumpHelp() {
        try {
            StatisticsManager.onEvent(getApplicationContext(), "xyz-sybz");
            JSONObject object = new JSONObject();
            object.put("url", YoumaUrl.guideFallback.getUrl());
            // If adding the title or flag fails, the page still opens with only the url in the
            // params.
            try {
                object.put("title", DynamicLangController.getPluginString(R.string.quavolix_help));
                object.put("isFromYouzijie", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The router receives the JSON text Base64-encoded as the params query value.
            String param = new String(Base64Util2.encode(object.toString().getBytes()));
            String uri = "oblatia:///helper/youzijie?params=" + param;
            Router.getInstance().open(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jumpToNewVersion() {
        // With a new version the work passes to MessageController.checkNewVersion with this
        // activity. Otherwise the what's-new page opens with "lastv=" and the installed version
        // name appended directly to the versionInfo url.
        if (hasNewVersion) {
            //有新版本
            MessageController.getInstance().checkNewVersion(this);
        } else {
            //无新版本，进入网页
            StatisticsManager.onEvent(getApplicationContext(), "xyz-zxgn");
            WebViewActivity.enterActivity(this, WebViewParams.newBuilder()
                    .withUrl(YoumaUrl.versionInfo.getUrl() + "lastv=" + PackageUtil.getVersionName(this))
                    .withTitle("新版功能").withUseWebTitle(false).withIgnoreNight(false).withRefresh(false).build());
        }
    }

    @Override
    public void loadMoreUP() {
        if (loadingMore) return;
        // Set before the request so a second idle scroll cannot send another.
        loadingMore = true;
        // Re-adds the header that the last result removed, so it shows while this page loads.
        if (listView.getHeaderViewsCount() == 0) listView.addHeaderView(headerView);
        // The page key is the updated date of the top item; callers must ensure the list is
        // non-empty.
        String updated_date = models.get(0).getUpdated_date();//获取更新时间
        XiaoyouziController.getInstance().loadMoreMessages(getApplicationContext(), updated_date);
    }

    /**
     * EventBus delivers on the main thread, so onLoadResult can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onXiaoyouziResultEvent(XiaoyouziMessageEvent event) {
        onLoadResult(event);
    }

    @Override
    public void onLoadResult(XiaoyouziMessageEvent event) {
        try {
            // A null list leaves the models untouched and only updates the empty or loading state.
            if (event.getMessages() == null) {
                handleNoResult();
                loadingMore = false;
                return;
            }
            if (!event.isLoadMore()) {
                models.clear();
                models.addAll(event.getMessages());
                updateAdapter();
                // A first load replaces every model and scrolls toward the end of the list.
                listView.setSelection(models.size() - 1);
            } else {
                // An empty page switches off further paging.
                if (event.getMessages() == null || event.getMessages().size() == 0) {
                    hasMoreData = false;
                }
                listView.removeHeaderView(headerView);
                models.addAll(0, event.getMessages());
                updateAdapter();
                // The header is already removed here, so positions count only data rows. For
                // example, 10 prepended items put position 9, the last new item, 50 pixels from
                // the top, keeping the earlier items just below.
                listView.setSelectionFromTop(event.getMessages().size() - 1, 50);
            }
            // When the event reports no unread data, paging also stops and the header is dropped.
            if (!event.isHasUnread()) {
                hasMoreData = false;
                listView.removeHeaderView(headerView);
            }
            loadingMore = false;
            // Runs last so an empty result shows the empty-state message and a non-empty one hides
            // the loading view.
            handleNoResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishXiaoyouziActivityEvent(FinishXiaoyouziActivityEvent event) {
        // A FinishXiaoyouziActivityEvent posted from elsewhere closes this screen.
        finish();
    }

    @Override
    public void onResult(Object result) {
        needsRefresh = true;
    }

    public void updateAdapter() {
        // The adapter is created on the first result only; later results reuse it and just notify
        // it, since models stays the same list object.
        if (adapter == null) {
            adapter = new XiaoyouziAdapter(this, models);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // Rethrows any throwable unchanged, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave onClick without a throws clause; the
        // method never returns normally.
        throw (T) thrown;
    }

}
