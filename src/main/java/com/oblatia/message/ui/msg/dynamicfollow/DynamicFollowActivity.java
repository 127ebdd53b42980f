/*
 * Shows the list of follow notifications, lets the user open a follower's homepage, and deletes
 * rows either one at a time or in a multi-select edit mode. loadData asks DynamicFollowController
 * to load, and onDynamicFollowEvent refills dataList, which is the same list the adapter displays,
 * so each change is followed by notifyDataSetChanged and handleNoResult. Edit mode is switched by
 * toggleEditMode, which changes the title bar, the bottom bar and the adapter's select mode
 * together and is debounced by the toggling flag. Bulk deletes run through a background task and
 * then update the list, title bar and edit state on completion. onDestroy unregisters callbacks
 * and posts events that summarize the list for other screens.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.message.util.CalendarUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ItemActionListener;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageModel;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import constants.MessageType;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import events.CommunityNoticeEvent;
import events.MessageTypeEvent;
import event.UpdateMessageItemEvent;

/**
 * 动态关注类型的消息列表页
 *
 */
public class DynamicFollowActivity extends TorneViaActivity implements View.OnClickListener, ResultCallback {
    private static final String TAG = "MyRelationActivity";

    private LoadingView loadingView;
    private ListView listView;

    private ImageView checkView;
    private TextView deleteView;
    private LinearLayout bottomBar;

    /**
     * Passed by reference to the adapter, so it must be changed in place (clear, addAll, remove)
     * and never reassigned.
     */
    private List<MessageAdapterModel> dataList = new ArrayList<>();
    private DynamicFollowAdapter adapter;

    /**
     * At most one follow callback is kept registered; it is replaced on each homepage open and
     * unregistered in onDestroy.
     */
    private ResultCallback followCallback;

    private LinearLayout emptyContainer;

