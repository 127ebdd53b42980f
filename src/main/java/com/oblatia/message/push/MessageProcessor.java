/*
 * Turns one incoming push, held in pushMsg, into a stored and displayed message. process builds a
 * MessageDO from pushMsg with buildMessageDO. It then uses the app's foreground state, an optional
 * popup and the push's leap type to decide whether storeMessage persists the message,
 * updateMessage shows a notification, both or neither. It finally hands the message to
 * MessageController.dispatchChange. A subclass sets context and pushMsg and implements handle;
 * pendingType, set through setPendingType before process, is both reported in the arrival
 * analytics event and passed as the notification type.
 */
package com.oblatia.message.push;

import android.content.Context;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.watcher.BehaviorActivityWatcher;
import com.oblatia.message.MessageController;
import com.oblatia.message.controller.MessageCommunityController;
import com.oblatia.message.db.MessageDO;
import com.oblatia.message.db.MsgCommunityDetailDo;
import com.oblatia.message.db.MsgCommunityDetailTableUtil;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.model.MessageModel;
import com.oblatia.message.notifycation.FloatLayerController;
import com.oblatia.message.ui.community.reply.util.ReplyMsgDao;
import com.oblatia.message.ui.news.ReplyNewsController;
import com.oblatia.message.util.GaHelper;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import common.callback.Callback2;

import constants.MessageType;

