/*
 * Shows the messages of one community. Callers start it with an id and a name passed as intent
 * extras. onCreate first finds the views, then reads the extras, sets up the list with
 * pull-to-refresh and load-more closed, requests the data, and finally attaches the title-bar and
 * loading-view click listeners. The result comes back as a CommunityDetailsLoadedEvent handled on
 * the main thread, which fills the adapter and switches the loading view's status. The two
 * package-private members, communityId and loadData, are what the click listeners use.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.CommunityDetailsLoadedEvent;

public class MsgCommunityDetailActivity extends TorneViaActivity {

    /**
     * Any code that reads these extras must use exactly these key strings.
     */
    private static final String COMMUNITY_ID_KEY = "communtityId";
    private static final String COMMUNITY_NAME_KEY = "communtityName";
    private LoadingView loadingView;
    private PtrRecyclerViewFrameLayout ptrFrameLayout;
    private PtrRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MsgCommunityDetailAdapter adapter;
    /**
     * This is package-private so the settings listener can read it when building its route.
     */
    int communityId;
    private String communityName;

    public static void enterActivity(Context context, int communtityId, String communityName) {
        context.startActivity(getIntent(context, communtityId, communityName));
    }

    public static Intent getIntent(Context context, int communtityId, String communityName) {
        Intent intent = new Intent(context, MsgCommunityDetailActivity.class);
        // NEW_TASK lets enterActivity start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(COMMUNITY_ID_KEY, communtityId);
        intent.putExtra(COMMUNITY_NAME_KEY, communityName);
        return intent;
    }

    private void initLogic() {
        // A missing id extra falls back to 0, and that value is sent to the controller unchanged.
        communityId = getIntent().getIntExtra(COMMUNITY_ID_KEY, 0);
        communityName = getIntent().getStringExtra(COMMUNITY_NAME_KEY);
        titleBarCommon.setTitle(communityName);
        ptrFrameLayout.setCloseLoadMore(true);
        ptrFrameLayout.setCloseRefresh(true);
        layoutManager = new LinearLayoutManager(this);
        adapter = new MsgCommunityDetailAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadData();

    }

    private void initUI() {
        titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        ptrFrameLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.msg_community_detail_ptrV);
        recyclerView = (PtrRecyclerView) ptrFrameLayout.getRecyclerView();
    }

    final void loadData() {
        // The loading view gets a status code before the request is sent. The event handler later
        // replaces that status. The retry listener calls this method again with the same
        // communityId.
        loadingView.setStatus(111101);
        MsgCommunityController.getInstance().loadCommunityDetail(communityId);
    }

    private void setListener() {
        titleBarCommon.setRightClickListener(new ForumSettingClickListener(this));
        loadingView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_msgcommunity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initLogic, because initLogic uses ptrFrameLayout and recyclerView
        // and its loadData call uses loadingView. setListener also needs loadingView.
        initUI();
        initLogic();
        setListener();
    }

    /**
     * event.items must not be null, since size() is called on it. The adapter receives the list
     * even when it is empty. A non-empty list scrolls to the position returned by
     * adapter.getCount().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCommunityDetailEvent(CommunityDetailsLoadedEvent event) {
        adapter.setData(event.items);
        if (event.items.size() > 0) {
            recyclerView.scrollToPosition(adapter.getCount());
            loadingView.setStatus(0);
        } else {
            loadingView.setStatus(20200001);
        }
    }
}
