/*
 * Receives Xiaomi push SDK callbacks and turns them into this SDK's push models, callbacks and
 * dispatches. Pass-through and clicked messages have their Base64 content decoded and wrapped in a
 * PushMsgModel, which PushMsgDispatcher dispatches with the controller's PushConfig. Arrivals of
 * pass-through and notification messages are reported through the controller's PushCallback when
 * one is set. Command results drive the registration and alias callbacks, alias retries and a
 * failure statistic. Most callbacks record their Context, and some record any non-empty message
 * alias, into instance fields that later command handling reads.
 */
package com.oblatia.mipushsdk.receiver;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.oblatia.framework.statistics.Statistics;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.mipushsdk.controller.MiPushController;
import com.oblatia.pushsdk.callback.PushCallback;
import com.oblatia.pushsdk.controller.PushMsgDispatcher;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.SdkLog;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retry.RetryConfig;

public class XiaomiReceiver extends PushMessageReceiver {

    private final static String TAG = "MYPUSH-XiaomiReceiver";

    /**
     * Holds the last non-empty alias seen on an incoming message, or the argument of the latest
     * set-alias success or unset-alias result; the unset-alias retry sends this value back to the
     * SDK.
     */
    private String mAlias = null;
    /**
     * Context from the most recent callback; onCommandResult uses it for the failure statistic and
     * for reissuing an unset-alias.
     */
    private Context mContext = null;

