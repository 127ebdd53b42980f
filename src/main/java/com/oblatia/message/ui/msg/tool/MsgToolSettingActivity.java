/*
 * Notification settings screen for the mini tools. It has a master switch and one switch per tool;
 * each sends the chosen state through MsgToolController.requestSetReceiveData and gets a callback
 * for success or failure. The list is first filled from the controller's current data, and every
 * resume asks for fresh receive data and refills the list on success. The footer opens a
 * confirmation dialog. Confirming runs an IO task that deletes the user's tool messages, stores
 * one placeholder tool message and then posts MiniToolDBClearEvent. mNotifyTool is shared between
 * updateListView and the adapter.
 */
package com.oblatia.message.ui.msg.tool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.app.common.util.AvatarPlaceholderUtil;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.db.MessageDBManager;
import com.oblatia.message.db.MessageDO;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;
import constants.MessageType;
import event.MiniToolDBClearEvent;

/**
 * Description:小工具通知设置页面 <br>
 */
@ActivityProtocol("/tool/message/setting")
public class MsgToolSettingActivity extends TorneViaActivity {
    private SwitchNewButton btnSwitchAll;

    private NotifyAdapter mAdapter;
    /**
     * Backing list of NotifyAdapter. updateListView refills it in place, so the adapter always
     * reads the same list object.
     */
    private ArrayList<MsgTool> mNotifyTool;
    private ListView lvNotify;
    private TextView tvHasNotify;

    /**
     * Title styling for the clear dialog: TEXT_SIZE goes to setTextSize, which takes sp; DP_MARGIN
     * is converted to pixels for both side margins; MUL_FLOAT is the line-spacing multiplier.
     */
    private static final int TEXT_SIZE = 14;
    private static final int DP_MARGIN = 40;
    // 固定显示行数
    private static final int MAX_LINE = 2;
    private static final float MUL_FLOAT = 1.2f;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity, such as
     * the application context.
     */
    public static void enterActivity(Context context) {
        Intent it = new Intent();
        it.setClass(context, MsgToolSettingActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_tool_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
    }

    /**
     * Creates the adapter and its list before the ListView can ask for rows. It then sets the
     * master switch from the stored state of id 0, wires the switches, fills the list and attaches
     * the clear-all footer.
     */
    private void initUI() {
        mAdapter = new NotifyAdapter();
        mNotifyTool = new ArrayList<MsgTool>();
        titleBarCommon.setTitle("通知设置");

        btnSwitchAll = (SwitchNewButton) findViewById(R.id.btnSwitchAll);
        // The state of id 0 drives the master switch: exactly 1 shows it on, and any other value
        // shows it off.
        if (MsgToolController.getInstance().getToolState(0) == 1) {
            btnSwitchAll.turnOn();
        } else {
            btnSwitchAll.turnOff();
        }
        btnSwitchAll.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {

            @Override
            public void onSwitchButtonCheck(View view, final boolean bCheck) {
                // Checked sends state 3 and unchecked sends state 1, both for id 0, through the
                // same request the per-tool switches use.
                int state;
                if (bCheck) {
                    state = 3;
                } else {
                    state = 1;
                }
                MsgToolController.ResultCallBack backCallBack = new MsgToolController.ResultCallBack() {
                    @Override
                    public void onSuccess() {
                        if (bCheck) {
                            MsgToolController.getInstance().goToNotificationSetting();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (bCheck) {
                            btnSwitchAll.turnOn();
                        } else {
                            btnSwitchAll.turnOff();
                        }
                        ToastUtils2.showToastSafe(MsgToolSettingActivity.this, "设置失败");
                    }
                };
                MsgToolController.getInstance().requestSetReceiveData(0, state, backCallBack);
            }
        });

        tvHasNotify = (TextView) findViewById(R.id.tvHasNotify);
        lvNotify = (ListView) findViewById(R.id.lvNotify);
        lvNotify.setAdapter(mAdapter);

        // Fills the rows from the controller's current data right away; onResume later asks for
        // fresh states.
        updateListView();

        View footerView = ViewFactory.from(AppContextHolder.getContext()).getInflater().inflate(R.layout.clear_all_msg_layout, null);
        // the footer click goes through the AspectJ-woven listener
        footerView.setOnClickListener(new MsgToolSettingActivity$2(this));
        lvNotify.addFooterView(footerView);
    }

    /**
     * Built on first use and kept, so later footer clicks show the same dialog.
     */
    private ConfirmDialog mDialog;

    /**
     * Called from the footer click body. The dialog, its listener and its title styling are set up
     * only while mDialog is null, so that happens once; every call then shows it.
     */
    final void showPromotDialog() {
        if (mDialog == null) {
            mDialog = new ConfirmDialog(this, "确定清空全部历史记录？");
            mDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onOk() {
                    // A failure while starting the delete is only printed, and the dialog still
                    // closes.
                    try {
                        deleteAllMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mDialog.dismissDialogEx();
                }

                @Override
                public void onCancle() {
                    mDialog.dismissDialogEx();
                }
            });

            // The title view may be absent from the dialog layout; when it is null, the styling is
            // skipped.
            TextView tvTitle = (TextView) mDialog.findViewById(R.id.tvTitle);
            if (tvTitle != null) {
                tvTitle.setMaxLines(MAX_LINE);
                tvTitle.setTextSize(TEXT_SIZE);
                tvTitle.setLineSpacing(0, MUL_FLOAT);
                // The cast assumes the title sits in a LinearLayout. Both margins, 40 dp converted
                // with DeviceUtils2.dpToPx, are set on the view's current params object.
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
                titleLayoutParams.leftMargin = DeviceUtils2.dpToPx(this, DP_MARGIN);
                titleLayoutParams.rightMargin = DeviceUtils2.dpToPx(this, DP_MARGIN);
            }
            mDialog.setButtonOkText("删除");
        }
        mDialog.show();
    }

