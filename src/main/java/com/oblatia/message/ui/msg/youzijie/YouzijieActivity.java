/*
 * Shows a list of Youzijie messages: it loads one page first, then requests another page whenever
 * scrolling stops at the top, and prepends that page. Requests go to YouzijieController. Results
 * arrive as YouzijieEvent through an EventBus subscriber on the main thread and land in
 * onLoadResult, which edits the item list shared with YouzijieAdapter. The loadingMore and hasMore
 * flags gate paging, and a header view sits at the top of the list while a page is pending. Clicks
 * on the three text links pass through AspectJFix around advice before handleViewClick routes
 * them.
 */
package com.oblatia.message.ui.msg.youzijie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;

import constants.MessageType;
import door.DoorCommonController;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class YouzijieActivity extends TorneViaActivity implements YouzijieView, View.OnClickListener {
    private ListView listView;
    private TextView grapefruitStreetText, shopingText, shopingHelpText;
    private LoadingView loadingView;

    /**
     * The same instance is handed to YouzijieAdapter and is never reassigned, so edits here show
     * up after notifyDataSetChanged.
     */
    private List<MessageYouzijieItem> items = new ArrayList<>();
    private int pageSize = 3;
    private View headerView;
    private YouzijieAdapter adapter;
    /**
     * Holds the last first-visible position reported by onScroll, header rows included. loadMoreUP
     * uses it both as the trigger value (0) and as an index into items.
     */
    private int firstVisibleItem = 0;
    /**
     * Set in loadMoreUP and cleared only at the end of onLoadResult, so at most one upward request
     * is pending at a time.
     */
    private boolean loadingMore = false;
    /**
     * Turns false once an upward page comes back empty. Nothing sets it back to true, so paging
     * stops for the life of the activity.
     */
    private boolean hasMore = true;
    String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youzijie_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be read before initTitleBar shows it, and the views must exist before
        // requestData and setLisener touch them.
        getIntentData();
        initTitleBar();
        initViews();
        requestData();
        setLisener();
    }

    private void getIntentData() {
        title = getIntent().getStringExtra("title");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context, such as the application
     * context.
     */
    public static void enterActivity(Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, YouzijieActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 帮助url
     */
    public static String getShopHelpUrl(Context context) {
        // Appends platform, the app's version name and the platform app id as query values,
        // without URL encoding.
        StringBuilder sb = new StringBuilder("http://api.shop.example/help?");
        sb.append("platform=");
        sb.append("android");
        sb.append("&v=");
        sb.append(PackageUtil.getVersionName(context));
        sb.append("&app_id=");
        sb.append(AnnaSupport.getInstance().getPlatFormAppId());
        return sb.toString();
    }

    private void handleNoResult() {
        // An empty list shows the empty-state text in loadingView; otherwise the loading view is
        // hidden and the header view removed.
        if (items == null || items.size() == 0) {
            loadingView.setContent(this, 20200001, "暂时没有柚子街消息");
        } else {
            loadingView.hide();
            listView.removeHeaderView(headerView);
        }
    }

    private void requestData() {
        loadData();
    }

    protected void initTitleBar() {
        titleBarCommon.setTitle(title);
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightClickListener(new TitleBarClickListener(this));
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        grapefruitStreetText = (TextView) this.findViewById(R.id.tvGrapefruitStreet);
        shopingText = (TextView) this.findViewById(R.id.tvShoping);
        shopingHelpText = (TextView) this.findViewById(R.id.tvShopingHelp);
        if (!StringUtils.isNull(DoorCommonController.getInstance().getYouziJieDes(getApplicationContext()))) {
            grapefruitStreetText.setText(DoorCommonController.getInstance().getYouziJieDes(getApplicationContext()));
        }
        headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.header_youma, null);
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
    }

    private void setLisener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!loadingMore) {
                        // Paging starts only when scrolling settles with position 0 on top, some
                        // items loaded, more pages expected and no request pending.
                        if (firstVisibleItem == 0) {
                            if (items.size() > 0) {
                                if (hasMore) {
                                    loadMoreUP();
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                YouzijieActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });

        grapefruitStreetText.setOnClickListener(this);
        shopingText.setOnClickListener(this);
        shopingHelpText.setOnClickListener(this);
    }

    public void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new YouzijieAdapter(getApplicationContext(), items);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void loadData() {
        // The full-screen loading status shows only on an empty list. The empty date string
        // carries no anchor item, unlike the date that loadMoreUP sends.
        if (items.size() == 0) {
            loadingView.setStatus(this, 111101);
        } else {
            loadingView.hide();
        }
        YouzijieController.getInstance().loadYouzijieData(pageSize, "", MessageType.YOUZIJIE);


    }

    @Override
    public void loadMoreUP() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        // The header is re-added as the top row while the page is pending; results remove it
        // again.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // From the scroll listener firstVisibleItem is 0, so the anchor is the updated date of the
        // first item.
        MessageYouzijieItem item = items.get(firstVisibleItem);
        YouzijieController.getInstance().loadYouzijieData(pageSize, item.getUpdated_date(), MessageType.YOUZIJIE);
    }

    @Override
    public void onLoadResult(YouzijieEvent event) {
        // An event with hasMore false replaces the whole list; an event with hasMore true is an
        // upward page to prepend.
        try { //处理首次自动加载结果
            if (!event.getHasMore()) {
                items.clear();
                if (event.getItems() == null || event.getItems().size() == 0) {
                    updateAdapter();
                } else {
                    items.addAll(event.getItems());
                    updateAdapter();
                    listView.setSelection(event.getItems().size() - 1);
                }
            } else {
                listView.removeHeaderView(headerView);//处理加载之前Item的结果
                if (event.getItems() == null || event.getItems().size() == 0) {
                    // An empty upward page stops further paging and leaves the list as it was.
                    hasMore = false;
                } else {
                    // Inserting at index 0 puts the new page above the rows already shown. For
                    // three new items, setSelectionFromTop then places position 2 at 50 px from
                    // the top.
                    items.addAll(0, event.getItems());
                    updateAdapter();
                    listView.setSelectionFromTop(event.getItems().size() - 1, 50);//自动定位到刚开始可见的那一个
                }
            }
            // Runs after either branch, before loadingMore is released so that the scroll listener
            // may request again.
            handleNoResult();
            loadingMore = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this on the main thread, so the list and view changes in onLoadResult happen
     * on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYouzijieEvent(final YouzijieEvent event) {
        onLoadResult(event);
    }
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        // Must run at class load so that onClickStaticPart exists before the first onClick builds
        // a join point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("YouzijieActivity.java", YouzijieActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youzijie.YouzijieActivity", "android.view.View", "view", "", "void"), 246);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            // The order is fixed by ViewClickClosure.run: activity, view, join point.
            Object[] objects = new Object[]{this, view, joinPoint};
            ViewClickClosure aroundClosure = new ViewClickClosure(objects);
            // handleViewClick runs only if the advice proceeds on the returned join point, which
            // calls the closure's run.
            aspectJFix.aroundOnClick(aroundClosure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Routes by the clicked view's id. The street text and shopping text open fixed router paths.
     * Help builds JSON with url, localized title and isFromYouzijie false, encodes it, and passes
     * it as the params query value. Other ids are ignored, and exceptions are printed rather than
     * thrown.
     */
    static final void handleViewClick(YouzijieActivity activity, View view, JoinPoint jp) {

        try {
            int i = view.getId();
            if (i == R.id.tvGrapefruitStreet) {
                Router.getInstance().open("oblatia:///sale");

            } else if (i == R.id.tvShoping) {
                Router.getInstance().open("oblatia:///my/cart");
            } else if (i == R.id.tvShopingHelp) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("url", YouzijieActivity.getShopHelpUrl(activity.getApplicationContext()));
                jsonObject.put("title", DynamicLangController.getString(R.string.quavolix_help));
                jsonObject.put("isFromYouzijie", false);
                byte[] ss = Base64Util2.encode(jsonObject.toString().getBytes());
                String url = "oblatia:///helper/youzijie?params=" + new String(ss);
                Router.getInstance().open(url);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 原样抛出切面中抛出的异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and checked throwables pass out
        // unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
