/*
 * Singleton behind the tool message screen. It reads and writes each tool's notification settings
 * in the "tool_notify_setting" key-value store. It also loads tool messages from the message
 * database on a background task and posts them on EventBus, and it sends click reports and setting
 * changes to the server. Settings are kept as flat keys: <toolId>_notify_type, _name, _icon and
 * _orderby. requestReceiveData replaces the whole store with the server's copy, while
 * requestSetReceiveData changes one notify type only after the server accepts it.
 */
package com.oblatia.message.ui.msg.tool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.message.R;
import com.oblatia.message.MessageController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.StringUtils;

import db.LoginStatusUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.AppContextHolder;

import events.MessageTypeEvent;

import constants.MessageType;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息 - 小工具 数据处理类
 */
public class MsgToolController extends SeeyouController {

    /**
     * Created once in the private constructor with the application context. Used only to send the
     * item click report.
     */
    private MsgToolManager msgToolManager = null;

    private MsgToolController() {
        msgToolManager = new MsgToolManager(AppContextHolder.getContext());
    }

    private static MsgToolController instance;

    /**
     * Synchronized, so two concurrent first calls still create only one instance.
     */
    public static synchronized MsgToolController getInstance() {
        if (instance == null) {
            instance = new MsgToolController();
        }
        return instance;
    }

    /**
     * Builds one MsgTool per distinct tool id found in the store. If is_receive_all is set, every
     * tool is returned. Otherwise, is_receive true keeps tools whose notify type is 1, and false
     * keeps every tool with any other type.
     */
    public ArrayList<MsgTool> getAllToolReceiveState(boolean is_receive_all, boolean is_receive) {
        MmkvStore store = SharedPrefsCache.getInstance().getStore("tool_notify_setting");
        String[] keys = store.allKeys();
        ArrayList<MsgTool> list = new ArrayList<>();
        HashSet<Integer> hashSet = new HashSet<>();
        if (null != keys) {
            for (String key : keys) {
                // Keys such as "12_name" and "12_icon" both give "12", so the set below processes
                // each id only once. A prefix that is not a number throws, and the empty catch
                // skips that key.
                String item = key.split("_")[0];
                try {
                    int applet_id = Integer.parseInt(item);
                    // Id 0 holds the value read by isToolMsgNotificationClosed, and it is never
                    // listed as a tool.
                    if (hashSet.contains(applet_id) || 0 == applet_id) {
                        continue;
                    }
                    hashSet.add(applet_id);
                    MsgTool msgTool = new MsgTool();
                    msgTool.toolId = applet_id + "";
                    int notify_type = store.getInt(applet_id + "_notify_type", 1);
                    String name = store.getString(applet_id + "_name", "");
                    String icon = store.getString(applet_id + "_icon", "");
                    // A missing order reads as Integer.MAX_VALUE here, whereas requestReceiveData
                    // stores 0 when the server gives no order.
                    int orderby = store.getInt(applet_id + "_orderby", Integer.MAX_VALUE);
                    // Tools named 天气 are never returned, whatever their notify type.
                    if (name.equals("天气")) {
                        continue;
                    }
                    msgTool.name = name;
                    // Only type 1 counts as open here, while getToolReceiveState treats any value
                    // except 0 as receiving. A stored 3, for example, is closed here but receiving
                    // there.
                    msgTool.isOpen = ((notify_type == 1) ? true : false);
                    msgTool.icon = icon;
                    msgTool.orderby = orderby;
                    if (is_receive_all) {
                        list.add(msgTool);
                    } else if (is_receive && msgTool.isOpen) {
                        list.add(msgTool);
                    } else if (!is_receive && !msgTool.isOpen) {
                        list.add(msgTool);
                    }
                } catch (Exception e) {
                }

            }
        }
        return list;
    }

    public boolean getToolReceiveState(int publisherId) {

        MmkvStore store = SharedPrefsCache.getInstance().getStore("tool_notify_setting");
        int notifyType = store.getInt(publisherId + "_notify_type", 1);

        // An unset value reads as the default 1, so this returns true.
        return notifyType != 0;
    }

    public int getToolState(int publisherId) {
        MmkvStore store = SharedPrefsCache.getInstance().getStore("tool_notify_setting");
        int notifyType = store.getInt(publisherId + "_notify_type", 1);

        // Returns the raw stored notify type, or 1 when unset, instead of the on/off view given by
        // getToolReceiveState.
        return notifyType;
    }

