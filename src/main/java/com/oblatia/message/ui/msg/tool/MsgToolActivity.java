/*
 * Shows the mini-tool message inbox as a list that is scrolled to its last row after each load,
 * and fetches earlier pages when the user scrolls to the top. Loads are requested from
 * MsgToolController. Results arrive as MsgToolResultEvent on the main thread and pass through
 * onLoadResult, which filters and merges rows, then refreshes the adapter and the title. bLoading,
 * isNeedLoadMore and the header view gate paging: a page request sets bLoading, each result clears
 * it, and an empty or final page turns paging off. Other EventBus events reload the list, update
 * the title or close the screen.
 */
package com.oblatia.message.ui.msg.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.AppContextHolder;

import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.minitool.event.MiniToolPetAdoptEvent;
import com.oblatia.framework.ui.minitool.event.PetSettingEvent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageModel;
import com.oblatia.message.util.MiniToolUtil;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import constants.MessageType;

import event.FinishXiaoyouziActivityEvent;
import events.MessageTypeEvent;
import event.MiniToolDBClearEvent;
import event.MiniToolPetInfoEvent;

/**
 * 消息盒子收件箱详情
 */
@ActivityProtocol("/tool/message_home")
public class MsgToolActivity extends TorneViaActivity implements ResultCallback {
    private static final String TAG = "MsgToolActivity";
    // UI
    private ListView listView;
    /**
     * Header at the top of the list while more pages may load; it is added in initUI and
     * loadMoreUP and removed once results arrive or paging ends.
     */
    private View mListViewHeader;
    private LoadingView loadingView;
    /**
     * Created on the first updateAdapter call and bound to listToolTips itself, so that list must
     * be changed in place and never reassigned.
     */
    private MsgToolAdapter mAdapter;
    // Logic
    private List<MessageAdapterModel> listToolTips = new ArrayList<>();

    /**
     * Latest first visible position reported by onScroll; 0 means the top row, which is the header
     * when it is attached, is on screen.
     */
    private int firstVisibleIndex = 0;
    /**
     * True from a page request until its result is handled, which blocks overlapping requests.
     */
    private boolean bLoading = false;
    /**
     * Cleared for good once a page comes back empty or reports no more data.
     */
    private boolean isNeedLoadMore = true;
    private int updates;
    /**
     * Set when onResult is called; onDestroy then posts a MessageTypeEvent for the tool message
     * type.
     */
    private boolean isRecvPushData = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-activity context such as the
     * application context.
     */
    public static void enterActivity(Context context, int updates) {
        Intent intent = new Intent();
        intent.setClass(context, MsgToolActivity.class);
        intent.putExtra("updates", updates);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_tool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initLogic, because the first load uses loadingView.
        getIntentData();
        initUI();
        initLogic();
        setLisenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the controller for data and redraws the list whether that succeeds or
        // fails; the adapter stays null until the first load result arrives.
        MsgToolController.getInstance().requestReceiveData(new MsgToolController.ResultCallBack() {
            @Override
            public void onSuccess() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getIntentData() {
        updates = getIntent().getIntExtra("updates", 0);
    }


    /**
     * 初始化数据
     */
    private void initLogic() {
        loadAllIfNotUnreadDataButLoadUnreadIfHasUnread();
        MessageController.getInstance().removeLegacyCallback(this);
    }

    /**
     * 初始化UI
     */
    private void initUI() {

        titleBarCommon.setLeftAndRightClickListeners(new MsgToolActivity$1(this), null);

        titleBarCommon.setRightText("设置");
        titleBarCommon.setRightClickListener(new MsgToolActivity$2(this));

        loadingView = findViewById(R.id.loadingView);
        listView = findViewById(R.id.listView);
        mListViewHeader = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.header_youma, null);
        // Guards against adding the header twice.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(mListViewHeader);
        }
    }

    private void setLisenter() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                // Starts an earlier-page load only when scrolling stops at the very top, no load
                // is running, paging is still on and the list is not empty, since loadMoreUP reads
                // its first row.
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !bLoading &&
                        MsgToolActivity.this.firstVisibleIndex == 0 && listToolTips.size() > 0 && isNeedLoadMore) {
                    loadMoreUP();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                MsgToolActivity.this.firstVisibleIndex = firstVisibleItem;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageController.getInstance().cleanShowActivity2();
        MessageController.getInstance().removeLegacyCallback(this);
        if (isRecvPushData) {
            EventBus.getDefault().post(new MessageTypeEvent(MessageType.MSG_TOOL));
        }
    }

    public void loadAllIfNotUnreadDataButLoadUnreadIfHasUnread() {
        // An empty list shows the loading state; otherwise the existing rows stay visible while
        // the full reload runs.
        if (listToolTips.size() == 0) {
            loadingView.setStatus(this, 111101);
        } else {
            loadingView.hide();
        }
        MsgToolController.getInstance().loadAllToolMessage(getApplicationContext());
    }

    public void loadMoreUP() {
        if (bLoading) {
            return;
        }

        bLoading = true;
        // Re-attaches the header if a previous result removed it.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(mListViewHeader);
        }

