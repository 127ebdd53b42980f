/*
 * Bridges the push socket and app features. Once registerPush has been called, messages with
 * commands 90 or 100 are unpacked into their JSON string, and handlePush sends them by their
 * "type" to APM upload, config version checks, calendar sync or feedback submission. The two
 * sendMessage overloads go the other way: they wrap APM or GA log data in a command 12 JSON
 * envelope, Base64 it and pass it to the socket layer. The instance is a shared singleton.
 */
package com.oblatia.common.apm;

import android.content.Intent;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackController;
import com.quavolix.calendar.sync.SynchroController;
import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.push.PushUploadManager;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.statistics.GaErrorReporter;
import com.oblatia.framework.statistics.TcpResultListener;
import com.oblatia.framework.ui.configlist.ConfigListFacade;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.message.MateLifecycleListener;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;
import com.oblatia.socketsdk.SocketResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

@Proguard
public class TcpController implements MateLifecycleListener.MessageDataHandler {


    /**
     * The type value is written into "apmlog_type" by the sendMessage callers.
     */
    public static final int APMLOG_TYPE_APM = 1;
    public static final int APMLOG_TYPE_GA = 2;
    public static final int MSG_CMD_APM = 12;

    /**
     * handlePush acts only on TYPE_APM, TYPE_CONFIG, TYPE_CALENDAR and TYPE_GET_CALENDAR_DB, and
     * any other type falls to the default branch.
     */
    public static final int TYPE_APM = 1;
    public static final int TYPE_DOOR = 10;
    public static final int TYPE_CONFIG = 20;
    public static final int TYPE_CALENDAR = 30;
    public static final int TYPE_ABTEST = 3;
    public static final int TYPE_GET_CALENDAR_DB=40;
    public static final int TYPE_TOOL=100;

    private static TcpController instance;

    private static final String TAG = "TcpController";
    /**
     * The instance is created on the first call, and there is no locking around the null check.
     */
    public static TcpController getInstance() {
        if(instance == null){
            instance = new TcpController();
        }
        return instance;
    }

    //注册MateLifecycleListener回调
    public void registerPush(){
        LogUtils.debug(TAG, "==》registerPush");
        // handleMessageDataDetail receives nothing until this registration has been made.
        MateLifecycleListener.getInstance().register(this);
    }


    @Override
    public void handleMessageDataDetail(Intent intent, int messageCmd) {
        // Other commands are ignored. A missing or non-PushMsgModel "socket_data" extra throws
        // inside the try, and the message is then dropped with only a stack trace.
        if(90 == messageCmd || 100 == messageCmd){
            try {
                LogUtils.debug(TAG, "收到apm消息");
                PushMsgModel msgModel = (PushMsgModel) intent.getSerializableExtra("socket_data");
                String strpush = msgModel.getJsonString();
                handlePush(strpush);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Every exception, including JSONException from bad input, is caught inside, so callers never
     * actually see the declared throw.
     */
    public void handlePush(String strpush) throws JSONException {
        try {
            JSONObject js = new JSONObject(strpush);
            // A missing or non-numeric "type" gives 0, which matches no case, so the message is
            // ignored.
            int type = js.optInt("type");
            switch (type){
                case TYPE_APM:
                    String data = js.optString("data");
                    PushUploadManager.getInstance().onPushArrived(data);//apm
                    break;
                case TYPE_CONFIG:
                    // A missing "ConfigureData" object gives null, and the NullPointerException on
                    // the next line is caught below, so nothing is checked.
                    JSONObject ConfigureData_js = js.optJSONObject("ConfigureData");
                    String version = ConfigureData_js.optString("version");
                    String appid = ConfigureData_js.optString("appid");
                    // Both branches call checkVersion whenever the version is non-empty, so a
                    // mismatched or empty appid still triggers the check. An empty version
                    // triggers nothing.
                    if(!StringUtils.isEmpty(appid) && StringUtils.isEqual(appid, ""+AppIdResolver.getAppId2())
                            && !StringUtils.isEmpty(version)){
                        ConfigListFacade.INSTANCE.checkVersion(version);
                    }else{
                        if(!StringUtils.isEmpty(version)){
                            ConfigListFacade.INSTANCE.checkVersion(version);
                        }
                    }
                    break;
                case TYPE_CALENDAR:
                    SynchroController.getInstance().requestSyncWithFlags(true,true);
                    break;
                case TYPE_GET_CALENDAR_DB:
                    FeedBackController.getInstance(AppContextHolder.getContext()).submitDefaultFeedbackAsync();
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds an envelope such as
     * {"sn":host,"cmd":12,"apmlog_type":type,"apmlog_compressed":true,"apmlog_data":apmData},
     * Base64-encodes its bytes in the platform default charset, and returns whatever
     * getMessageCount returns for it. Any exception is reported to GaErrorReporter and gives -1.
     */
    public int sendMessage(String apmData, int type) {

        try {
            JSONObject obj = new JSONObject();
            String sn = SocketManagerHelper.getInstance().getHost();
            obj.put("sn", sn);
            obj.put("cmd",  12);
            obj.put("apmlog_type", type);
            obj.put("apmlog_compressed", true);
            obj.put("apmlog_data", apmData);
            String messageData = new String(Base64Util2.encode(obj.toString().getBytes()));
            return SocketManagerHelper.getInstance().getMessageCount(messageData);
        }catch (Exception e){
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("1sendMessage tcp exception:"+e.getMessage());
        }
        return -1;
    }

    /**
     * This is the asynchronous form of the same envelope. The result arrives through the listener,
     * which may be null, and a failure while building the message is only reported, so the
     * listener then never hears back.
     */
    public void sendMessage(String apmData, int type,final TcpResultListener listener) {

        try {
            String sn = SocketManagerHelper.getInstance().getHost();
            JSONObject obj = new JSONObject();
            obj.put("sn", sn);
            obj.put("cmd",  12);
            obj.put("apmlog_type", type);
            obj.put("apmlog_compressed", true);
            obj.put("apmlog_data", apmData);
            String messageData = new String(Base64Util2.encode(obj.toString().getBytes()));
            // The host is used both inside the envelope as "sn" and as the send target, and 15000L
            // is passed to the callback's constructor.
            SocketManagerHelper.getInstance().sendMessage(sn,messageData, new SocketResultCallback(15000L) {
                @Override
                public void onResult(int apiType, int command, int statusCode,String message, String data) {
                    // The base callback handles the result first. Exceptions thrown by the
                    // listener are swallowed, so they cannot reach the socket layer.
                    super.onResult(apiType, command, statusCode, message, data);
                    try {
                        if (listener != null) {
                            listener.onResult(apiType, command, statusCode, message, data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
            GaErrorReporter.getInstance().reportError("2sendMessage tcp exception:" + e.getMessage());
        }
    }

    /**
     * Tcp是否登录
     */
    public boolean isTcpLogin() {
        // Logged in means the socket layer's connect state equals 2 exactly.
        return SocketManagerHelper.getInstance().getConnectState() == 2;
    }

}