    /**
     * 跳转到通知设置界面
     */
    public void goToNotificationSetting() {
        // Opens the system notification settings only when notifications are off for the app;
        // otherwise it does nothing.
        if (!LoginStatusUtil.isNotificationEnabled(AppContextHolder.getContext())) {
            LoginStatusUtil.openNotificationSetting(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_name));
        }
    }


    /**
     * 消息卡片点击事件 Item
     *
     * @param model
     * @param activity
     */
    public void handleMessageItemClick(final Activity activity, final MessageAdapterModel model) {

        try {

            String urlScheme = model.getUri();

            if (StringUtils.isNotEmpty(urlScheme)) {
                // The link is opened first, on the calling thread. The click report below is
                // queued even when the link is empty.
                Router.getInstance().open(urlScheme);
            }

            // Final so the runnable can capture it. With an empty sn, postMsgToolItemClick sends a
            // body without an sn field.
            final String requestSn;
            if (model.getMessageDO() != null) {
                requestSn = model.getMessageDO().getSn();
            } else {
                requestSn = "";
            }

            // 提交后台任务
            submitRequesterTask("post_click_message_item", new Runnable() {
                @Override
                public void run() {
                    postMsgToolItemClick(requestSn);
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * 消息卡片右侧按钮点击事件 设置通知
     *
     * @param model
     * @param activity
     */
    public void handleMessageItemReceiveClick(final Activity activity, final MessageAdapterModel model, final ResultCallBack callBack) {
        // A publisher id of zero or less does nothing, and callBack is never called.
        int publisherId = model.getPublisherId();

        if (0 < publisherId) {
            // 根据publisherId获取通知状态
            boolean isReceiving = getToolReceiveState(publisherId);
            // Turning notifications off asks for confirmation first; cancelling keeps the setting
            // and never calls callBack. Turning them on sends notify type 1 straight away.
            if (isReceiving) {
                XiuAlertDialogActivity.showDialog(activity, "拒收通知", "拒收后此小工具将无法给你发送推送通知与消息提醒", "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        requestSetReceiveData(model.getPublisherId(), 0, callBack);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            } else {
                requestSetReceiveData(model.getPublisherId(), 1, callBack);
            }
        }
    }

    /**
     * 小工具消息通知是否已关闭
     */
    public boolean isToolMsgNotificationClosed() {
        // Compares the setting stored under id 0 with 3. When nothing is stored it reads as 1, so
        // this returns false.
        return getToolState(0) == 3;
    }

    public interface ResultCallBack {
        void onSuccess();

        void onFailure();
    }

    /**
     * 加载全部
     *
     * @param context
     */
    public void loadAllToolMessage(Context context) {

        // Results leave only through EventBus posts made inside onExcute; onFinish does nothing.
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> messageDOList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.TOOL);
                if (null != messageDOList && messageDOList.size() > 0) {
                    List<MessageAdapterModel> msgModelList = new ArrayList<MessageAdapterModel>();
                    for (MessageDO messageDO : messageDOList) {
                        MessageAdapterModel msgModel = new MessageAdapterModel(messageDO);
                        msgModelList.add(msgModel);
                    }
                    // The models are registered with MessageController before any event is posted.
                    MessageController.getInstance().addMessages(msgModelList, true);
                    //消息内容列表
                    EventBus.getDefault().post(new MsgToolResultEvent(msgModelList, false, false));
                    EventBus.getDefault().post(new MessageTypeEvent(MessageType.TOOL));
                } else {
                    EventBus.getDefault().post(new MsgToolResultEvent(null, false));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });

    }

    /**
     * 加载更多
     */
    public void loadMoreToolMessage(Context context, final String update_date) {

        // Reads the same full tool list as loadAllToolMessage, then keeps only messages older than
        // update_date.
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<MessageDO> messageDOList = MessageController.getInstance().getDbManager().getMessageListByType(MessageController.getInstance().getUserId(), MessageType.TOOL);
                if (null != messageDOList && messageDOList.size() > 0) {
                    List<MessageAdapterModel> msgModelList = new ArrayList<MessageAdapterModel>();

                    for (MessageDO messageDO : messageDOList) {
                        MessageAdapterModel msgModel = new MessageAdapterModel(messageDO);
                        msgModelList.add(msgModel);
                    }

                    // Every loaded message is added to MessageController before the date filter
                    // runs, including messages the filter then removes.
                    MessageController.getInstance().addMessages(msgModelList, true);

                    // 移除指定日期及之后的数据
                    Iterator<MessageAdapterModel> it = msgModelList.iterator();
                    while (it.hasNext()) {
                        MessageAdapterModel item = it.next();
                        long time1 = item.getCalendar().getTimeInMillis();
                        // update_date is converted again on each pass. A message at 1000 ms with a
                        // cut-off of 1000 ms is removed, because equal times count as at or after
                        // the cut-off.
                        long time_point = CalendarUtil.toMillis(update_date);
                        if (time1 >= time_point) {
                            it.remove();
                        }
                    }

                    //消息内容列表
                    EventBus.getDefault().post(new MsgToolResultEvent(msgModelList, true));
                } else {
                    EventBus.getDefault().post(new MsgToolResultEvent(null, true));
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {

            }
        });

    }

    /**
     * 小工具消息 Item 点击后提交
     *
     * @param sn
     */
    public HttpResult postMsgToolItemClick(String sn) {
        try {
            HttpResult result = new HttpResult();
            JSONObject postBody = new JSONObject();
            // A blank sn is left out, so the request body is then {}.
            if (!StringUtils.isBlank(sn)) {
                postBody.put("sn", sn);
            }

            // Sends the request without parsing the response. Any exception is printed and an
            // empty HttpResult is returned, so the caller always gets a result object.
            result = msgToolManager.requestWithoutParse(new HttpHelper(), MsgToolAPI.POST_MSG_TOOL_CLICK.getUrl(), MsgToolAPI.POST_MSG_TOOL_CLICK.getMethod()
                    , new JsonRequestParams(postBody.toString(), null));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new HttpResult();
        }
    }

    public void requestReceiveData(final ResultCallBack callBack) {
        // Fetches the server's notification settings asynchronously. callBack gets onSuccess only
        // when the response carries data. If the response, its body or its data is null, neither
        // callback is called.
        Mountain.getInstance("https://applet.example").createService(MsgReceiveServiceApi.class).getMsgNotifySetting().enqueue(new Callback<NetResponse<MsgToolNotifyBean>>() {
            @Override
            public void onResponse(Call<NetResponse<MsgToolNotifyBean>> call, Response<NetResponse<MsgToolNotifyBean>> response) {
                if (response != null && response.body() != null) {
                    MsgToolNotifyBean msgToolNotifyBean = response.body().getData();
                    if (msgToolNotifyBean != null) {
                        MsgToolInfo msgToolInfo = msgToolNotifyBean.info;
                        if (msgToolInfo != null) {
                            String info_name = msgToolInfo.name;
                            if (!TextUtils.isEmpty(info_name)) {
                                // The name and icon are saved only when non-empty, so an empty
                                // value leaves the previously saved one in place.
                                FileStorage.save("msg_tools_name", info_name, AppContextHolder.getContext());
                            }

                            String info_icon = msgToolNotifyBean.info.icon;
                            if (!TextUtils.isEmpty(info_icon)) {
                                FileStorage.save("msg_tools_icon", info_icon, AppContextHolder.getContext());
                            }
                        }

                        HashMap<String, MsgToolBean> notifys = msgToolNotifyBean.notifys;
                        MmkvStore store = SharedPrefsCache.getInstance().getStore("tool_notify_setting");
                        // The store is cleared before it is refilled, so any tool missing from the
                        // reply loses its local settings. That includes the id 0 entry, unless the
                        // reply contains it.
                        store.clear();
                        if (!(null == notifys || notifys.size() <= 0)) {
                            for (String applet_id : notifys.keySet()) {
                                MsgToolBean item = notifys.get(applet_id);
                                store.putInt(applet_id + "_notify_type", item.notify_type);
                                store.putString(applet_id + "_name", item.name);
                                store.putString(applet_id + "_icon", item.icon);
                                // A null orderby is stored as 0.
                                store.putInt(applet_id + "_orderby", (null == item.orderby) ? 0 : item.orderby);

                            }
                        }
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetResponse<MsgToolNotifyBean>> call, Throwable t) {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }
        });
    }

    /**
     * state is sent as notify_type: for example, 0 from the refuse dialog, or 1 when receiving is
     * turned back on.
     */
    public void requestSetReceiveData(final int toolId, final int state, final ResultCallBack callBack) {
        MsgReceiveServiceApi serviceApi = Mountain.getInstance("https://applet.example").createService(MsgReceiveServiceApi.class);
        JSONObject postBody = new JSONObject();
        postBody.put("applet_id", toolId);
        postBody.put("notify_type", state);

        serviceApi.setMsgNotifySetting(RequestBody.create(MediaType.parse("application/json"), postBody.toString())).enqueue(new Callback<NetResponse>() {

            @Override
            public void onResponse(Call<NetResponse> call, Response<NetResponse> response) {
                try {
                    // Success needs both status 200 and body code 0. Only then is the new notify
                    // type stored locally, so local state changes only after the server confirms.
                    // A null body throws here, and the catch reports that as a failure.
                    if (response.statusCode() == 200 && response.body().getCode() == 0) {
                        SharedPrefsCache.getInstance().getStore("tool_notify_setting").putInt(toolId + "_notify_type", state);
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure();
                        }
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call<NetResponse> call, Throwable t) {
                //异常回调
                if (callBack != null) {
                    // A network failure leaves the stored notify type unchanged.
                    callBack.onFailure();
                }
            }
        });


    }
}