    /**
     * 透传消息到达
     *
     * @param miPushMessage
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        if (miPushMessage == null) {
            SdkLog.warn(TAG, "小米透传 : error miPushMessage is null");
            return;
        }
        mContext = context;
        SdkLog.info(TAG, "===》onReceivePassThroughMessage is called. " + miPushMessage.toString());
        if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        // Only messages whose pass-through flag is 1 are processed. Each is both dispatched as
        // data and reported as arrived, and each path decodes the content on its own, so an
        // exception in the first does not stop the second.
        if (miPushMessage.getPassThrough() == 1) {
            String data = miPushMessage.getContent();
            String msgid = miPushMessage.getMessageId();
            handleReceiveData(data, msgid);
            pushArrived(msgid, data);
        }
    }

    /**
     * 处理透传消息
     *
     * @param data
     */
    private void handleReceiveData(String data, String msgID) {
        // A decode or dispatch failure is caught and its stack trace printed, so a malformed
        // payload is dropped without reaching the dispatcher.
        try {
            String decode = new String(Base64Util2.decode(data));
            SdkLog.info(TAG, "===》handleReceiveData:" + decode);
            handlePushData(decode, data, msgID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知到达
     *
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
        if (miPushMessage == null) {
            SdkLog.warn(TAG, "小米通知栏到达 : error miPushMessage is null");
            return;
        }
        SdkLog.warn(TAG, "小米通知栏到达");
        mContext = context;
        if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        // A notification arrival is only reported to the callback and is not dispatched; the click
        // callback handles dispatch for notifications.
        try {
            String data = miPushMessage.getContent();
            String msgid = miPushMessage.getMessageId();
            SdkLog.info(TAG, "===》onNotificationMessageArrived content :" + data);
            pushArrived(msgid, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Decodes the Base64 content into a PushMsgModel that carries the message id and a pushChange
     * of 2, then hands it to the controller's callback. If no callback is registered nothing is
     * reported, and any exception, such as undecodable content, is printed and the arrival is
     * lost.
     */
    private void pushArrived(String msgid, String data) {
        try {
            String decode = new String(Base64Util2.decode(data));
            PushMsgModel pushMsgModel = new PushMsgModel(decode, data);
            pushMsgModel.msg_id = msgid;
            pushMsgModel.pushChange=2;
            PushCallback callback = MiPushController.getInstance().getPushCallback();
            if (callback != null) {
                callback.onPushArrived(pushMsgModel, MiPushController.getInstance().getPushConfig());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通知被点击
     *
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);
        mContext = context;
        if (miPushMessage == null) {
            SdkLog.warn(TAG, "小米通知栏点击 : error miPushMessage is null");
            return;
        }
        if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        String data = miPushMessage.getContent();
        // Click content may be JSON whose m_content.n_extras.payload holds the real data;
        // formatJpush swaps that payload in, and otherwise the content is used unchanged.
        data = formatJpush(data);
        String msgid = miPushMessage.getMessageId();
        handleClickData(data, msgid);
    }

    /**
     * 处理通知消息
     *
     * @param data
     */
    private void handleClickData(String data, String msgID) {
        try {
            String decode = new String(Base64Util2.decode(data));
            SdkLog.info(TAG, "===》handleClickData:" + decode);
            BaseBizMsgModel model = new PushMsgModel(decode,data);
            model.msg_id = msgID;
            // Setting the click flag is the only thing that sets this path apart from pass-through
            // data sent through handlePushData.
            model.setClick(true);
            sendBroadcast(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务端发送的消息
     *
     * @param miPushMessage
     */
    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        // Only records the context and any non-empty alias; the message itself is neither
        // dispatched nor reported.
        super.onReceiveMessage(context, miPushMessage);
        mContext = context;
        if (miPushMessage != null) {
            if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
                mAlias = miPushMessage.getAlias();
            }
        }
    }

    /**
     * 命令消息服务端执行结果回调
     *
     * @param miPushCommandMessage
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
        mContext = context;
        if (miPushCommandMessage == null) {
            SdkLog.warn(TAG, "onCommandResult : error miPushCommandMessage is null");
            return;
        }
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Only the first argument is used. If there are no arguments the value is an empty string,
        // so a successful register with no arguments yields a regId that ends in $.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : "");
        if (TextUtils.isEmpty(command)) {//空
            SdkLog.info(TAG, "command is empty");
            return;
        } else {
            SdkLog.info(TAG, "===》onCommandResult：" + command);
            SdkLog.info(TAG, "===》小米result code：" + miPushCommandMessage.getResultCode());
        }
        // A result code of 0 counts as success for every command handled here.
        if ("register".equals(command)) {// 注册ID
            if (miPushCommandMessage.getResultCode() == 0L) {
                SdkLog.info(TAG, "===》收到注册ID：" + cmdArg1);
                String appRetion = MiPushClient.getAppRegion(context);
                SdkLog.info(TAG, "===》getAppRegion：" + appRetion);
                // The reported regId joins the app region and the registration id with $, so
                // region Europe and id abc123 give Europe$abc123.
                String m = appRetion + "$" + cmdArg1;
                SdkLog.info(TAG, "===》最终regId：" + m);
                PushCallback callback = MiPushController.getInstance().getPushCallback();
                if (callback != null) {
                    callback.onRegisterSuccess(m, MiPushController.getInstance().getPushConfig());
                }
            } else {
                SdkLog.info(TAG, "注册失败");
                PushCallback callback = MiPushController.getInstance().getPushCallback();
                if (callback != null) {
                    // A registration failure is reported with an empty string instead of a reason.
                    callback.onRegisterFail("", MiPushController.getInstance().getPushConfig());
                }
                try {
                    // Exceptions from recording the statistic are caught, so they cannot break the
                    // callback.
                    Statistics.onEvent(mContext, "xiaomiregaliasfail");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
                SdkLog.info(TAG, "注册别名成功：" + mAlias);
                PushCallback callback = MiPushController.getInstance().getPushCallback();
                if (callback != null) {
                    callback.onAliasSuccess(mAlias, MiPushController.getInstance().getPushConfig());
                }
            } else {
                SdkLog.info(TAG, "注册别名失败");
                PushCallback callback = MiPushController.getInstance().getPushCallback();
                if (callback != null) {
                    callback.onAliasFail("注册别名失败", MiPushController.getInstance().getPushConfig());
                }
                // After the failure has been reported, the dispatcher is asked to retry using the
                // current config.
                PushMsgDispatcher.getInstance().retry(MiPushController.getInstance().getPushConfig());
            }
        } else if ("unset-alias".equals(command)) {
            // The alias field takes the command argument whether or not the unset succeeded.
            mAlias = cmdArg1;
            if (miPushCommandMessage.getResultCode() == 0L) {
                SdkLog.info(TAG, "反注册别名成功：" + mAlias);
            } else {
                SdkLog.info(TAG, "反注册别名失败：" + mAlias);
                // A failed unset is reissued with an empty category only while the shared retry
                // count is below 5; nothing in this class changes that count.
                if (RetryConfig.getInstance().getRetryCount() < 5) {
                    MiPushClient.unsetAlias(mContext, mAlias, "");
                }
            }
        } else if ("subscribe-topic".equals(command)) {

        } else if ("unsubscibe-topic".equals(command)) {

        } else if ("accept-time".equals(command)) {

        }
    }

    /**
     * 注册应用后的回调
     *
     * @param miPushCommandMessage
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        mContext = context;
        if (miPushCommandMessage == null) {
            SdkLog.warn(TAG, "onReceiveRegisterResult : error miPushCommandMessage is null");
            return;
        }
        SdkLog.info(TAG, "===》onReceiveRegisterResult:" + miPushCommandMessage.toString());
        // Builds a status text: success or failure for register commands, and otherwise the reason
        // string from the SDK.
        String command = miPushCommandMessage.getCommand();
        String tips;
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                tips = "注册成功";
            } else {
                tips = "注册失败";
            }
        } else {
            tips = miPushCommandMessage.getReason();
        }
        Message.obtain().obj = tips;
    }

    /**
     * 极光数据
     */
    private boolean isFromJpush(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String payload = jsonObject.getJSONObject("m_content").getJSONObject("n_extras").getString("payload");
            if (TextUtils.isEmpty(payload)) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the payload found at m_content.n_extras.payload, so
     * {"m_content":{"n_extras":{"payload":"X"}}} gives X. Invalid JSON, a missing key or an empty
     * payload leaves the input returned unchanged.
     */
    private String formatJpush(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject jsonObject1 = jsonObject.getJSONObject("m_content");
            JSONObject jsonObject2 = jsonObject1.getJSONObject("n_extras");
            String payload = jsonObject2.getString("payload");
            if (!TextUtils.isEmpty(payload)) {
                data = payload;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Wraps the decoded and raw content together with the message id and dispatches the result
     * without a click flag; any exception is printed and the message is dropped.
     */
    private void handlePushData(String decode, String data, String msgid) {
        try {
            SdkLog.info("PushSDK", "小米收到数据：" + decode);
            BaseBizMsgModel model = new PushMsgModel(decode,data);
            model.msg_id = msgid;
            sendBroadcast(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, sends no Android broadcast: it passes the model to the PushMsgDispatcher
     * singleton together with the controller's config.
     */
    private void sendBroadcast(BaseBizMsgModel model) {
        PushMsgDispatcher.getInstance().dispatch(model, MiPushController.getInstance().getPushConfig());
    }

}
