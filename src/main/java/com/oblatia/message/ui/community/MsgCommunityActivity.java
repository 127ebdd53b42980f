/*
 * Screen listing community broadcast messages in a swipe-menu list, with an edit mode for
 * multi-select. refreshList asks MessageController to load, and the full list is replaced only in
 * onMsgCommunityEvent, which also sets the loading or empty state. The editing flag, shared with
 * the edit-button listener, decides between enterEditMode and closeEdit. These two switch swipe,
 * the bottom bar, the title bar and the adapter's select mode together. Clicks on the activity's
 * own views pass through AspectJFix in onClick before onClickBody dispatches them by view id.
 */
package com.oblatia.message.ui.community;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.CommunityFunctionStub;
import com.oblatia.message.swipemenulistview.SwipeMenu;
import com.oblatia.message.swipemenulistview.SwipeMenuCreator;
import com.oblatia.message.swipemenulistview.SwipeMenuItem;
import com.oblatia.message.swipemenulistview.SwipeMenuListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.CommunityNoticeEvent;
import events.MessageUpdateEvent;
import events.MsgCommunityDelEvent;
import events.MsgCommunityEvent;
import events.MsgCommunityInEvent;

public class MsgCommunityActivity extends TorneViaActivity implements View.OnClickListener {

    /**
     * Intent extra key for the title; getIntent writes it and initUI reads it.
     */
    private static final String TITLE_NAME_KEY = "titleName";
    private LoadingView loadingView;
    private SwipeMenuListView listView;
    private LinearLayout bottomBar;
    private TextView unBroadcastText;
    private TextView deleteText;
    private ImageView checkAllView;
    /**
     * Package-visible, like editing, so the two listener classes can reach them.
     */
    MsgCommunityAdapter adapter;
    /**
     * True between enterEditMode and closeEdit; onBackPressed and the edit button branch on it.
     */
    boolean editing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_msg_community;
    }

    public static void enterActivity(Context mContext, String titleName) {
        Intent intent = getIntent(mContext, titleName);
        mContext.startActivity(intent);
    }

    public static Intent getIntent(Context mContext, String titleName) {
        Intent intent = new Intent(mContext, MsgCommunityActivity.class);
        intent.putExtra(TITLE_NAME_KEY, titleName);
        // FLAG_ACTIVITY_NEW_TASK lets enterActivity start the screen from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI finds listView before initLogic attaches the adapter, and
        // initLogic creates the adapter before setListener calls adapter.setSelectListener, which
        // would fail on a null adapter.
        super.onCreate(savedInstanceState);
        initUI();
        initLogic();
        setListener();
    }

    private void initLogic() {
        adapter = new MsgCommunityAdapter(this);
        listView.setAdapter(adapter);
        // Only the first load shows the loading status; every later refresh passes false.
        refreshList(true);
    }


    private void initUI() {
        titleBarCommon.setTitle(getIntent().getStringExtra(TITLE_NAME_KEY));
        titleBarCommon.setRightText(R.string.edit);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (SwipeMenuListView) findViewById(R.id.msg_community_listv);
        bottomBar = (LinearLayout) findViewById(R.id.msg_community_bottomV);
        // The bottom bar is shown only in edit mode.
        bottomBar.setVisibility(View.GONE);
        checkAllView = (ImageView) findViewById(R.id.ivCheck);
        unBroadcastText = (TextView) findViewById(R.id.tvUnBroadcast);
        deleteText = (TextView) findViewById(R.id.tvDelete);
        setupSwipeMenu();
    }

    private void updateEmptyState() {
        // Acts only on an empty list: it dims the right title text and shows the empty message.
        // onMsgCommunityEvent restores full alpha when messages arrive.
        if (adapter.getCount() == 0) {
            titleBarCommon.getTvRight().setAlpha(0.5f);
            loadingView.setContent(20200001, "暂时没有消息，可以去她她圈订阅哦");
        }
    }

    private void setListener() {
        listView.setOnMenuItemClickListener(
                new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(
                            View v, final int position, SwipeMenu menu, int index) {
                        // getItemAt may yield null, which both branches check before acting.
                        MessageAdapterModel message = adapter.getItemAt(position);
                        // index follows the order items are added in setupSwipeMenu: 0 is
                        // unsubscribe, 1 is delete.
                        switch (index) {
                            case 0: // 退订广播
                                if (message != null) {
                                    List<Integer> list = new ArrayList<>();
                                    // The unsubscribe dialog takes a list, so the single publisher
                                    // is wrapped in one.
                                    list.add(message.getPublisherId());
                                    confirmUnsubscribe(list);
                                }
                                break;

                            case 1: // 删除
                                if (message != null) {
                                    MsgCommunityController.getInstance()
                                            .deleteMessage(
                                                    message,
                                                    true,
                                                    new ObjectCallback() {

                                                        @Override
                                                        public void call(Object object) {
                                                            // The callback carries a Boolean; true means the row
                                                            // can be dropped.
                                                            Boolean bool = (Boolean) object;
                                                            if (bool) {
                                                                ToastUtils2.show(MsgCommunityActivity.this, "删除成功");
                                                                // The row is removed locally by the swiped position
                                                                // instead of reloading, then the empty state is
                                                                // rechecked.
                                                                adapter.removeItem(position);
                                                                updateEmptyState();
                                                            } else {
                                                                ToastUtils2.show(MsgCommunityActivity.this, "删除失败");
                                                            }
                                                        }
                                                    });
                                }
                                break;
                        }
                        return false;
                    }
                });
        listView.setOnItemClickListener(new MsgCommunityActivity$ItemClickListener(this));
        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        // Returning true consumes the long press, so Android does not also deliver
                        // an item click for it.
                        adapter.showDeleteDialog(MsgCommunityActivity.this, position);
                        return true;
                    }
                });
        titleBarCommon
                .getRightTextView()
                .setOnClickListener(new MsgCommunityActivity$EditClickListener(this));
        adapter.setSelectListener(
                new MsgCommunityAdapter.SelectListener() {

                    @Override
                    public void onSelected(boolean selected) {
                        // The check-all icon is recomputed from the whole selection after every
                        // change, not from the selected argument.
                        if (adapter.isAllSelected()) {
                            SkinManager2.getInstance()
                                    .setImageDrawable(checkAllView, R.drawable.apk_ic_all_vote_on);
                            SkinManager2.getInstance().setBackground(checkAllView, R.drawable.apk_press_red_circular);
                        } else {
                            SkinManager2.getInstance()
                                    .setImageDrawable(checkAllView, R.drawable.apk_white_hollow_circular);
                            checkAllView.setBackgroundResource(0);
                        }
                        updateActionButtons();
                    }
                });
        checkAllView.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        unBroadcastText.setOnClickListener(this);
    }

    final void enterEditMode() {
        // editing is set before setSwpieEnable so swiping is turned off while selecting.
        editing = true;
        adapter.setAutoScroll(true);
        adapter.setSelectMode(true);
        // The adapter gets the current visible range together with auto-scroll before the title
        // bar and bottom bar switch.
        adapter.setEndPosition(listView.getLastVisiblePosition());
        adapter.setStartPosition(listView.getFirstVisiblePosition());
        titleBarCommon.getIvLeft().setVisibility(View.GONE);
        // The edit button now reads cancel; a second tap reaches closeEdit through the editing
        // check.
        titleBarCommon.getTvRight().setText(getResources().getString(R.string.cancel));
        bottomBar.setVisibility(View.VISIBLE);
        SkinManager2.getInstance().setBackground(checkAllView, R.drawable.apk_white_hollow_circular);
        listView.setSwpieEnable(!editing);
        updateActionButtons();
    }

    private void confirmUnsubscribe(final List<Integer> publisherIds) {
        // Confirming only sends the publisher ids to CommunityFunctionStub through
        // ProtocolInterpreter; this method neither refreshes the list nor leaves edit mode.
        ConfirmDialog j_ = new ConfirmDialog(MsgCommunityActivity.this, "退订后将不再接收该圈子广播");
        j_.setButtonOkText("确认退订");
        j_.setOnClickListener(
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onOk() {
                        ProtocolInterpreter.getDefault()
                                .create(CommunityFunctionStub.class)
                                .closeBlockBroadcastSwitch(
                                        MsgCommunityActivity.this, publisherIds);
                    }

                    @Override
                    public void onCancle() {}
                });
        j_.show();
    }

    private void confirmDelete() {
        final List<MessageAdapterModel> selected = adapter.getSelectedMessages();
        // No selection means no dialog.
        if (selected.size() == 0) {
            return;
        }
        // The dialog text comes from MessageController, built from the selected messages.
        String message = MessageController.getInstance().buildDeleteTip(selected);
        ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", message);
        confirmDialog.setOnClickListener(
                new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onOk() {
                        final ProgressDialog dialog = ProgressDialogFactory.create(MsgCommunityActivity.this);
                        dialog.show();
                        MsgCommunityController.getInstance()
                                .deleteMessages(
                                        selected,
                                        true,
                                        new ObjectCallback() {

                                            @Override
                                            public void call(Object object) {
                                                // The result object is not inspected: edit mode
                                                // closes, the list reloads without the loading view,
                                                // then the progress dialog is dismissed.
                                                closeEdit();
                                                refreshList(false);
                                                dialog.dismiss();
                                            }
                                        });
                    }

                    @Override
                    public void onCancle() {
                    }
                });
        confirmDialog.setButtonOkText("删除");
        confirmDialog.setButtonCancleText("取消");
        confirmDialog.show();
    }

    /** 设置文字颜色 */
    private void updateActionButtons() {
        // Enabled colours when at least one message in the adapter is selected, greyed otherwise.
        boolean hasSelected =
                MessageController.getInstance().hasSelected(adapter.getMessages());
        if (hasSelected) {
            SkinManager2.getInstance().setTextColor(unBroadcastText, R.color.black_a);
            SkinManager2.getInstance().setTextColor(deleteText, R.color.red_b);
        } else {
            SkinManager2.getInstance().setTextColor(unBroadcastText, R.color.black_d);
            SkinManager2.getInstance().setTextColor(deleteText, R.color.black_d);
        }
    }

    private void setupSwipeMenu() {
        SwipeMenuCreator creator =
                new SwipeMenuCreator() {

                    @Override
                    public void create(SwipeMenu menu) {
                        // The order of addMenuItem calls sets the index that onMenuItemClick
                        // receives.
                        SwipeMenuItem openItem =
                                new SwipeMenuItem(getApplicationContext());
                        openItem.setIcon(new ColorDrawable(SkinManager2.getInstance().getColor(R.color.black_j)));
                        openItem.setHeight(DisplayUtils.dpToPx(getApplicationContext(), 108));
                        openItem.setTitle("退订广播");
                        openItem.setWidth(16);
                        openItem.setTitleSize(1f);
                        openItem.setTitleColor(getResources().getColor(R.color.white_a));
                        menu.addMenuItem(openItem);

                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        deleteItem.setIcon(new ColorDrawable(SkinManager2.getInstance().getColor(R.color.red_d)));
                        deleteItem.setHeight(DisplayUtils.dpToPx(getApplicationContext(), 76));
                        deleteItem.setTitle("删除");
                        deleteItem.setWidth(16);
                        deleteItem.setTitleSize(1f);
                        deleteItem.setTitleColor(getResources().getColor(R.color.white_a));
                        menu.addMenuItem(deleteItem);
                    }
                };
        listView.setMenuCreator(creator);
    }

    private void refreshList(boolean showLoading) {
        // Only the loading status is touched here; the adapter's contents change when a
        // MsgCommunityEvent reaches onMsgCommunityEvent.
        if (showLoading) {
            loadingView.setStatus(111101);
        }
        MessageController.getInstance().loadMsgCommunity(showLoading);
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back leaves edit mode instead of closing the screen.
        if (editing) {
            closeEdit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Selecting is cleared on pause and destroy and set on resume, so this screen holds it
        // true only while resumed.
        MsgCommunityController.getInstance().setSelecting(false);
        super.onDestroy();
    }

    /**
     * Mirror of enterEditMode that also deselects every message. It runs after bulk delete, after
     * a successful mark-as-read, on Back, on a delete event and from the edit button.
     */
    public void closeEdit() {
        adapter.setAutoScroll(true);
        adapter.setSelectMode(false);
        adapter.setEndPosition(listView.getLastVisiblePosition());
        adapter.setStartPosition(listView.getFirstVisiblePosition());
        titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
        titleBarCommon.setRightText(R.string.edit);
        bottomBar.setVisibility(View.GONE);
        // editing is cleared before setSwpieEnable so swiping comes back on.
        editing = false;
        listView.setSwpieEnable(!editing);
        // Deselection runs last, after the adapter has left select mode.
        MessageController.getInstance().selectAll(adapter.getMessages(), false);
    }

    @Override
    protected void onPause() {
        MsgCommunityController.getInstance().setSelecting(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        MsgCommunityController.getInstance().setSelecting(true);
        super.onResume();
    }

    /**
     * Bound to tvUnBroadcast in onClickBody. It runs markAllPublisherRead through TaskGroupHelper
     * and reacts in onFinish only when the result is true; false gives no feedback.
     */
    private void markSelectedAsRead() {
        final List<MessageAdapterModel> selected = adapter.getSelectedMessages();
        // An empty selection schedules no task.
        if (selected.isEmpty()) {
            return;
        }
        TaskGroupHelper.addTaskForIOMsg(
                getApplicationContext(),
                "",
                new TaskGroupHelper.TaskCallback() {

                    @Override
                    public Object onExcute() {
                        return MessageController.getInstance()
                                .markAllPublisherRead(selected);
                    }

                    @Override
                    public void onFinish(Object object) {
                        Boolean bool = (Boolean) object;
                        if (bool) {
                            closeEdit();
                            // MessageUpdateEvent is also the event onUpdateMessageEvent listens
                            // for, which reloads this list.
                            EventBus.getDefault().post(new MessageUpdateEvent(null));
                            ToastUtils2.show(getApplicationContext(),
                                    "已标记为已读");
                        }
                    }
                });
    }


    /**
     * ThreadMode.MAIN delivers these subscribers on the main thread, so they can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCommunityDelEvent(MsgCommunityDelEvent messageDelEvent) {
        closeEdit();
        refreshList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageEvent(MessageUpdateEvent event) {
        refreshList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCommunityEvent(MsgCommunityEvent event) {
        adapter.setMessages(event.messages);
        // A non-empty list clears the loading status and restores the edit button. An empty one
        // first posts CommunityNoticeEvent when hasUnread is false, then shows the empty state.
        if (event.messages.size() > 0) {
            loadingView.setStatus(0);
            titleBarCommon.getTvRight().setAlpha(1f);
        } else {
            if(!event.hasUnread) {
                EventBus.getDefault().post(new CommunityNoticeEvent(null));
            }
            updateEmptyState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCommunityInEvent(MsgCommunityInEvent event) {
        // MessageUpdateEvent is posted for other listeners before this list reloads without the
        // loading view.
        EventBus.getDefault().post(new MessageUpdateEvent(null));
        refreshList(false);
    }


    /**
     * Descriptor for the activity's own onClick, built once in the static block below.
     */
    private static JoinPoint.StaticPart onClickPointcut;


    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        Factory factory = new Factory("MsgCommunityActivity.java", MsgCommunityActivity.class);
        onClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.message.ui.community.MsgCommunityActivity", "android.view.View", "v", "", "void"), 340);
    }

    @Override
    public void onClick(View v) {
        try {
            // A join point is made per click, and the activity, view and join point go in that
            // order to CommunityActivityClickClosure for AspectJFix.handleClick.
            JoinPoint joinPoint = Factory.makeJP(onClickPointcut, this, this, v);
            AspectJFix.getInstance().handleClick(new CommunityActivityClickClosure(
                    new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow propagates any throwable from the advice unchanged, without a throws clause.
            throw rethrow(throwable);
        }
    }

    final static void onClickBody(MsgCommunityActivity activity, View v, JoinPoint joinPoint) {
        // Dispatches by id for the three views registered in setListener; any other id does
        // nothing. Select-all toggles through the adapter, then the button colours are refreshed.
        if (v.getId() == R.id.ivCheck) {
            activity.adapter.toggleSelectAll(activity.checkAllView);
            activity.updateActionButtons();
        } else if (v.getId() == R.id.tvDelete) {
            activity.confirmDelete();
        } else if (v.getId() == R.id.tvUnBroadcast) {
            activity.markSelectedAsRead();
        }
    }

    /** 不经声明地抛出任意异常 */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
