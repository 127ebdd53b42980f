/*
 * Shows the youma notices as a list that grows upward. onCreate wires the title bar, a header row
 * and the list, then loadFirstData asks YoumaController for unread notices. Results come back as
 * YoumaListEvent on the main thread to onYoumaEvent, which either replaces the rows after a first
 * load or puts an older page in front of them. Stopping a scroll at the top calls loadMoreUP,
 * which passes the front row's date so the controller returns the page before it. The messages
 * list, the loading and hasMore flags and whether headerView is attached are shared by these
 * steps, and messages is also the adapter's data.
 */
package com.oblatia.message.ui.msg.youma;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import java.util.ArrayList;
import java.util.List;

import constants.MessageType;
import event.FinishYoumaActivityEvent;
import events.MessageTypeEvent;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Youma notice list. Loads unread notices first (all when none are unread); older pages are put in
 * front of the list when the user scrolls back to the top.
 */
public class YoumaActivity extends TorneViaActivity {
    private static final String TAG = "YoumaActivity";

    private Activity activity;
    private LoadingView loadingView;
    private ListView listView;
    private YoumaAdapter adapter;
    private View headerView;
    /**
     * True only while an older page is being fetched; it blocks a second loadMoreUP, and first
     * loads never set it.
     */
    private boolean loading = false;
    /**
     * Last first visible position reported by onScroll, read when scrolling stops; 0 means the top
     * of the list is in view.
     */
    private int firstVisibleItem;
    /**
     * Never replaced, only cleared and filled, because the adapter is built on this same list and
     * notifyDataSetChanged depends on it seeing these changes.
     */
    private final List<MessageAdapterModel> messages = new ArrayList<>();
    /**
     * Turns false once an older page comes back empty; after that, scrolling to the top loads
     * nothing more.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yimeiorder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        titleBarCommon.setTitle("柚妈通知");
        titleBarCommon.setLeftAndRightClickListeners(new YoumaBackClickListener(this), null);
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        titleBarCommon.setRightClickListener(new YoumaDetailClickListener(this));

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.pulllistview);
        headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.header_youma, null);
        // The header is attached here, detached by handleNoResult and onYoumaEvent, and attached
        // again by loadMoreUP, so the count is checked before each add to avoid adding it twice.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int first, int visibleItemCount, int totalItemCount) {
                firstVisibleItem = first;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page load needs the list to have stopped at the top with rows present, since
                // loadMoreUP reads messages.get(0). It also needs no fetch to be running and more
                // rows to remain.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !loading && firstVisibleItem == 0 && messages.size() > 0 && hasMore) {
                    loadMoreUP();
                }
            }
        });
        loadingView.setOnClickListener(new YoumaRetryClickListener(this));
        listView.setOnItemClickListener(new YoumaItemClickListener(this));
        loadFirstData(true);
    }

    void loadFirstData(boolean showLoading) {
        if (showLoading) {
            // When rows are already shown the loading view is hidden rather than covering them; an
            // empty list gets the loading status.
            if (messages.size() == 0) {
                loadingView.setStatus(this, 111101);
            } else {
                loadingView.hide();
            }
        }
        // The reply arrives only as a YoumaListEvent, not as a return value.
        YoumaController.getInstance().loadUnreadMessages(getApplicationContext());
    }

    void loadMoreUP() {
        if (loading) {
            return;
        }
        loading = true;
        // The header is detached after every load that leaves rows, so it is put back at the top
        // while the older page is fetched.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // The front row's updated date is the boundary; the controller is asked for notices before
        // it, and onYoumaEvent puts them in front.
        YoumaController.getInstance().loadOlderMessages(getApplicationContext(), messages.get(0).getUpdated_date());
    }

    void handleItemClick(int position) {
        // The ListView position counts the header while it is shown.
        int index = position - listView.getHeaderViewsCount();
        // With the header shown, position 0 gives index -1 and position 3 gives row 2; taps on the
        // header or past the end do nothing.
        if (index < 0 || index >= messages.size()) {
            return;
        }
        YoumaController.getInstance().handleModelClick(this, messages.get(index), true);
    }

    private void handleNoResult() {
        // With no rows, the loading view shows an offline status or the empty text and the list is
        // hidden. With rows, the list is shown and the header removed.
        if (messages.size() == 0) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                loadingView.setStatus(this, 30300001);
            } else {
                loadingView.setContent(this, 20200001, "暂无通知哦~");
            }
            listView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
            listView.removeHeaderView(headerView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYoumaEvent(YoumaListEvent event) {
        List<MessageAdapterModel> list = event.getMessages();
        // A null list ends any fetch and shows the empty or offline state only when no rows are
        // shown; rows already shown stay.
        if (list == null) {
            loading = false;
            handleNoResult();
            return;
        }
        if (!event.getLoadMore()) {
            messages.clear();
            messages.addAll(list);
            updateAdapter();
            // A first load replaces every row rather than merging with the rows already shown.
            listView.setSelection(messages.size() - 1);
        } else {
            // An empty older page is the only thing that sets hasMore to false.
            if (list.size() == 0) {
                hasMore = false;
            }
            // The header is removed before prepending, so list positions equal row indexes for the
            // selection below.
            listView.removeHeaderView(headerView);
            messages.addAll(0, list);
            updateAdapter();
            // Keeps the view near where it was. With 10 older rows added, position 9, the last new
            // row, is placed 50 px from the top, and the row that was previously first follows it.
            listView.setSelectionFromTop(list.size() - 1, 50);
        }
        // loading is cleared in both branches before handleNoResult, so the next idle scroll at
        // the top may fetch again.
        loading = false;
        handleNoResult();
    }

    private void updateAdapter() {
        // The adapter is built once over messages; later loads only notify it.
        if (adapter == null) {
            adapter = new YoumaAdapter(activity, messages);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishYoumaActivityEvent(FinishYoumaActivityEvent event) {
        Logger2.debug(TAG, "finish on FinishYoumaActivityEvent");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewEvent(WebViewEvent e) {
        // Only web view events of type 1 redraw the rows, and only once an adapter exists.
        if (e != null && e.type == 1 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // On close the rows are cleared and the youma message type is announced; failures are
        // printed so that super.onDestroy still runs.
        try {
            messages.clear();
            EventBus.getDefault().post(new MessageTypeEvent(MessageType.MSG_TYPE_YOUMA));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown unchanged from onClick,
     * which cannot declare checked exceptions. The declared return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Title bar back: closes the list. */
    static class YoumaBackClickListener implements View.OnClickListener {
        /**
         * Static join point for onClick, built once per class. Each click makes a JoinPoint from
         * it and passes the listener, view and join point to AspectJFix.aroundOnClick inside a
         * handler, while the click's action itself is written in onClickAroundBody.
         */
        private static final JoinPoint.StaticPart joinPoint = new Factory("YoumaActivity.java", YoumaBackClickListener.class)
                .makeSJP("method-execution", new Factory("YoumaActivity.java", YoumaBackClickListener.class)
                        .makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youma.YoumaActivity$1", "android.view.View", "v", "", "void"), 0);
        final YoumaActivity activity;

        YoumaBackClickListener(YoumaActivity activity) {
            this.activity = activity;
        }

        static final void onClickAroundBody(YoumaBackClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
                AspectJFix.getInstance().aroundOnClick(new YoumaActivityAClickHandler(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Whatever the around call throws reaches the caller unchanged through rethrow.
                throw rethrow(throwable);
            }
        }
    }

    /** Title bar right icon: all youma notices in the detail list. */
    static class YoumaDetailClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart joinPoint = new Factory("YoumaActivity.java", YoumaDetailClickListener.class)
                .makeSJP("method-execution", new Factory("YoumaActivity.java", YoumaDetailClickListener.class)
                        .makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youma.YoumaActivity$2", "android.view.View", "v", "", "void"), 0);
        final YoumaActivity activity;

        YoumaDetailClickListener(YoumaActivity activity) {
            this.activity = activity;
        }

        static final void onClickAroundBody(YoumaDetailClickListener listener, View v, JoinPoint joinPoint) {
            // Opens the detail list for the youma type with the same title, started from the
            // application context.
            YoumaDetailActivity.enterActivity(listener.activity.getApplicationContext(), MessageType.MSG_TYPE_YOUMA, "柚妈通知");
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
                AspectJFix.getInstance().aroundOnClick(new YoumaActivityBClickHandler(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    /** Tap on the loading/empty view: load again. */
    static class YoumaRetryClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart joinPoint = new Factory("YoumaActivity.java", YoumaRetryClickListener.class)
                .makeSJP("method-execution", new Factory("YoumaActivity.java", YoumaRetryClickListener.class)
                        .makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.youma.YoumaActivity$4", "android.view.View", "v", "", "void"), 0);
        final YoumaActivity activity;

        YoumaRetryClickListener(YoumaActivity activity) {
            this.activity = activity;
        }

        static final void onClickAroundBody(YoumaRetryClickListener listener, View v, JoinPoint joinPoint) {
            // Retrying shows the loading status again while no rows are shown, then reloads unread
            // notices.
            listener.activity.loadFirstData(true);
        }

        @Override
        public void onClick(View view) {
            try {
                JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
                AspectJFix.getInstance().aroundOnClick(new YoumaActivityDClickHandler(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    /** List item taps. */
    static class YoumaItemClickListener implements AdapterView.OnItemClickListener {
        private static final JoinPoint.StaticPart joinPoint = new Factory("YoumaActivity.java", YoumaItemClickListener.class)
                .makeSJP("method-execution", new Factory("YoumaActivity.java", YoumaItemClickListener.class)
                        .makeMethodSig("1", "onItemClick", "com.oblatia.message.ui.msg.youma.YoumaActivity$5", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 0);
        final YoumaActivity activity;

        YoumaItemClickListener(YoumaActivity activity) {
            this.activity = activity;
        }

        static final void onItemClickAroundBody(YoumaItemClickListener listener, AdapterView adapterView, View view, int position, long id, JoinPoint joinPoint) {
            // The raw ListView position is passed on, and handleItemClick subtracts the header.
            listener.activity.handleItemClick(position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // position and id are boxed so they fit the Object arrays for the join point and
                // the handler.
                JoinPoint jp = Factory.makeJP(joinPoint, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                Object[] args = new Object[]{this, parent, view, Conversions.intObject(position), Conversions.longObject(id), jp};
                AspectJFix.getInstance().aroundOnItemClick(new YoumaActivityEItemClickHandler(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }
}