import events.MessageUpdateEvent;
import events.MsgCommunityInEvent;
import events.PushSignalEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageProcessor {
    private static final String TAG = "MsgProcessor";
    protected Context context;
    protected PushMsgModel pushMsg;

    /**
     * -1 means no pending type was set; process sends the arrival analytics event only for other
     * values.
     */
    private int pendingType = -1;


    /**
     * Returns at once while the app is in the background; otherwise decodes the stored Base64
     * original data and reads the is_float flag of its message object. Only JSONException is
     * caught here, so other failures propagate to process.
     */
    private void showFloatNotice(final MessageDO messageDO) {
        try {
            if (BehaviorActivityWatcher.isAppBg()) {
                return;
            }
            String originalData = new String(Base64Util2.decodeBase64(messageDO.getOriginalData()));
            JSONObject jsonObject = new JSONObject(originalData);
            JSONObject msgObj = jsonObject.optJSONObject("message");
            StringUtil.optBooleanOrFalse(msgObj, "is_float");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the row in a MessageAdapterModel and asks MessageController to show it with the given
     * type; any exception is only printed, so a display failure does not stop process from
     * dispatching the message.
     */
    private void updateMessage(MessageDO messageDO, int type) {
        try {
            MessageAdapterModel model = new MessageAdapterModel(messageDO);
            MessageController.getInstance().showNotify(model, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the decoded JSON has a message object whose popup flag is true and
     * the alert dialog was requested. A missing popup key reads as false through optBoolean, and
     * any exception, including a missing message object, is logged and yields false.
     */
    private boolean showPopupIfNeeded(MessageDO messageDO) {
        try {
            String originalData = new String(Base64Util2.decodeBase64(messageDO.getOriginalData()));
            JSONObject jsonObject = new JSONObject(originalData);
            JSONObject msgObj = jsonObject.optJSONObject("message");
            boolean dialog = msgObj.optBoolean("popup");
            if (dialog) {
                FloatLayerController.getInstance().showAlertDialog(new MessageAdapterModel(messageDO));
                return true;
            }
        } catch (Exception e) {
            Logger2.warn("XiaomiProcessor", "收到消息，显示弹窗异常");
        }
        return false;
    }


    public abstract void handle();

    /**
     * Copies the push fields into a new MessageDO, keeping the original data in its Base64 form,
     * which the readers in this class decode again; pushMsg and context must already be set.
     */
    public MessageDO buildMessageDO() {
        MessageDO messageDO = new MessageDO();
        messageDO.setName("");
        messageDO.setPushType(pushMsg.getPushType());
        messageDO.setLeapType(pushMsg.getLeapType());
        messageDO.setOriginalData(pushMsg.getJsonStringBase64());
        messageDO.setSn(pushMsg.getMsgSn());
        messageDO.setType(pushMsg.getType());
        messageDO.setIcon(pushMsg.getIcon());
        messageDO.setUserId(MessageController.getInstance().getUserId());
        messageDO.setMessageId(pushMsg.getMsgId());
        messageDO.setUnReadType(pushMsg.unread_type);

        // Only COUNTED_UPDATES carries its own count: the updates field of the plain JSON string,
        // 0 when absent through the optInt default; a parse failure is printed and leaves updates
        // unset. Every other type counts as one update.
        if (messageDO.getType() == MessageType.COUNTED_UPDATES) {
            try {
                JSONObject jsonObject = new JSONObject(pushMsg.jsonString);
                int updates = jsonObject.optInt("updates");
                messageDO.setUpdates(updates);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            messageDO.setUpdates(1);
        }
        messageDO.setVersionCode(PackageUtil.getVersionCode(context));
        return messageDO;
    }

    /**
     * Decides where a message goes: three groups of types are filtered out before the database,
     * and the rest are inserted by an IO task whose result drives the follow-up events.
     */
    private void storeMessage(final MessageDO message) {
        // These three types are only logged and skip every storage step below.
        if (message.getType() == 26 || message.getType() == 24
                || message.getType() == 25) {
            Logger2.debug(TAG, "密友圈消息,不进行插入数据库:" + message.getType());
            return;
        }
        // Also logged and dropped without a database insert.
        if (message.getType() == 28 || message.getType() == 29
                || message.getType() == MessageType.ANSWER_NOTICE || message.getType() == MessageType.ANSWER_DYNAMIC
                || message.getType() == 304 || message.getType() == 305
                || message.getType() == 504 || message.getType() == 505
                || message.getType() == 505) {
            Logger2.debug(TAG, "红点消息,不进行插入数据库:" + message.getType());
            return;
        }

        // These three types go to MessageCommunityController instead of the database, and no
        // update event is posted for them.
        if(message.getType() == 10032 ||
            message.getType() == 10033 ||
            message.getType() == 10034) {
            Logger2.debug(TAG, "国际版社区在线消息类型");
            MessageCommunityController.getInstance().onMessageReceived(message);
            return;
        }
        TaskGroupHelper.addTaskForIOMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The insert result is what onExcute returns, so an exception in the follow-up
                // work below cannot turn a successful insert into a failure.
                boolean success = MessageController.getInstance().getDbManager().addMessage(message);
                try {
                    // Community messages also get a detail row keyed by user and publisher id, and
                    // reply-news messages are handed to ReplyNewsController; both happen only
                    // after a successful insert.
                    if (success && message.getType() == MessageType.COMMUNITY_MSG) {
                        MessageModel messageModel = new MessageAdapterModel(message);
                        MsgCommunityDetailDo detailDo = new MsgCommunityDetailDo(message.getUserId(), messageModel.getPublisherId(), message.getOriginalData());
                        MsgCommunityDetailTableUtil.getInstance().insertData(detailDo);
                    } else if (success && (message.getType() == MessageType.REPLY_NEWS || message.getType() == MessageType.REPLY_NEWS_SECONDARY)) {
                        ReplyNewsController.getInstance().insertReplyNews(message.getOriginalData(), new Callback2<Integer>() {
                            @Override
                            public void call(Integer output) {
                                // The analytics flag is 1 when insertReplyNews reports a positive
                                // count, else 0.
                                if (output > 0) {
                                    GaHelper.getInstance().sendCommunityReplyGa(message.getType(),message.getOriginalData(),1);
                                }else {
                                    GaHelper.getInstance().sendCommunityReplyGa(message.getType(),message.getOriginalData(),0);
                                }

                            }
                        });
                    }else if (message.getType() == MessageType.REPLY_MSG || message.getType() == MessageType.REPLY_MSG_SUB || message.getType() == MessageType.REPLY_MSG_EXTRA) {
                        // Reply-message types are parsed whether or not the insert succeeded: the
                        // decoded JSON's message object goes to ReplyMsgDao, and the analytics
                        // flag is 1 only when that returns a model, so a missing message object
                        // gives 0.
                        String data = new String(Base64Util2.decodeBase64Data(message.getOriginalData().getBytes()));
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject msgObj = jsonObject.optJSONObject("message");
                        Object model = null;
                        if (msgObj != null) {
                            model = ReplyMsgDao.getInstance().parseAndInsert(msgObj.toString());
                        }
                        if(model!=null) {
                            GaHelper.getInstance().sendCommunityReplyGa(message.getType(),message.getOriginalData(),1);
                        }else{
                            GaHelper.getInstance().sendCommunityReplyGa(message.getType(),message.getOriginalData(),0);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return success;
            }

            @Override
            public void onFinish(Object result) {
                // Receives the value onExcute returned; on success every stored message posts a
                // MessageUpdateEvent, and community messages also post a MsgCommunityInEvent.
                if ((Boolean) result) {
                    Logger2.debug(TAG, "add message success");
                    EventBus.getDefault().post(new MessageUpdateEvent(new MessageModel(message)));
                    if (message.getType() == MessageType.COMMUNITY_MSG) {
                        EventBus.getDefault().post(new MsgCommunityInEvent(message.getType()));
                    }
                } else {
                    Logger2.error(TAG, "add message fail");
                }
            }
        });
    }


    public int getPendingType() {
        return pendingType;
    }

    /**
     * Runs the whole pipeline for the current pushMsg, which must be set before this call.
     */
    public void process() {
        Logger2.error(TAG, "execute push arrive");
        if (pendingType != -1) {
            GaHelper.getInstance().sendMsgArriveGa(false, pushMsg.getMsgSn(), pendingType);
        }
        int leapType = pushMsg.getLeapType();
        MessageDO message = buildMessageDO();

        // A push signal posts a PushSignalEvent and ends here, with no storage, notification,
        // float check or dispatch.
        if (message.getType() == MessageType.PUSH_SIGNAL) {
            EventBus.getDefault().post(new PushSignalEvent());
            return;
        }
        boolean result = true;
        // In the background no popup is tried and the leap type stays as pushed; in the foreground
        // a shown popup rewrites it. Example: leap type 1 with popup true becomes 3, so the
        // message is stored but not notified.
        if (BehaviorActivityWatcher.isAppBg()) {
            result = false;
        } else {
            result = showPopupIfNeeded(message);
            if (result) {
                // once a popup is shown only the database step remains; leap type 2 does nothing
                leapType = leapType != 2 ? 3 : -1;
            }
        }
        // Leap type 2 only notifies; 1 stores and notifies unless MessageController is paused; 3
        // only stores; any other value, including -1, does neither.
        switch (leapType) {
            case 2:
                updateMessage(message, getPendingType());
                break;
            case 1:
                storeMessage(message);
                if (!MessageController.getInstance().isPaused()) {
                    updateMessage(message, getPendingType());
                }
                break;
            case 3:
                storeMessage(message);
                break;
            default:
                break;
        }

        // These two steps run for every message except a push signal, whatever the leap type.
        showFloatNotice(message);
        //消息处理 通用处理
        MessageController.getInstance().dispatchChange(message);
    }

    public void setPendingType(int type) {
        this.pendingType = type;
    }
}