    /**
     * The database work runs inside an IO task. onFinish posts MiniToolDBClearEvent once the task
     * callback has run.
     */
    private void deleteAllMessage() {
        final MessageDBManager messageDBManager = MessageController.getInstance().getDbManager();
        TaskGroupHelper.addTaskForIOMsg(getApplicationContext(), "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // Removes every TOOL message of the current user, then adds one empty tool record
                // in their place.
                messageDBManager.deleteMessageByType(MessageType.TOOL, MessageController.getInstance().getUserId());
                Log.d(TAG, "删除完成");
                messageDBManager.addMessage(getEmptyTypeToolMessageDO());
                Log.d(TAG, "增加一条空的消息记录");
                return Boolean.TRUE;
            }

            @Override
            public void onFinish(Object obj) {
                EventBus.getDefault().post(new MiniToolDBClearEvent());
            }
        });
    }

    /**
     * Builds the placeholder tool message: type 50, leap type 1, blank name, zero updates, the
     * tool icon cached in FileStorage under msg_tools_icon, the current user and app version, and
     * a fixed encoded payload as the original data.
     */
    private MessageDO getEmptyTypeToolMessageDO() {
        MessageDO messageDO = new MessageDO();
        messageDO.setName("");
        messageDO.setLeapType(1);
        messageDO.setType(50);
        messageDO.setIcon(FileStorage.getString("msg_tools_icon", getApplicationContext()));
        messageDO.setUserId(MessageController.getInstance().getUserId());
        messageDO.setUpdates(0);
        messageDO.setVersionCode(PackageUtil.getVersionCode(getApplicationContext()));
        messageDO.setOriginalData("eyJ0eXBlIjo1MCwibGVhcF90eXBlIjoxLCJuYW1lIjoiIiwibWVzc2FnZSI6eyJwdXNoX3RpdGxlIjoiIiwicHVzaF9jb250ZW50IjoiIiwidGl0bGUiOiIiLCJjb250ZW50IjoiIiwidXBkYXRlZF9kYXRlIjoiMjAwMC0xMC0wMSAwMToyNjozNyJ9fQ==");
        return messageDO;
    }


    /**
     * Success refreshes the rows from the controller; failure leaves the current rows as they are.
     */
    private void requestData() {
        MsgToolController.getInstance().requestReceiveData(new MsgToolController.ResultCallBack() {
            @Override
            public void onSuccess() {
                updateListView();
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * Copies the controller's states into the shared list, sorts it by ascending orderby, then
     * notifies the adapter. For example, orderby values 3, 1, 2 give rows in the order 1, 2, 3.
     */
    private void updateListView() {
        ArrayList<MsgTool> tempMsgTools = MsgToolController.getInstance().getAllToolReceiveState(true, false);
        mNotifyTool.clear();
        mNotifyTool.addAll(tempMsgTools);
        Collections.sort(mNotifyTool, new Comparator<MsgTool>() {
            @Override
            public int compare(MsgTool lhs, MsgTool rhs) {
                return lhs.orderby - rhs.orderby;
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes each time the screen comes back, not only on creation.
        requestData();
    }

    /**
     * Adapter over mNotifyTool; an item's id is simply its row position.
     */
    class NotifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNotifyTool.size();
        }

        @Override
        public Object getItem(int position) {
            return mNotifyTool.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                NotifyHolder holder;
                // Only new rows inflate the item layout and build a holder; recycled views reuse
                // the holder stored in their tag.
                if (convertView == null) {
                    holder = new NotifyHolder();
                    convertView = ViewFactory.from(MsgToolSettingActivity.this).getInflater().inflate(R.layout.activity_message_setting_item, parent, false);
                    holder.initView(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (NotifyHolder) convertView.getTag();
                }
                final MsgTool msgTool = (MsgTool) getItem(position);
                holder.tvNotifyTool.setText(msgTool.name);
                if (msgTool.isOpen) {
                    holder.btnSwitch.turnOff();
                } else {
                    holder.btnSwitch.turnOn();
                }
                final NotifyHolder viewHolder = holder;
                // A new listener is set on every bind, so a recycled switch acts on the tool of
                // its current row.
                holder.btnSwitch.setOnSwitchCheckListener(new SwitchNewButton.OnSwitchCheckListener() {

                    @Override
                    public void onSwitchButtonCheck(View view, final boolean bCheck) {
                        try {
                            MsgToolController.ResultCallBack backCallBack = new MsgToolController.ResultCallBack() {
                                @Override
                                public void onSuccess() {
                                    if (bCheck) {
                                        ToastUtils2.showToastSafe(MsgToolSettingActivity.this, "接收通知设置成功");
                                        MsgToolController.getInstance().goToNotificationSetting();
                                    } else {
                                        ToastUtils2.showToastSafe(MsgToolSettingActivity.this, "拒收通知设置成功");
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    if (bCheck) {
                                        viewHolder.btnSwitch.turnOn();
                                    } else {
                                        viewHolder.btnSwitch.turnOff();
                                    }
                                    ToastUtils2.showToastSafe(MsgToolSettingActivity.this, "设置失败");
                                }
                            };
                            // Per-tool switches send 1 when checked and 0 when not, keyed by
                            // toolId parsed as an int. A toolId that is not a number throws, and
                            // the catch below drops the request.
                            int state = bCheck ? 1 : 0;
                            MsgToolController.getInstance().requestSetReceiveData(Integer.parseInt(msgTool.toolId), state, backCallBack);
                        } catch (Exception e) {

                        }
                    }
                });
                hanldeHeadPic(msgTool.icon,holder);
            } catch (Exception e) {
            }
            return convertView;
        }


    }

    /**
     * Loads a tool icon into the row's image view and uses a fixed default address when the icon
     * is null or empty. Width and height of 0 and circle false go to the loader as given, with the
     * avatar placeholder as both the placeholder and the failure drawable.
     */
    private void hanldeHeadPic(String icon,NotifyHolder holder){
        try {
            if (TextUtils.isEmpty(icon)) {
                icon = "http://cdn.example/original//data/5836b91332e85_114_114.png";
            }
            ImageOptions imageOptions = new ImageOptions();
            imageOptions.placeholderRes = R.drawable.apk_news_remindmeetyou;
            imageOptions.errorRes = R.drawable.apk_quavolix_three;
            imageOptions.width = 0;
            imageOptions.height = 0;
            imageOptions.circle = false;
            imageOptions.placeholderDrawable = AvatarPlaceholderUtil.getPlaceholder(this);
            imageOptions.failureDrawable = AvatarPlaceholderUtil.getPlaceholder(this);
            ImageLoader.getInstance().displayImage(this, holder.ivToolPic, icon, imageOptions, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the three row views, looked up once per inflated item.
     */
    class NotifyHolder {
        public TextView tvNotifyTool;
        public SwitchNewButton btnSwitch;
        public LoaderImageView ivToolPic;

        public void initView(View view) {
            tvNotifyTool = (TextView) view.findViewById(R.id.tvNotifyTool);
            btnSwitch = (SwitchNewButton) view.findViewById(R.id.btnSwitch);
            ivToolPic = (LoaderImageView) view.findViewById(R.id.ivToolPic);
        }
    }

    /**
     * Log tag for the messages the delete task writes.
     */
    private final String TAG = MsgToolSettingActivity.class.getSimpleName();


}
