/*
 * Shows one type of assistant message, reached through its route or enterActivity with the type,
 * title and avatar url in the intent. It loads the bottom menu first and asks ServantController
 * for messages only once that finishes. The result returns as a ServantResultEvent on the main
 * thread and fills a RecyclerView with paging switched off. The title bar's right icon opens
 * message settings for this type, and bottom menu items open their targets through Router.
 */
package com.oblatia.message.ui.msg.servant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.common.VoidCallback;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.util.BottomMenuUtil;
import com.oblatia.message.view.BottomMenuLayout;
import com.oblatia.period.base.activity.TorneViaActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管家消息页面，按 type 加载并展示消息
 */
@ActivityProtocol("/msg/servan")
public class ServantActivity extends TorneViaActivity implements ServantView {

    private static final String TYPE_KEY = "type";
    private static final String TITLE_KEY = "title";
    private static final String ICON_KEY = "icon";
    private PtrRecyclerViewFrameLayout pullRefreshFrame;
    private PtrRecyclerView recyclerView;
    private ServantAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ServantController dataLoader;
    private BottomMenuLayout bottomMenu;
    private LoadingView loadingView;

    // 消息类型，由 intent 传入
    int messageType;
    private String title;
    private String icon;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_servant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: intent extras must be read before initView uses title and initLogic uses
        // icon and messageType. initView must find the views before initLogic and setListener use
        // them.
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
        initLogic();
        setListener();
    }

    private void getIntentData() {
        // A missing type extra gives 0, and missing title or icon extras give null.
        messageType = getIntent().getIntExtra(TYPE_KEY, 0);
        title = getIntent().getStringExtra(TITLE_KEY);
        icon = getIntent().getStringExtra(ICON_KEY);
    }


    private void initLogic() {
        adapter = new ServantAdapter();
        adapter.setIcon(icon);
        // Pull-to-refresh and load-more are both switched off, so the list shows a single load.
        pullRefreshFrame.setCloseLoadMore(true);
        pullRefreshFrame.setCloseRefresh(true);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        dataLoader = new ServantController();
        // Sets the loading view's initial status, which onLoadResult later replaces.
        loadingView.setStatus(111101);

        // Message loading starts only from this callback, so messages appear after the bottom menu
        // load completes.
        BottomMenuUtil.loadBottomMenu(bottomMenu, messageType, new VoidCallback() {
            @Override
            public void call() {
                loadDatas();
            }
        });
    }

    private void initView() {
        titleBarCommon.setTitle(title);
        titleBarCommon.setRightIconRes(R.drawable.nav_icon_shezhi);
        pullRefreshFrame = findViewById(R.id.servant_ptrV);
        recyclerView = (PtrRecyclerView) pullRefreshFrame.getRecyclerView();
        bottomMenu = findViewById(R.id.servant_bml);
        loadingView = findViewById(R.id.servant_loadV);
    }

    private void setListener() {
        titleBarCommon.setRightClickListener(new ServantSettingClickListener(this));
        bottomMenu.setOnBottomMenuClickListener(new BottomMenuLayout.OnBottomMenuClickListener() {
            @Override
            public void onMenuClick(String prompt, String to) {
                // The prompt text is ignored; only the target is opened.
                Router.getInstance().open(to);
            }
        });
    }


    @Override
    public void loadDatas() {
        dataLoader.loadMessagesByType(messageType);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServantEvent(ServantResultEvent result) {
        onLoadResult(result);
    }

    @Override
    public void onLoadResult(ServantResultEvent result) {
        // A null or empty list sets the loading view to code 20200001 and leaves the adapter's
        // data unchanged.
        if (result.adapterModels == null || result.adapterModels.isEmpty()) {
            loadingView.setStatus(20200001);
        } else {
            loadingView.setStatus(0);
            // After the data is set, the list scrolls to its last item, e.g. position 9 for ten
            // messages.
            adapter.setData(result.adapterModels);
            // do scroll to buttom
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public static void enterActivity(Context context, int messageType, String title, String icon) {
        Intent intent = new Intent();
        intent.setClass(context, ServantActivity.class);
        // Needed because the caller may pass a non-Activity context, such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TYPE_KEY, messageType);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(ICON_KEY, icon);
        context.startActivity(intent);
    }

}