    private boolean editMode;
    /**
     * Set for 500 ms after each toggleEditMode call so that rapid taps or back presses cannot flip
     * the mode twice.
     */
    private boolean toggling;
    /**
     * Becomes true once MessageController calls onResult, and decides whether onDestroy posts a
     * MessageTypeEvent.
     */
    private boolean hasResult = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_follow;
    }

    /**
     * 删除给定的 models
     */
    private void deleteModels(final List<MessageAdapterModel> models) {
        // The delete runs in onExcute off the UI thread, and its outcome is applied in onFinish.
        TaskGroupHelper.addTaskForIOMsg(this.getApplicationContext(), "",
                new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return DynamicFollowController.getInstance().deleteSelected(models);
                    }

                    @Override
                    public void onFinish(Object result) {
                        // The result is unboxed as a boolean, so onExcute must return a non-null
                        // Boolean.
                        if ((boolean) result) {
                            ToastUtils2.showToastSafe(DynamicFollowActivity.this.getApplicationContext(), "删除成功");
                            dataList.removeAll(models);
                            adapter.notifyDataSetChanged();
                            // exitEditMode must come before setupTitleBar, because setupTitleBar
                            // changes the title bar only when editMode is false.
                            exitEditMode();
                            handleNoResult();
                            // Passing false once the last rows are deleted dims the edit text to
                            // half opacity.
                            setupTitleBar(dataList.size() > 0);
                            EventBus.getDefault().post(new CommunityNoticeEvent(null));
                        } else {
                            ToastUtils2.showToastSafe(DynamicFollowActivity.this.getApplicationContext(), "删除失败");
                        }
                    }
                });
    }

    /**
     * 刷新勾选图标
     */
    private void refreshCheckIcon() {
        // The select-all icon shows as checked only when every row is selected, as judged by the
        // controller.
        if (DynamicFollowController.getInstance().isAllSelected(dataList)) {
            SkinManager2.getInstance().setImageDrawable(checkView, R.drawable.apk_ic_all_vote_on);
            SkinManager2.getInstance().setBackground(checkView, R.drawable.apk_press_red_circular);
        } else {
            SkinManager2.getInstance().setImageDrawable(checkView, R.drawable.apk_white_hollow_circular);
            // Resource id 0 removes the red circle background set in the checked state.
            checkView.setBackgroundResource(0);
        }
    }

    /**
     * The annotation covers View.setAlpha, which first appeared in API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupTitleBar(boolean notEmpty) {
        try {
            // In edit mode the title bar is left as toggleEditMode set it.
            if (!editMode) {
                titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.title_new_relation));
                titleBarCommon.setLeftClickListener(new FinishClickListener(DynamicFollowActivity.this));
                titleBarCommon.setRightText(R.string.edit);
                if (notEmpty) {
                    titleBarCommon.getTvRight().setAlpha(1f);
                    SkinManager2.getInstance().setTextColor(titleBarCommon.getTvRight(), R.color.black_at);
                    titleBarCommon.setRightClickListener(new EditToggleClickListener(DynamicFollowActivity.this, notEmpty));
                } else {
                    titleBarCommon.getTvRight().setAlpha(0.5f);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // The loading indicator appears only when there are no rows yet, so a reload keeps the
        // current rows visible.
        if (dataList.size() == 0) {
            emptyContainer.setVisibility(View.GONE);
            loadingView.setStatus(DynamicFollowActivity.this, 111101);
        }
        // Nothing is returned here; this class fills the list only in onDynamicFollowEvent.
        DynamicFollowController.getInstance().loadFollowMessages(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivCheck) {
            // The controller gets the check view and the adapter so it can update both the icon
            // and the rows.
            DynamicFollowController.getInstance().toggleSelectAll(dataList, checkView, adapter);
        } else if (id == R.id.tvDelete) {
            deleteSelected();
        }
    }

    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // Unlike toggleEditMode, this always leaves edit mode, with no empty-list or debounce
        // check, and clears every selection first.
        DynamicFollowController.getInstance().setAllSelected(dataList, false);
        adapter.setAnimate(true);
        adapter.setSelectMode(false);
        // The adapter gets the on-screen row range along with the animate flag.
        adapter.setLastVisiblePosition(listView.getLastVisiblePosition());
        adapter.setFirstVisiblePosition(listView.getFirstVisiblePosition());
        titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
        titleBarCommon.getTvRight().setText("编辑");
        bottomBar.setVisibility(View.GONE);
        editMode = false;
    }

    /**
     * 发送关注更新通知
     */
    private void postFollowNotification() {
        // Builds the latest-item text for the follow message entry. With an empty list it uses a
        // default prompt and the current time; otherwise it uses the first row's follower name and
        // update time.
        try {
            String content = "好友关注你后会在这里提醒哦！";
            String updata_time = CalendarUtil.formatCalendar(Calendar.getInstance());
            Map<String, Object> map = new HashMap<>();
            if (dataList.size() > 0) {
                MessageModel messageModel = dataList.get(0);
                content = messageModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getScreen_name() + " 关注了你哦！";
                updata_time = messageModel.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUpdate_time();
            }
            map.put("content", content);
            map.put("updata_time", updata_time);
            // Only the content and time are posted, tagged with the DYNAMIC_FOLLOW type.
            EventBus.getDefault().post(new UpdateMessageItemEvent(MessageType.DYNAMIC_FOLLOW, content, updata_time));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // In edit mode, back leaves edit mode instead of closing the screen. Within 500 ms of
            // a toggle, toggleEditMode returns early, so that press does nothing.
            if (editMode) {
                toggleEditMode();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any failure while handling back still closes the screen.
            finish();
        }
    }

    /**
     * Switches between the empty view and the list depending on dataList, and hides the loading
     * view in both cases.
     */
    private void handleNoResult() {
        if (dataList.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            loadingView.hide();
        } else {
            emptyContainer.setVisibility(View.GONE);
            loadingView.hide();
            listView.setVisibility(View.VISIBLE);
            // Called each time the list is shown non-empty, including after deletions.
            PermissionDialogHelper.getInstance().showExperimentDialog(this, 3, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // titleBarCommon is inherited from the base class and is used right after super.onCreate,
        // before the views are found in initUI.
        super.onCreate(savedInstanceState);
        setupTitleBar(true);
        initUI();
        initLogic();
    }

    /**
     * Also called by RetryClickListener, and each call registers this activity with
     * addLegacyCallback again.
     */
    final void initLogic() {
        loadData();
        MessageController.getInstance().addLegacyCallback(DynamicFollowActivity.this);
    }

    /**
     * 初始化 UI
     */
    private void initUI() {
        // Must run before initLogic, because loadData reads emptyContainer and loadingView.
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        listView = (ListView) findViewById(R.id.pulllistview);

        emptyContainer = (LinearLayout) findViewById(R.id.emptyContainer);
        emptyContainer.setVisibility(View.GONE);
        TextView emptyView = (TextView) findViewById(R.id.empty_des);
        emptyView.setText("没有新的好友，赶快去添加吧~");
        Button btnOperate = (Button) findViewById(R.id.btnOperate);
        btnOperate.setText(DynamicLangController.getPluginString(R.string.add_friend_deep));
        btnOperate.setOnClickListener(new AddFriendClickListener(this));



        // 底部操作栏
        bottomBar = (LinearLayout) findViewById(R.id.linearBottom);
        bottomBar.setVisibility(View.GONE);

        // 图标
        checkView = (ImageView) findViewById(R.id.ivCheck);
        deleteView = (TextView) findViewById(R.id.tvDelete);

        // 绑定数据源
        adapter = new DynamicFollowAdapter(DynamicFollowActivity.this, listView, dataList);
        // The adapter holds dataList itself, which is why updateAdapter only needs to notify it.
        listView.setAdapter(adapter);

        setListener();
    }

    private void setListener() {
        // 设置事件监听器
        checkView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Tapping the loading view reruns initLogic to retry the load.
        loadingView.setOnClickListener(new RetryClickListener(this));
        adapter.setItemClickListener(new ItemActionListener() {
            @Override
            public void onItemStart(int position) {
            }

            @Override
            public void onItemStop(final int position) {
                // Deletes only the row at this position through MessageController; the row is
                // removed from the list only after the callback reports success.
                try {
                    final MessageAdapterModel item = dataList.get(position);
                    MessageController.getInstance().deleteMessage2(item, true, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            if ((boolean) result) {
                                // The row is removed by the index captured when the action
                                // started, not by identity.
                                dataList.remove(position);
                                adapter.notifyDataSetChanged();
                                handleNoResult();
                            } else {
                                ToastUtils2.showToastSafe(DynamicFollowActivity.this.getApplicationContext(), "删除失败");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemClick(final int position) {
                try {
                    final MessageAdapterModel item = dataList.get(position);
                    // In edit mode a tap only flips that row's selection and re-evaluates the
                    // select-all icon.
                    if (editMode) {
                        item.setSelect(!item.isSelect());
                        adapter.notifyDataSetChanged();
                        refreshCheckIcon();
                    } else {
                        // The unread count is cleared locally before navigating, so the badge
                        // disappears on return.
                        if (item.getMessageDO().getUpdates() > 0) {
                            item.getMessageDO().setUpdates(0);
                            adapter.notifyDataSetChanged();
                        }
                        // Builds {"userId": <id>}, converts it to bytes with the platform default
                        // charset and Base64-encodes it, then appends the result as the params
                        // query value of the homepage route.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", item.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().getUser_id());
                        String result = "demoapp:///personal/homepage?params=" + new String(Base64Util2.encode(jsonObject.toString().getBytes()));
                        Router.getInstance().open(result);
                        // The previous callback is unregistered first so that only the row opened
                        // last receives follow-state changes.
                        if (null != followCallback) {
                            MessageController.getInstance().unregisterFollowCallback(followCallback);
                        }
                        followCallback = new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // The result must be an Integer follow state. It is applied to the
                                // row in memory and redrawn at once, and then saved through
                                // updateFollowState in a background task.
                                final int isFollow = (Integer) result;
                                item.getMessageItemDynamicFollow().getMessageItemDynamicFollowFans().setIsfollow(isFollow);
                                adapter.notifyDataSetChanged();
                                TaskManager.getInstance().submitRunnable("CommomCallBack", new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageController.getInstance().updateFollowState(item, isFollow);
                                    }
                                });
                            }
                        };
                        MessageController.getInstance().addFollowCallback2(followCallback);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除已选择的项目
     */
    private void deleteSelected() {
        // Returns without effect when there is nothing to delete or the adapter does not exist
        // yet.
        if (dataList == null || dataList.size() == 0 || adapter == null) {
            return;
        }
        final List<MessageAdapterModel> selected = new ArrayList<>();
        for (MessageAdapterModel item : dataList) {
            if (item.isSelect()) {
                selected.add(item);
            }
        }
        // With no rows selected, only a toast is shown and no dialog opens.
        if (selected.size() == 0) {
            ToastUtils2.showToastSafe(this.getApplicationContext(), "请选择要删除的内容");
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", DynamicLangController.getPluginString(R.string.is_delete_topic));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // The selected list is captured in the closure, so the rows deleted are the ones
                // selected when the dialog opened.
                deleteModels(selected);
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
     * 切换编辑模式
     */
    final void toggleEditMode() {
        // Ignored when the list is empty or while the 500 ms debounce from the previous toggle is
        // still running.
        if (dataList.size() == 0 || toggling) {
            return;
        }
        // 防止重复切换
        toggling = true;
        adapter.setAnimate(true);
        // The adapter gets the new mode first; editMode itself flips only after the title bar and
        // bottom bar branch below.
        adapter.setSelectMode(!editMode);
        adapter.setLastVisiblePosition(listView.getLastVisiblePosition());
        adapter.setFirstVisiblePosition(listView.getFirstVisiblePosition());

        if (editMode) {
            // 切换到退出编辑模式
            titleBarCommon.getIvLeft().setVisibility(View.VISIBLE);
            titleBarCommon.getTvRight().setText(DynamicLangController.getPluginString(R.string.edit));
            bottomBar.setVisibility(View.GONE);
            // Leaving edit mode clears every selection, so edit mode always starts with no rows
            // selected.
            DynamicFollowController.getInstance().setAllSelected(dataList, false);
        } else {
            // 切换到编辑模式
            titleBarCommon.getIvLeft().setVisibility(View.GONE);
            titleBarCommon.getTvRight().setText(DynamicLangController.getPluginString(R.string.cancel));
            bottomBar.setVisibility(View.VISIBLE);
            // Resets the select-all icon to its unchecked look, which matches the cleared
            // selection.
            SkinManager2.getInstance().setImageDrawable(checkView, R.drawable.apk_white_hollow_circular);
            checkView.setBackgroundResource(0);
        }
        editMode = !editMode;
        // 500ms 后允许再次切换
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toggling = false;
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        try {
            // Each cleanup step sits inside the try so that a failure is only logged and
            // super.onDestroy still runs.
            if (null != followCallback) {
                MessageController.getInstance().unregisterFollowCallback(followCallback);
            }
            // postFollowNotification reads only dataList, so swapping out the layout first does
            // not affect the posted summary.
            setContentView(R.layout.view_null);
            postFollowNotification();
            MessageController.getInstance().removeLegacyCallback(this);
            // 收到过回调时，发送消息类型变化事件
            if (hasResult) {
                EventBus.getDefault().post(new MessageTypeEvent(MessageType.DYNAMIC_FOLLOW));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResult(Object result) {
        // The result value is ignored; only the fact that a callback arrived is recorded.
        hasResult = true;
    }

    /**
     * Runs on the main thread and replaces the whole list with the event's rows, so rows deleted
     * locally and missing from the event disappear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicFollowEvent(DynamicFollowEvent event) {
        try {
            dataList.clear();
            if (event.getDataList() != null && event.getDataList().size() != 0) {
                dataList.addAll(event.getDataList());
                updateAdapter();
                // Scrolls to the last row of the new list.
                listView.setSelection(event.getDataList().size() - 1);
            } else {
                updateAdapter();
            }
            handleNoResult();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The adapter is normally created in initUI; the else branch rebinds dataList only if no
     * adapter exists yet.
     */
    public void updateAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // 绑定数据源
            adapter = new DynamicFollowAdapter(DynamicFollowActivity.this, listView, dataList);
            listView.setAdapter(adapter);
        }
    }

}
