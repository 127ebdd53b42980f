/*
 * Shows the message list screen by merging stored message models and ad models (each CRModel
 * wrapped in a MessageAdapterModel) into messageList and displaying them in a SwipeMenuListView.
 * onActivityCreated binds the views, then loadData queries messages on an IO task.
 * onMessageListLoaded merges the result with adList, and loadOfficialAccountInfo ends, directly or
 * through refreshOfficialAccountNames, in setupAdapter and refreshList. EventBus subscribers
 * reload the list or patch single items; onRetry marks all items read and hideLoading deletes the
 * selected ones, and both post events that trigger a reload. Clicks here and in the helper
 * listener classes go through AspectJFix around advice before reaching the static handle methods.
 */
package com.oblatia.message.ui.msg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.crsdk.listener.FetchCRListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.MessageCRTool;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.statusbar.GrayTitleBarAndStatusBarManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.app.common.event.NewRelationEvent;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.message.MessageAdapterRegistry;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageEventController;
import com.oblatia.message.MessageUnreadController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.OfficialAccountModel;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.message.permission.PermissionPrefUtil;
import com.oblatia.message.summer.IAppMessageStub;
import com.oblatia.message.swipemenulistview.SwipeMenu;
import com.oblatia.message.swipemenulistview.SwipeMenuCreator;
import com.oblatia.message.swipemenulistview.SwipeMenuItem;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.message.util.GaHelper;
import com.oblatia.message.util.MessageSorter;
import com.oblatia.message.util.MiniToolUtil;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import db.LoginStatusUtil;
import constants.MessageType;
import app.AppContextHolder;
import callback.ResultCallback;
import events.CommunityNoticeEvent;
import events.FinishMessageActivityEvent;
import events.MessageListEvent;
import events.MessageUpdateEvent;
import event.MiniToolDBClearEvent;
import msgevent.NotifyMessageAdapterDataChangedEvent;
import event.UpdateMessageItemEvent;
import msgevent.UpdateMessageItemReadEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends TorneViaFragment implements View.OnClickListener, MessageAdapter.OnItemDeleteListener, MessageListView {
    private static final String LOG_TAG = "MessageFragment";
    /**
     * Assigned in the static block and shared by every instance's onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private View rootView;
    private Activity activity;
    /**
     * The loading view, list view and adapter are package-private because the helper listener
     * classes in this package read them directly.
     */
    LoadingView loadingView;
    SwipeMenuListView listView;
    /**
     * Updated on every scroll event to the index of the last visible row.
     */
    private int lastVisibleItem = 0;
    MessageAdapter adapter;
    /**
     * Holds both message and ad models. It is handed to the adapter when the adapter is created
     * and rebuilt in place, never reassigned, by onMessageListLoaded.
     */
    private List<MessageAdapterModel> messageList = new ArrayList<MessageAdapterModel>();
    private View headerView;
    private MessageHeadHelper headerHelper;
    private boolean loadingMore = false;
    // ad
    private List<MessageAdapterModel> adList = new ArrayList<>();
    /**
     * Guards loadAd so ads are requested at most once per fragment instance.
     */
    private boolean adLoaded = false;

    private RelativeLayout notificationLayout;
    private ImageView closeImage;
    private TextView openSettingsText;

    static {
        initJoinPoints();
    }

    /**
     * Leaves edit mode: clears every selection, turns edit mode off, records the currently visible
     * range of rows in the adapter and makes the left title icon visible. It needs adapter and
     * listView to be set.
     */
    private void saveStateAndHideLeftIcon() {
        MessageController.getInstance().selectAll(messageList, false);
        adapter.setAnimateScroll(true);
        adapter.setEditMode(false);
        adapter.setVisibleEnd(listView.getLastVisiblePosition());
        adapter.setVisibleStart(listView.getFirstVisiblePosition());
        titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates and binds the adapter, starts the ad request and, if the service
     * notify title is still empty, syncs the profile name and refreshes the list when that
     * finishes. Later calls only refresh the existing adapter.
     */
    private void setupAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity(), messageList);
            adapter.setAnimateScroll(false);
            adapter.setDeleteListener(this);
            listView.setAdapter(adapter);
            listView.setOnItemViewCreateListener(adapter);
            loadAd();
            MiniToolUtil.obtainInstance(AppContextHolder.getContext());
            if (TextUtils.isEmpty(MiniToolUtil.getServiceNotifyTitle())) {
                MiniToolUtil.obtainInstance(AppContextHolder.getContext()).syncProfileName((new CallBackListener() {
                    @Override
                    public void OnCallBack(Object obj) {
                        // The adapter is checked again because the callback may arrive after the
                        // adapter field changes.
                        if (obj != null && adapter != null) {
                            notifyAdapterChanged();
                        }
                    }
                }));
            }
        } else {
            adapter.setAnimateScroll(false);
            notifyAdapterChanged();
        }
        adapter.setSelectionListener(new ResultCallback() {
            @Override
            public void onResult(Object data) {

            }
        });
        // Runs on every call, after the adapter is guaranteed to exist, which updateHeaderCount
        // relies on.
        MessageController.getInstance().clearCache();
        updateHeaderCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached early because the background tasks later use activity.getApplicationContext().
        activity = getActivity();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Counts finished delete callbacks in hideLoading. hideLoading resets it before each batch
     * because the field outlives a single deletion.
     */
    private int readCounter;

    /**
     * Updates the first listed item whose type matches: the follow type changes the nested
     * dynamic-follow item, and every other type changes the model itself. The screen is refreshed
     * at once and the change is written to the database afterwards on an IO task. If no item
     * matches, nothing is written.
     */
    private void updateItemContent(final int type, final String content, final String updateTime) {
        try {
            MessageAdapterModel target = null;
            if (type == MessageType.TYPE_DYNAMIC_FOLLOW) {
                for (MessageAdapterModel model : messageList) {
                    if (model.getMessageDO().getType() != type) {
                        continue;
                    }
                    model.getMessageItemDynamicFollow().setContent(content);
                    model.getMessageItemDynamicFollow().setUpdate_time(updateTime);
                    notifyAdapterChanged();
                    target = model;
                    break;
                }
                // Leaving early when nothing matched avoids a database write for an item that is
                // not listed.
                if (target == null)
                    return;
                // Copied into a final local so the anonymous task can capture it.
                final MessageAdapterModel finalTarget = target;
                TaskGroupHelper.addTaskForIOMsg(activity.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // 更新数据库
                        return MessageController.getInstance().updateRelationContent(finalTarget, content, updateTime);
                    }

                    @Override
                    public void onFinish(final Object obj) {
                        // The task returns a Boolean from the controller; onFinish only logs
                        // success or failure and changes nothing on screen.
                        boolean result = (boolean) obj;
                        if (result) {
                            Logger2.debug(LOG_TAG, "更新数据库成功");
                        } else {
                            Logger2.error(LOG_TAG, "更新数据库失败");
                        }
                    }

                });
            } else {
                for (MessageAdapterModel model : messageList) {
                    if (model.getMessageDO().getType() != type) {
                        continue;
                    }
                    model.setContent(content);
                    model.setUpdated_date(updateTime);
                    notifyAdapterChanged();
                    target = model;
                    break;
                }
                if (target == null)
                    return;
                final MessageAdapterModel finalTarget = target;
                TaskGroupHelper.addTaskForIOMsg(activity.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // 更新数据库
                        return MessageController.getInstance().updateMessageContent(finalTarget,
                                content, updateTime);
                    }

                    @Override
                    public void onFinish(final Object obj) {
                        // Only logs the outcome; the item shown on screen was already updated
                        // before the task ran.
                        boolean result = (boolean) obj;
                        if (result) {
                            Logger2.debug(LOG_TAG, "更新数据库成功");
                        } else {
                            Logger2.error(LOG_TAG, "更新数据库失败");
                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signature describes the fragment's own onClick(View), and onClick passes it to makeJP.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MessageFragment.java", MessageFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.msg.MessageFragment", "android.view.View", "view", "", "void"), 823);
    }

    private void initUI(View view) {
        try {
            // headerHelper must exist before refreshList, because refreshList reads
            // headerHelper.getOffset().
            headerHelper = new MessageHeadHelper();
            // Called before the views are bound; refreshList only touches the title bar and
            // headerHelper.
            this.refreshList();
            loadingView = (LoadingView) view.findViewById(R.id.loadingView);
            listView = (SwipeMenuListView) view.findViewById(R.id.pulllistview);
            // Installs the swipe menu creator, so it must run after listView is found.
            showError();

            notificationLayout = (RelativeLayout) view.findViewById(R.id.rl_notification);
            closeImage = (ImageView) view.findViewById(R.id.iv_close);
            openSettingsText = (TextView) view.findViewById(R.id.tv_goto_open);
            // The header row is added only in this case. Without it, headerView stays null and
            // list positions are not shifted by one.
            if (ProtocolInterpreter.getDefault().create(IAppMessageStub.class).isShowPersionPage()) {
                headerView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.item_message_head, null);
                listView.addHeaderView(headerView);
                headerHelper.bindView(headerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current time when the string is empty or cannot be parsed. The single-letter
     * month and day fields also accept values without a leading zero.
     */
    private Calendar parseCalendar(String msgDate) {
        Calendar toCalendar = Calendar.getInstance();
        try {
            if (StringUtils.isNotEmpty(msgDate)) {
                Date toDate;
                toDate = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(msgDate);
                toCalendar.setTime(toDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCalendar;
    }

    /**
     * synchronized because it rebuilds the shared messageList.
     */
    private synchronized void onMessageListLoaded(Object obj) {
        try {
            List<MessageAdapterModel> beanList = null;
            if (obj != null) {
                beanList = (List<MessageAdapterModel>) obj;
            }
            // A null result is treated as an empty list, so the branches below never see null.
            if (beanList == null) {
                beanList = new ArrayList<MessageAdapterModel>();
                Logger2.info(LOG_TAG, "查询消息列表大小为：" + "空");
            } else {
                Logger2.info(LOG_TAG, "查询消息列表大小为：" + "不空:" + beanList.size());
                List<MessageAdapterModel> resultList = new ArrayList<>();
                for (MessageAdapterModel item : beanList) {
                    resultList.add(item);
                }
                beanList.clear();
                beanList.addAll(resultList);
            }
            Logger2.info(LOG_TAG, "查询消息列表大小为：" + beanList.size());

            // When the screen is empty, this pre-fill lets showEmpty give each ad in adList a
            // calendar relative to its neighbouring messages. The list is then rebuilt below, but
            // the ad models are the same objects, so the calendars they got here remain and the
            // sort places the ads.
            if (messageList.isEmpty() && !beanList.isEmpty() && !adList.isEmpty()) {
                messageList.addAll(beanList);
                showEmpty();
            }

            // No messages at all: with the header page shown, status 0 keeps the header visible;
            // otherwise status 20200001 carries the no-message text. Ads alone are not listed in
            // this branch.
            if (messageList.isEmpty() && beanList.isEmpty()) {
                if (ProtocolInterpreter.getDefault().create(IAppMessageStub.class).isShowPersionPage()) {
                    loadingView.setStatus(0);
                } else {
                    loadingView.setStatus(20200001, DynamicLangController.getPluginString(R.string.Seeyou_Mine_not_message));
                }
                SkinManager2.getInstance()
                        .setImageDrawable(loadingView.getImageView(), R.drawable.message_no_comment);
            } else {
                // Rebuilt as ads first, then messages. It is sorted by calendar only when ads
                // exist, so a list without ads keeps the order the query returned.
                messageList.clear();
                messageList.addAll(adList);
                messageList.addAll(beanList);

                if (!adList.isEmpty()) {
                    MessageSorter.sortByCalendar(messageList, false);
                }
                loadingView.setStatus(0);
            }

            // 刷新官方账号名字
            refreshOfficialAccountNames();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initUI to have bound closeImage, openSettingsText, listView and loadingView.
     */
    private void setListener() {
        closeImage.setOnClickListener(this);
        openSettingsText.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                int lastItem = MessageFragment.this.adapter.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (!loadingMore && lastVisibleItem == lastItem) {
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index of the last visible row. For example, first visible 2 with 6 visible rows
                // gives 2 - 1 + 6 = 7.
                lastVisibleItem = firstVisibleItem - 1
                        + visibleItemCount;
            }
        });

        // A tap on the loading view reloads only in one status; see handleRetryClick.
        loadingView.setOnClickListener(new MessageFragment$RetryClickListener(this));
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(View view, int position, SwipeMenu menu, int index) {
                // Only the delete item is ever added in showError, so index 0 is the only menu
                // item that can occur.
                switch (index) {
                    case 0:
                        adapter.deleteAt(position);
                        break;
                    case 1:
                        break;
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new MessageFragment$ItemClickListener(this));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Uses the same header shift as item clicks: with a header, position 1 becomes
                    // adapter index 0.
                    adapter.onPositionChanged(listView.getHeaderViewsCount() != 0 ? position - 1 : position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so Android does not also deliver an item
                // click for it.
                return true;
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Kept for onActivityCreated, which runs initUI on it.
        rootView = view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_message;
    }

    private void showContent() {
        // Status 0 is the value used throughout whenever content is to be shown.
        loadingView.setStatus(0);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initUI binds the views that loadData and setListener use, and activity is
        // refreshed before loadData reads its application context.
        initUI(rootView);
        activity = getActivity();
        loadData();
        setListener();
    }

    /**
     * 刷新官方账号信息
     */
    private void refreshOfficialAccountNames() {
        TaskGroupHelper.addTaskForIOMsg(activity.getApplicationContext(), "change_model_", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                ArrayList<OfficialAccountModel> officialAccountModels = MiniToolUtil.getCachedOfficialAccounts();
                // With no cached accounts the loop is skipped, but onFinish still sets up the
                // adapter.
                if (officialAccountModels != null && officialAccountModels.size() > 0) {
                    for (int listIndex = 0; listIndex < messageList.size(); listIndex++) {
                        MessageAdapterModel messageModel = messageList.get(listIndex);
                        for (int accountIndex = 0; accountIndex < officialAccountModels.size(); accountIndex++) {
                            OfficialAccountModel accountModel = officialAccountModels.get(accountIndex);
                            if (messageModel.getMessageDO().getType() == accountModel.key) {
                                // The language is read again for every match; it selects the entry
                                // of the account's name map.
                                String lang = ProtocolInterpreter.getDefault().create(IAppMessageStub.class).getCLang();
                                String title = accountModel.name.get(lang);
                                if (!StringUtils.isEmpty(title)) {
                                    messageModel.setName(title);
                                }
                                if (!StringUtils.isEmpty(accountModel.icon)) {
                                    messageModel.getMessageDO().setIcon(accountModel.icon);
                                }
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                try {
                    listView.setVisibility(View.VISIBLE);
                    setupAdapter();
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Wraps each fetched CRModel in a model and appends it to adList. If messages are already
     * listed, showEmpty places the ads among them now and the list is re-sorted; otherwise the ads
     * wait in adList until onMessageListLoaded merges them.
     */
    private void onAdListFetched(List<CRModel> crModels) {
        for (CRModel model : crModels) {
            MessageAdapterModel adModel = new MessageAdapterModel();
            adModel.setObject(model);
            adList.add(adModel);
        }

        // showEmpty returns at once on an empty list, so this check only skips a call that would
        // do nothing.
        if (!messageList.isEmpty()) {
            showEmpty();
        }

        if (!adList.isEmpty()) {
            MessageSorter.sortByCalendar(messageList, false);
            notifyAdapterChanged();
        }
    }

    /**
     * 加载对应语言官方账号信息
     */
    private void loadOfficialAccountInfo() {
        MiniToolUtil mMiniToolUtil = MiniToolUtil.obtainInstance(AppContextHolder.getContext());
        mMiniToolUtil
                .syncLanguage(new CallBackListener() {
                    @Override
                    public void OnCallBack(Object obj) {
                        // The instanceof check makes a null or non-Boolean result take the direct
                        // path instead of failing on the cast.
                        if (obj instanceof Boolean && (boolean) obj) {
                            refreshOfficialAccountNames();
                        } else {
                            try {
                                listView.setVisibility(View.VISIBLE);
                                setupAdapter();
                                refreshList();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Events can arrive before setupAdapter has created the adapter, so a null adapter is skipped.
     */
    private void notifyAdapterChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        try {
            // Passes the static part prepared in initJoinPoints; args follows the parameter order
            // of handleClick.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] args = new Object[]{this, v, joinPoint};
            aspect.aroundOnClick(new MessageFragmentViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches by view id. The close icon stores the current time as the notify time, sends an
     * analytics event and hides the notification banner. The open text opens the settings screen
     * with the app name and sends another analytics event. Any other id is ignored.
     */
    static final void handleClick(MessageFragment fragment, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            PermissionPrefUtil.setMessageNotifyTime(Calendar.getInstance().getTimeInMillis());
            GaHelper.getInstance().sendEventGa("tz_tpgb", "2");
            fragment.notificationLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_goto_open) {
            LoginStatusUtil.openSettings(fragment.activity, DynamicLangController.getPluginString(R.string.app_name));
            GaHelper.getInstance().sendEventGa("tz_tpqkq", "2");
        }
    }

    /**
     * Passes the adapter's item count to the header. It needs a non-null adapter, which
     * setupAdapter, its only caller shown, guarantees.
     */
    private void updateHeaderCount() {
        if (headerHelper != null) {
            int listSize = adapter.getCount();
            headerHelper.updateBackground(listSize);
        }
    }

    /**
     * Offers to delete the selected items. Ad items are collected both as models and as CRModels,
     * base items by their base model, and every selected item goes into 'selected'. It returns
     * without a dialog when the list or adapter is missing or nothing is selected.
     */
    @Override
    public void hideLoading() {
        if (messageList == null || messageList.size() == 0 || adapter == null) {
            return;
        }

        final List<MessageAdapterModel> selected = new ArrayList<MessageAdapterModel>();
        final List<MessageAdapterModel> adModels = new ArrayList<>();
        final List<CRModel> crModels = new ArrayList<>();
        final List baseModels = new ArrayList<>();

        for (MessageAdapterModel model : messageList) {
            if (model.isSelect()) {
                if (model.getObject() != null) {
                    adModels.add(model);
                    crModels.add((CRModel) model.getObject());
                } else if (model.getMessageBaseModel() != null) {
                    baseModels.add(model.getMessageBaseModel());
                }
                selected.add(model);
            }
        }

        if (selected.size() == 0)
            return;

        List<BottomDialogItem> items = new ArrayList<>();
        BottomDialogItem deleteItem = new BottomDialogItem();
        deleteItem.title = "删除";
        items.add(deleteItem);
        BottomDialog bottomDialog = new BottomDialog(activity, items);
        bottomDialog.setTitle("是否删除选中内容");
        bottomDialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int which, String itemText) {
                switch (which) {
                    case 0:
                        // On confirm, the background part removes the ad records, updates the
                        // registry with the base models and drops each ad from adList through
                        // onItemDeleted.
                        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                            @Override
                            public Object onExcute() {
                                MessageCRTool.onRemove(crModels);

                                MessageAdapterRegistry.getInstance().updateItems(baseModels);

                                for (MessageAdapterModel item : adModels) {
                                    onItemDeleted(item);
                                }

                                return null;
                            }

                            @Override
                            public void onFinish(Object obj) {
                                final int count = selected.size();
                                // Reset before the loop because the counter is a field shared with
                                // earlier deletions.
                                readCounter = 0;
                                for (int i = 0; i < count; i++) {
                                    MessageAdapterModel item = selected.get(i);
                                    MessageController.getInstance().deleteMessage2(item, false, new ResultCallback() {
                                        @Override
                                        public void onResult(Object data) {
                                            readCounter++;
                                            // The event is posted once, when the last callback
                                            // arrives; with 3 selected items the third callback
                                            // posts it. If a callback never arrives, the event is
                                            // never posted and onDeleteMessageEvent does not run.
                                            if (readCounter == count) {
                                                EventBus.getDefault().post(new CommunityNoticeEvent(null));
                                            }
                                        }
                                    });

                                }
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * Expects an ad item whose object is a CRModel. It removes the first ad in adList with the
     * same planid and reloads the list; if none matches, nothing reloads.
     */
    @Override
    public void onItemDeleted(MessageAdapterModel item) {
        String planid = ((CRModel) item.getObject()).planid;
        for (MessageAdapterModel otherItem : adList) {
            if (((CRModel) otherItem.getObject()).planid.equals(planid)) {
                adList.remove(otherItem);
                loadData();
                // The break must directly follow the removal: continuing the for-each after
                // changing adList would throw ConcurrentModificationException.
                break;
            }
        }
    }

    @Override
    public void showError() {
        // Only the delete item is added, so swipe index 0 in onMenuItemClick always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The mark-as-read item is built but not added to the menu.
                SwipeMenuItem markItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                markItem.setIcon(new ColorDrawable(SkinManager2.getInstance().getColor(R.color.black_d)));
                markItem.setHeight(DeviceUtils2.dpToPx(getActivity().getApplicationContext(), 88.0f));
                markItem.setTitle("标为已读");
                markItem.setWidth(16);
                markItem.setTitleSize(1.0f);
                markItem.setTitleColor(getResources().getColor(R.color.white_a));
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setIcon(new ColorDrawable(SkinManager2.getInstance().getColor(R.color.red_d)));
                // The delete item's height is 60 dp converted to pixels for the current display.
                deleteItem.setHeight(DeviceUtils2.dpToPx(getActivity().getApplicationContext(), 60.0f));
                deleteItem.setWidth(16);
                deleteItem.setTitleSize(1.0f);
                deleteItem.setTitleColor(getResources().getColor(R.color.white_a));
                deleteItem.setBackgroundRes(R.drawable.message_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
    }


    /**
     * Reloads the list. This is called at start-up, from several events and after an ad is
     * removed.
     */
    @Override
    public void loadData() {
        try {
            Logger2.info(LOG_TAG, "查询消息列表大小为 loadData()");
            // If items are already listed, the list stays visible while the reload runs instead of
            // showing the loading state.
            if (messageList.size() != 0) {
                loadingView.setStatus(0);
                listView.setVisibility(View.VISIBLE);
            }
            TaskGroupHelper.addTaskForIOMsg(activity.getApplicationContext(), "get-message-info-for-message-fragment", new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    // buildHeadModel returns a MessageListEvent whose data is the list of models
                    // handed to onMessageListLoaded.
                    return MessageController.getInstance().buildHeadModel();
                }

                @Override
                public void onFinish(Object obj) {
                    try {
                        MessageListEvent dataResult = (MessageListEvent) obj;
                        onMessageListLoaded(dataResult.getData());
                        // Called after onMessageListLoaded, so the account names are applied to
                        // the freshly merged list.
                        loadOfficialAccountInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd() {
        // The flag is set before the request, so a second call made while the request is still
        // pending does not start another.
        if (!adLoaded) {
            adLoaded = true;
            // The fragment's hashCode is the key of the ad request; onDestroyView passes the same
            // key to cleanAd.
            MessageCRTool.loadAd(getActivity(), this.hashCode(), new FetchCRListener() {
                @Override
                public void onFetch(List<CRModel> adList) {
                    Logger2.error("myTest", "list = " + adList.size());
                    onAdListFetched(adList);
                }
            });
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @TargetApi(11)
    public void refreshList() {
        try {
            // Reads headerHelper, so initUI must have created it; an earlier call would throw and
            // be caught below.
            boolean hasContent = messageList.size() > 0 || headerHelper.getOffset() > 0;
            GrayTitleBarAndStatusBarManager.INSTANCE.applyTitleBarColor(getActivity(), titleBarCommon, getResources().getColor(com.oblatia.framework.ui.R.color.black_f));
            titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.seeyou_message));

            SkinManager2.getInstance().setImageDrawable(titleBarCommon.getIvRight(), R.drawable.news_clear);
            titleBarCommon.getIvRight().setVisibility(View.GONE);
            // The listeners are recreated on every call and replace the previous ones.
            titleBarCommon.setLeftClickListener(new MessageFragment$BackClickListener(this));
            titleBarCommon.getIvRight().setOnClickListener(new MessageFragment$MarkReadClickListener(this));
            // The right icon is half transparent when there are neither items nor a header offset.
            // It is set GONE above, so the alpha matters only where it is shown again.
            if (hasContent) {
                titleBarCommon.getIvRight().setAlpha(1);
            } else {
                titleBarCommon.getIvRight().setAlpha(0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRelationEvent(NewRelationEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageEvent(MessageUpdateEvent event) {
        // onRetry posts this event after marking everything read, so marking read also reloads the
        // list here.
        loadData();
        if (headerHelper != null)
            headerHelper.refreshCounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageItemEvent(UpdateMessageItemEvent event) {
        try {
            String content = event.getContent();
            String updateTime = event.getUpdateTime();
            updateItemContent(event.getType(), content, updateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageItemRead(UpdateMessageItemReadEvent cb) {
        try {
            // Marks only the first item with both the same type and the same topic id; a null
            // adapter throws and the exception is printed.
            for (MessageAdapterModel item : messageList) {
                if (item.getMessageDO().getType() != cb.getType()) {
                    continue;
                }
                if (item.getTopic_id() != cb.getTopicId()) {
                    continue;
                }
                adapter.markAsRead(item);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMessageAdapterDataChangedEvent(NotifyMessageAdapterDataChangedEvent event) {
        notifyAdapterChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishMessageActvityEvent(FinishMessageActivityEvent event) {
        getActivity().finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiniToolDBClearEvent(MiniToolDBClearEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMessageEvent(CommunityNoticeEvent event) {
        loadData();
        // Posted by hideLoading once every delete callback has returned; the screen reloads and
        // leaves edit mode.
        saveStateAndHideLeftIcon();
        ExtendOperationDispatcher.getInstance().dispatch(-701, null);
        MessageEventController.getInstance().registerUnreadListener();
    }

    @Override
    public void onDestroyView() {
        // Releases the ad resources under the same hashCode key used by loadAd, before the view is
        // torn down.
        MessageCRTool.cleanAd(this.hashCode(), listView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.info(LOG_TAG, "--------->onStop");
        // The controller is paused with false after stop and pause, and with true in onResume.
        MessageController.getInstance().setPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(LOG_TAG, "------>onPause");
        MessageController.getInstance().setPaused(false);

    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            Logger2.info(LOG_TAG, "-->onResume");
            // Set to true while this screen is resumed.
            MessageController.getInstance().setPaused(true);
            NotifycationController.getInstance().cancelTypedNotifications();
            // The banner is hidden in both branches; the check only decides whether the analytics
            // event is sent.
            if (PermissionDialogHelper.getInstance().canShow24HourDialog(activity)) {
                notificationLayout.setVisibility(View.GONE);
                GaHelper.getInstance().sendEventGa("tz_tpqkq", "1");
            } else {
                notificationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts every ad of adList into messageList and gives it a calendar derived from a
     * neighbouring item's update time. It does nothing on an empty list, and the final sort by
     * calendar places the ads.
     */
    @Override
    public void showEmpty() {
        if (messageList.size() == 0) {
            return;
        }
        for (int adIndex = 0; adIndex < adList.size(); adIndex++) {
            try {
                MessageAdapterModel adModel = adList.get(adIndex);
                int position = MessageCRTool.getPosition((CRModel) adModel.getObject());
                Calendar newCalendar;
                // Read again for each ad because every insertion grows the list, so later
                // positions count the ads already inserted.
                int size = messageList.size();
                // Beyond the end, the ad is appended with a time one second before the last item.
                // For example, with 5 items and position 7 it goes to index 5. The lenient
                // Calendar turns second -1 into second 59 of the previous minute.
                if (position >= size) {
                    MessageAdapterModel item = messageList.get(size - 1);
                    newCalendar = parseCalendar(item.getUpdated_date());
                    newCalendar.set(Calendar.SECOND, newCalendar.get(Calendar.SECOND) - 1);
                } else if (position == 0) {
                    MessageAdapterModel item = messageList.get(0);
                    newCalendar = parseCalendar(item.getUpdated_date());
                    if (MessageCRTool.isEditable((CRModel) (adModel.getObject()))) {
                        // At the top, an editable ad gets three seconds more than the first item,
                        // and any other ad one month more.
                        newCalendar.set(Calendar.SECOND, newCalendar.get(Calendar.SECOND) + 3);
                    } else {
                        // Message Calendar + 1M
                        newCalendar.set(Calendar.MONTH, newCalendar.get(Calendar.MONTH) + 1);
                    }
                } else if (position == 1) {
                    // At position 1 with a non-editable ad already first, the ad gets one second
                    // more than the item at index 1. Otherwise it gets one second less than the
                    // item at index 0.
                    MessageAdapterModel item = messageList.get(position - 1);
                    if (item.getObject() != null && !MessageCRTool.isEditable((CRModel) item.getObject())) {
                        // Message Calendar + 1s
                        MessageAdapterModel item2 = messageList.get(position);
                        newCalendar = parseCalendar(item2.getUpdated_date());
                        newCalendar.set(Calendar.SECOND, newCalendar.get(Calendar.SECOND) + 1);
                    } else {
                        item = messageList.get(position - 1);
                        newCalendar = parseCalendar(item.getUpdated_date());
                        newCalendar.set(Calendar.SECOND, newCalendar.get(Calendar.SECOND) - 1);
                    }
                } else {
                    // Gets one second less than the item before it. A negative position makes
                    // get() throw, and that ad is skipped through the catch.
                    MessageAdapterModel item = messageList.get(position - 1);
                    newCalendar = parseCalendar(item.getUpdated_date());
                    newCalendar.set(Calendar.SECOND, newCalendar.get(Calendar.SECOND) - 1);
                }
                adModel.setCalendar(newCalendar);
                // The insertion index is capped at the list size, which matches the append case
                // above.
                messageList.add(position >= size ? size : position, adModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks everything listed as read. Ad items send their planids, base items replace their
     * registry entries, and every other item goes to the controller, after the unread counters are
     * cleared. The outer check needs headerHelper to be non-null.
     */
    @Override
    public void onRetry() {
        if ((messageList != null && messageList.size() != 0) || headerHelper.getOffset() > 0) {
            StatisticsManager.onEvent(activity.getApplicationContext(), "xx-hlwd");

            final List<String> planIds = new ArrayList<>();
            final List baseModels = new ArrayList<>();
            final List<MessageAdapterModel> others = new ArrayList<>();

            for (MessageAdapterModel model : messageList) {
                if (model.getObject() != null) {
                    planIds.add(((CRModel) model.getObject()).planid);
                } else if (model.getMessageBaseModel() != null) {
                    baseModels.add(model.getMessageBaseModel());
                } else {
                    others.add(model);
                }
            }

            // Every model falls into one of the three lists, so they are all empty only when
            // messageList is empty.
            if (others.size() == 0 && planIds.size() == 0 && baseModels.size() == 0 && headerHelper.getOffset() <= 0) {
                return;
            }

            TaskGroupHelper.addTaskForIOMsg(activity.getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    MessageCRTool.setRead(planIds);

                    MessageAdapterRegistry.getInstance().replaceItems(baseModels);

                    MessageUnreadController.getInstance().clearTypeGUpdates();
                    MessageUnreadController.getInstance().clearTypePUpdates();
                    MessageUnreadController.getInstance().clearUserUpdates();
                    // Its Boolean result decides in onFinish whether the UI is updated; on false
                    // nothing changes on screen.
                    return MessageController.getInstance().markMessagesRead(others);
                }

                @Override
                public void onFinish(final Object obj) {
                    boolean b = (boolean) obj;
                    if (b) {
                        saveStateAndHideLeftIcon();
                        // Triggers onUpdateMessageEvent, which reloads the list and refreshes the
                        // header counts.
                        EventBus.getDefault().post(new MessageUpdateEvent(null));
                        ExtendOperationDispatcher.getInstance().dispatch(-701, null);
                        MessageEventController.getInstance().registerUnreadListener();
                        ToastUtils2.showToastSafe(getActivity().getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_message_marked_as_read));
                    }
                }
            });
        }
    }

    // Rethrows a checked throwable from the click aspect without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets any throwable, checked or not, leave onClick unchanged.
        throw (T) thrown;
    }

}