        // The first row's updated date is the cursor for the next page, so the list must be
        // non-empty here.
        String updated_date = listToolTips.get(0).getUpdated_date();
        MsgToolController.getInstance().loadMoreToolMessage(getApplicationContext(), updated_date);
    }

    public void onLoadResult(MsgToolResultEvent event) {
        try {
            List<MessageAdapterModel> lstNewMessages = event.getAdapterModels();
            // A null list counts as no result: the empty or list state is refreshed and the page
            // lock is released.
            if (lstNewMessages == null) {
                handleNoResult();
                bLoading = false;
                return;
            }
            if (!event.isAppend()) {
                listToolTips.clear();
                // A full load replaces the list. A model is kept only if it has a title, with
                // msg_title used when title is null, and non-empty content. For example, title
                // null, msg_title "Tip" and content "Hi" is kept, while an empty content drops the
                // row.
                for (MessageAdapterModel model : lstNewMessages) {
                    String title = model.getTitle();
                    if (StringUtils.isNull(title)) {
                        title = model.getMsg_title();
                    }

                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(model.getContent())) {
                        listToolTips.add(model);
                    }
                }
                updateAdapter();
                // Jumps to the last row after a full load.
                listView.setSelection(listToolTips.size() - 1);
            } else {
                // An empty page turns off further paging.
                if (lstNewMessages == null || lstNewMessages.size() == 0) {
                    isNeedLoadMore = false;
                }
                // for loading-more section
                listView.removeHeaderView(mListViewHeader);
                // Each kept model is inserted at index 0, so a page [A, B, C] ends up as C, B, A
                // ahead of the existing rows.
                for (MessageAdapterModel model : lstNewMessages) {
                    String title = model.getTitle();
                    if (StringUtils.isNull(title)) {
                        title = model.getMsg_title();
                    }

                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(model.getContent())) {
                        listToolTips.add(0, model);
                    }
                }
                updateAdapter();
                listView.setSelection(listToolTips.size() - 1);
            }

            // A result without more pages ends paging and drops the header.
            if (!event.isHasMore()) {
                isNeedLoadMore = false;
                listView.removeHeaderView(mListViewHeader);
            }

            bLoading = false;

            // Runs after every result, so the empty message or the list is shown to match the
            // final row count.
            handleNoResult();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleNoResult() {
        // Whenever rows exist the header is removed, so loadMoreUP must re-add it before each
        // page.
        if (listToolTips == null || listToolTips.size() == 0) {
            loadingView.setContent(this, 20200001, "暂时没有消息哦");
        } else {
            loadingView.hide();
            listView.removeHeaderView(mListViewHeader);
        }
    }

    /**
     * 刷新界面
     */
    public void updateAdapter() {
        if (mAdapter == null) {
            mAdapter = new MsgToolAdapter(this, listToolTips);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        if (titleBarCommon != null) {
            // The title uses the service notify title if one is set. Otherwise it is a fixed
            // default for an empty list or the last row's name, and a profile sync may later
            // replace it with a service title that has become available.
            String serviceNotifyTitle = MiniToolUtil.getServiceNotifyTitle();
            if (!TextUtils.isEmpty(serviceNotifyTitle)) {
                titleBarCommon.setTitle(serviceNotifyTitle);
            } else {
                if (listToolTips == null || listToolTips.size() == 0) {
                    titleBarCommon.setTitle("百宝柚");
                } else {
                    MessageModel officeMessage = listToolTips.get(listToolTips.size() - 1);
                    titleBarCommon.setTitle(officeMessage.getName());
                }
                MiniToolUtil.obtainInstance(AppContextHolder.getContext()).syncProfileName(new CallBackListener() {
                    @Override
                    public void OnCallBack(Object object) {
                        // Only a non-null sync result together with a non-empty service title
                        // changes the title.
                        if (object != null) {
                            String serviceNotifyTitle = MiniToolUtil.getServiceNotifyTitle();
                            if (!TextUtils.isEmpty(serviceNotifyTitle)) {
                                titleBarCommon.setTitle(serviceNotifyTitle);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onResult(Object o) {
        isRecvPushData = true;
    }

    /**
     * Subscribers run on the main thread, so each may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniToolDBClearEvent(MiniToolDBClearEvent event) {
        // A database clear triggers a full reload.
        loadAllIfNotUnreadDataButLoadUnreadIfHasUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniToolPetInfoEvent(MiniToolPetInfoEvent event) {
        MiniToolUtil.obtainInstance(AppContextHolder.getContext());
        String serviceNotifyTitle = MiniToolUtil.getServiceNotifyTitle();
        if (!TextUtils.isEmpty(serviceNotifyTitle) && titleBarCommon != null) {
            titleBarCommon.setTitle(serviceNotifyTitle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgToolResultEvent(MsgToolResultEvent event) {
        onLoadResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishXiaoyouziActivityEvent(FinishXiaoyouziActivityEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniToolPetAdoptEvent(MiniToolPetAdoptEvent event) {
        // The title is refreshed only after the profile sync calls back, whatever the callback
        // passes.
        MiniToolUtil.obtainInstance(AppContextHolder.getContext()).syncProfileName(new CallBackListener() {
            @Override
            public void OnCallBack(Object object) {
                updateTitle();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPetSettingEvent(PetSettingEvent event) {
        updateTitle();
    }

    private void updateTitle() {
        // An empty service title leaves the current title untouched.
        String serviceNotifyTitle = MiniToolUtil.getServiceNotifyTitle();
        if (!TextUtils.isEmpty(serviceNotifyTitle)) {
            titleBarCommon.setTitle(serviceNotifyTitle);
        }
    }
}
