/*
 * Lists the account chat sessions and lets the user edit them: loadSessions asks
 * MessageController.loadAccountsChat for data, and onAccountsListEvent later puts the delivered
 * rows into the adapter. Tapping the title bar's right button toggles edit mode. In edit mode, row
 * taps flip selection and the bottom bar offers select all, delete and mark as read; outside edit
 * mode a tap opens the chat. The adapter's data list, the editing flag and the animating flag are
 * the state every handler reads. onCreate must call initUI, then initData, then setListener, since
 * each step uses views or the adapter made by the one before.
 */
package com.oblatia.message.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LeftScrollerView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.notifycation.NotifycationController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import callback.ResultCallback;
import events.AccountsListEvent;
import events.ChatReceivedEvent;
import events.MessageUpdateEvent;
import com.velmefen.seeyou.ui.activity.community.model.Selectable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对正常消息页进行编辑，主要是删除，标为已读
 */

public class AccountsListActivity extends TorneViaActivity {
    private ListView listView;
    private LoadingView loadingView;
    private LinearLayout bottomActionBar;
    private TextView editButton;
    private TextView deleteButton;
    private TextView clearUnreadButton;
    private ImageView selectAllCheck;
    private TextView selectAllText;
    private MessageListAdapter adapter;
    private MessageController messageManager;

    /**
     * True while in edit mode; onMessageItemClick, onBackPressed and refreshEditMode branch on it,
     * and only toggleEditMode changes it.
     */
    protected boolean editing;

    /**
     * Set for about 600 ms by swipeVisibleItems; while it is true, toggleEditMode forces edit mode
     * off instead of flipping it.
     */
    private boolean animating;

    /**
     * Brings the title bar and bottom action bar in line with editing. The back arrow is hidden
     * while editing, so the user leaves through the cancel text or the back key. Ends by
     * re-checking whether the edit button may be pressed.
     */
    private void refreshEditMode() {
        if (editing) {
            editButton.setText("取消");
            bottomActionBar.setVisibility(View.VISIBLE);
            titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
        } else {
            editButton.setText("编辑");
            bottomActionBar.setVisibility(View.GONE);
            titleBarCommon.getLeftButtonView().setVisibility(View.VISIBLE);
        }
        updateEditButton();
    }

    /**
     * In edit mode a tap only flips the row's selection and refreshes the select-all icon;
     * otherwise it opens the chat. Any exception is printed and swallowed, so a failure stops the
     * remaining steps without crashing.
     */
    private void onMessageItemClick(final MessageAdapterModel model) {
        try {
            if (editing) {
                boolean selected = model.getSelected();
                model.setSelected(!selected);
                adapter.notifyDataSetChanged();
                updateCheckIcon();
            } else {
                StatisticsManager.onEvent(this, "xx-djmyh");
                MessageController.getInstance().deleteChatSession(model.getSessionId());
                // Zeroing the local unread count lets the redraw on the next line show the row as
                // read at once, before any reload.
                model.getMessageDO().setUpdates(0);
                adapter.notifyDataSetChanged();
                String chatTitle = model.getChatTitle();
                Logger2.debug("VelmefenActivity", "会话ID为:" + model.getSessionId());
                AccountsChatActivity.enterActivity(this,
                        model.getFriendId(), chatTitle, model.getPeerModel().getChatModel().isfake,
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips between all and none. With 3 rows of which 2 are selected, isAllSelected is false, so
     * all 3 become selected; a second tap clears all three.
     */
    final void toggleSelectAll() {
        boolean selected = isAllSelected();
        setAllSelected(!selected);
        updateCheckIcon();
        adapter.notifyDataSetChanged();
    }

    private void updateCheckIcon() {
        // An empty list counts as all selected, so it shows the filled icon.
        if (isAllSelected()) {
            SkinManager2.getInstance().setImageDrawable(selectAllCheck, R.drawable.apk_ic_all_vote_on);
            SkinManager2.getInstance().setBackgroundDrawable(selectAllCheck, R.drawable.apk_press_red_circular);
        } else {
            SkinManager2.getInstance().setImageDrawable(selectAllCheck,R.drawable.apk_white_hollow_circular);
            // Resource 0 removes the circle background set in the other branch.
            selectAllCheck.setBackgroundResource(0);
        }
    }

    /**
     * Nothing comes back from loadAccountsChat here; the adapter's rows are replaced only in
     * onAccountsListEvent. Event handlers pass false so that a background reload does not cover
     * the list with the loading state.
     */
    private void loadSessions(boolean isShowLoading) {
        if (isShowLoading) {
            loadingView.setStatus(111101);
        }
        messageManager.loadAccountsChat();
    }

    /**
     * Marks the selected sessions read after two checks: something must be selected, and the
     * summed unread count of the selection must be above zero. Example: selecting rows with 0 and
     * 3 unread gives 3, so both are marked; a selection whose counts are all 0 only shows a toast.
     */
    final void markAsRead() {
        final List<MessageAdapterModel> selectedModels = new ArrayList<MessageAdapterModel>();
        int updates = 0;
        for (MessageAdapterModel model : adapter.getDataList()) {
            if (model.getSelected()) {
                selectedModels.add(model);
                // Sum the unread counts so that any unread selection is accepted
                updates += model.getMessageDO().getUpdates();
            }
        }

        if (selectedModels.size() == 0) {
            ToastUtils2.showToast(getApplicationContext(), "请选择要标为已读的消息");
            return;
        }
        if (updates == 0) {
            ToastUtils2.showToast(getApplicationContext(), "请选择未读的消息");
            return;
        }
        // markSessionRead runs for each selected session inside onExcute; the rows in memory are
        // changed only in onFinish, once the task reports true.
        TaskGroupHelper.addTaskForIOMsg(getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                for (MessageAdapterModel model : selectedModels) {
                    MessageController.getInstance().markSessionRead(model.getSessionId());
                }
                return true;
            }

            @Override
            public void onFinish(Object returnValue) {
                if ((Boolean) returnValue) {
                    for (MessageAdapterModel model : selectedModels) {
                        model.getMessageDO().setUpdates(0);
                    }
                    adapter.notifyDataSetChanged();
                    // A null model makes onUpdateMessageEvent reload the sessions, so the list is
                    // rebuilt from stored data as well. toggleEditMode then clears the selection
                    // and flips out of edit mode.
                    EventBus.getDefault().post(new MessageUpdateEvent(null));
                    toggleEditMode();
                    ToastUtils2.showToast(getApplicationContext(), "标为已读成功~");
                }
            }
        });

    }

    public static void enterActivity(Context context) {
        Intent intent = new Intent(context, AccountsListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Also run when the loading view is tapped, as a retry. Each call builds a new adapter over an
     * empty list and reloads with the loading state shown.
     */
    final void initData() {
        MessageController.getInstance();
        messageManager = MessageController.getInstance();
        adapter = new MessageListAdapter(this, new ArrayList<MessageAdapterModel>());
        listView.setAdapter(adapter);
        loadSessions(true);
    }

    /**
     * The edit button starts unclickable and dimmed; updateEditButton enables it once rows exist.
     */
    private void initUI() {
        titleBarCommon.setTitle("示例号");
        titleBarCommon.setRightText("编辑");
        editButton = titleBarCommon.getTvRight();
        editButton.setClickable(false);
        editButton.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
        listView = findViewById(R.id.lv_pull_to_refresh);
        bottomActionBar = findViewById(R.id.ll_bottom_action_bar);
        loadingView = findViewById(R.id.loadingView);
        selectAllCheck = (ImageView) findViewById(R.id.ivCheck);
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        deleteButton = findViewById(R.id.tvDelete);
        deleteButton.setText(DynamicLangController.getString(R.string.delete));
        clearUnreadButton = findViewById(R.id.tvClearUnread);
    }

    /**
     * Needs the adapter from initData. Every item action, whatever its action code, goes to
     * onMessageItemClick.
     */
    private void setListener() {
        titleBarCommon.setRightClickListener(new ToggleEditClickListener(this));
        loadingView.setOnClickListener(new RefreshClickListener(this));
        selectAllCheck.setOnClickListener(new CheckClickListener(this));
        selectAllText.setOnClickListener(new SelectAllClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        clearUnreadButton.setOnClickListener(new MarkReadClickListener(this));
        adapter.setOnItemActionListener(new MessageListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(MessageAdapterModel model, int action) {
                onMessageItemClick(model);
            }
        });
    }

    /**
     * Never returns false: any row that is not Selectable throws, so the callers' if always passes
     * when reached.
     */
    private boolean ensureSelectable(Object model) {
        if (!(model instanceof Selectable)) {
            throw new RuntimeException("model should implements Selectable");
        }
        return true;
    }

    /**
     * A null list gives false, while an empty list gives true because no row fails the check.
     */
    private boolean isAllSelected() {
        List<MessageAdapterModel> chatList = adapter.getDataList();
        if (chatList != null) {
            for (Object model : chatList) {
                if (ensureSelectable(model)) {
                    if (!((Selectable) model).getSelected()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Opens or closes the swipe layout of each on-screen row over 650 ms. Posting runs this after
     * work already queued on the UI thread.
     */
    private void swipeVisibleItems(final boolean swipe) {
        animating = true;
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Child indexes cover only the visible rows. Example: first 3 and last 9 give 6,
                // so children 0 to 6, seven rows, are visited.
                int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition();
                for (int i = 0; i <= count; i++) {
                    View v = listView.getChildAt(i);
                    if (v instanceof LeftScrollerView) {
                        if (swipe) {
                            ((LeftScrollerView) v).openLeft(650);
                        } else {
                            ((LeftScrollerView) v).closeLeft(650);
                        }
                    }
                }
            }
        });

        // Clears animating after 600 ms, shortly before the 650 ms swipe ends.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                animating = false;
            }
        }, 600);
    }

    /**
     * Collects the selected session ids and asks for confirmation before deleting. The tip text is
     * built from the whole list, not only from the selected rows.
     */
    final void deleteSelected() {
        List<String> ids = new ArrayList<String>();
        final List<MessageAdapterModel> selectedModels = new ArrayList<MessageAdapterModel>();
        List<MessageAdapterModel> all = adapter.getDataList();
        for (MessageAdapterModel model : all) {
            if (model.getSelected()) {
                ids.add(model.getSessionId());
                selectedModels.add(model);
            }
        }

        if (ids.size() == 0) {
            ToastUtils2.showToast(getApplicationContext(), "请选择要删除的消息");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", MessageController.getInstance().buildDeleteTip(all));
        final List<String> finalIds = ids;
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onOk() {
                // On success the rows are removed locally and edit mode is left; on failure the
                // selection and edit mode stay as they were.
                MessageController.getInstance().deleteSessions(finalIds, new ResultCallback() {
                    @Override
                    public void onResult(Object value) {
                        if ((Boolean) value) {
                            ToastUtils2.showToast(getApplicationContext(), "删除成功");
                            adapter.getDataList().removeAll(selectedModels);
                            adapter.notifyDataSetChanged();
                            toggleEditMode();
                        } else {
                            ToastUtils2.showToast(getApplicationContext(), "删除失败");
                        }
                    }
                });
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }

    /**
     * Always clears the selection first. With no rows, or with a swipe still animating, edit mode
     * is forced off rather than flipped, so a second tap within 600 ms leaves editing. Example: 5
     * rows, editing false and not animating gives editing true and opens the swipe layouts.
     */
    final void toggleEditMode() {
        List<MessageAdapterModel> ms = adapter.getDataList();

        if (ms == null || ms.size() <= 0 || animating) {
            setAllSelected(false);
            updateCheckIcon();
            editing = false;
            adapter.setEditMode(editing);
            refreshEditMode();
            swipeVisibleItems(editing);
            return;
        }

        setAllSelected(false);
        updateCheckIcon();
        editing = !editing;
        adapter.setEditMode(editing);
        refreshEditMode();
        swipeVisibleItems(editing);
    }

    /**
     * Enabled only when at least one row exists.
     */
    private void updateEditButton() {
        List<MessageAdapterModel> ms = adapter.getDataList();

        if (ms == null || ms.size() == 0) {
            editButton.setClickable(false);
            editButton.setTextColor(getResources().getColor(R.color.white_a_50_percent_transparency));
        } else {
            editButton.setClickable(true);
            editButton.setTextColor(getResources().getColor(R.color.white_a));
        }
    }

    /**
     * Writes the flag into every row; a null list is skipped.
     */
    protected void setAllSelected(boolean selected) {
        List<MessageAdapterModel> chatList = adapter.getDataList();
        if (chatList != null) {
            for (Object model : chatList) {
                if (ensureSelectable(model)) {
                    ((Selectable) model).setSelected(selected);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_accountslist;
    }

    /**
     * The loading view status follows whether rows arrived. Replacing the data then re-runs
     * refreshEditMode, so the edit button tracks the new row count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountsListEvent(final AccountsListEvent event) {
        if (event.models.size() > 0) {

            loadingView.setStatus(0);
        } else {
            loadingView.setStatus(20200001);
        }
        adapter.setDataList(event.models);
        refreshEditMode();
    }

    /**
     * Back leaves edit mode first; only a second press closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (editing) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
        setListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatController.getInstance().setActive(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatController.getInstance().setActive(false);

    }

    /**
     * Any received chat triggers a quiet reload, without the loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChatEvent(final ChatReceivedEvent event) {
        loadSessions(false);
    }

    /**
     * Marks chat as active while the screen is visible and cancels pending notifications; onPause
     * and onDestroy set it inactive again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatController.getInstance().setActive(true);
        NotifycationController.getInstance().cancelTypedNotifications();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Only a null model triggers a reload; updates that name a model are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageEvent(final MessageUpdateEvent event) {
        if (event.getModel() == null) {
            loadSessions(false);
        }
    }
}
