/*
 * Keeps one process-wide RTCClient channel and the login state around it. initWithDeviceType must
 * run first: it builds and configures the client once and registers a listener. That listener
 * forwards each incoming message to QuavoLixSocketReceiver and to handleServerMessage, which reads
 * type 40 login results and drives re-authentication, delayed reconnects and analytics events. The
 * send methods put a cmd number and its fields into JSON, Base64-encode it and hand it to the
 * client, returning the client's result or -1; chat sends also report non-zero results. Messages
 * queued with addPendingMessage are delivered one at a time through TaskGroupHelper.
 */
package com.oblatia.socketsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.AppContextHolder;
import app.FrameworkClient;
import com.oblatia.app.common.util.ConfigFlags;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.model.BaseChatModel;
import com.rtc.RTCClient;
import com.rtc.RTCListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TCP通道管理
 */
public class SocketManager {
    private static final String TAG = "MYPUSH-SocketManager";
    /**
     * Host and port are chosen once, when the class loads, from ConfigFlags.configFlagD; changing
     * the flag later does not change them.
     */
    public  final static String SERVER_HOST = ConfigFlags.configFlagD ? "test-push.example":"push.example" ;
    public  final static int SERVER_PORT = ConfigFlags.configFlagD ? 7000:5000 ;
    private Context context;
    /**
     * Created only once by initWithDeviceType. Until then, every method that uses it without a
     * null check ends in its catch block and returns -1, "" or nothing.
     */
    private RTCClient rtcClient;
    private String clientSn;
    private long uid;
    /**
     *断开链接后是否自动建立链接
     */
    private boolean autoReconnect = true;
    /**
     *主动断开连接的标记，此时连接失败不做统计
     */
    private boolean activeLogout = false;
    /** 基础重连间隔 1秒 */
    private final int baseRetryMs = 1000;
    /** 当前重连次数 */
    private int retryCount = 0;
    private String lastSn;
    private long lastConnectTime;
    private int lastFailCode;
    /**
     * Last login status taken from a type 40 server message, or 4 after logout; read by
     * getLoginStatus and put into analytics parameters.
     */
    private int loginStatus;
    /**
     * Counts re-authentication requests made for login status 6; once it reaches 5,
     * handleServerMessage falls back to connectInternal instead.
     */
    private int reloginCount = 0;
    /**
     * True while one pending message is being delivered by TaskGroupHelper, which keeps
     * processNextPending from starting a second delivery.
     */
    private boolean taskRunning;
    /**
     * FIFO queue filled by addPendingMessage and drained from the head, one entry per task.
     */
    private List<String> pendingMessages = new ArrayList<>();

    private int extraType = 0;

    /**
     * 根据当前应用返回端类型
     */
    private int getDeviceType(){
        // Only the isIntlApp check is guarded; if it throws, the exception is printed and the
        // other checks still run. The first match wins, so isDratevioVelmefenApp must stay before
        // isDratevioApp. For example, when no check matches and getAppId2() returns 2 the result
        // is 20000, while isJingqiApp gives 0.
        try {
            if(AppPackageChecker.isIntlApp()){
                return 29 * 10000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(AppPackageChecker.isJingqiApp()){
            return 0;
        }
        if (AppPackageChecker.isDratevioVelmefenApp()) {
            return 1 * 10000;
        } else if (AppPackageChecker.isDratevioApp()) {
            return 7 * 10000;
        } else if (AppPackageChecker.isYouzijieApp()) {
            return 6 * 10000;
        } else if(AppPackageChecker.isBabyApp()){
            return 3 * 10000;
        }
        return AppIdResolver.getAppId2() * 10000;
    }

    /**
     * Copy-on-write, so the list can be iterated while listeners are added or removed; addListener
     * keeps nulls and duplicates out of it.
     */
    private CopyOnWriteArrayList<SocketReceiverListener> listeners = new CopyOnWriteArrayList<>();

    private SocketManager() {

    }

    /**
     * The holder class creates the instance on first use, and JVM class initialization makes that
     * creation thread-safe.
     */
    public static SocketManager getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        static SocketManager instance = new SocketManager();
    }

    private void processNextPending() {
        // Only one delivery runs at a time; the next one is started from onFinish of the current
        // one.
        if (taskRunning) {
            return;
        }
        if (pendingMessages == null|| pendingMessages.size() == 0) {
            taskRunning = false;
            return;
        }
        // Set before the task is queued, so a call made before this task finishes returns at the
        // check above.
        taskRunning = true;
        final String next = pendingMessages.remove(0);
        // The send result is ignored; onFinish clears the flag and recurses, so the queue is
        // drained one message per task until it is empty.
        TaskGroupHelper.addTask(AppContextHolder.getContext(),new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                QuavoLixSocketReceiver.sendMessage(next);
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                taskRunning = false;
                processNextPending();
            }
        });
    }

    /****************
     * Initialize quavolix client.
     *
     * @param sn        the sn
     * @param extraType the extra type
     */
    public synchronized void initWithSn(Context context, int deviceType, String sn, int extraType) {
        // clientSn and extraType are stored even when the client already exists, because
        // initWithDeviceType builds the client only once.
        clientSn = sn;
        this.extraType = extraType;
        initWithDeviceType(context,deviceType);
    }

    public synchronized void initWithSnAndType(Context context, String sn, int extraType) {
        // -1 makes initWithDeviceType take the type from getDeviceType.
        initWithSn(context, -1, sn, extraType);

    }

    public synchronized void init(Context context) {
        initWithDeviceType(context,-1);
    }
    @Cost
    public synchronized void initWithDeviceType(Context context, int deviceType) {
        try {
            // Keeps the application context, so this process-wide singleton does not hold on to an
            // Activity.
            this.context = context.getApplicationContext();
            // Only the first call builds and configures the client; later calls, even with another
            // deviceType, just refresh the stored context.
            if (rtcClient == null) {
                rtcClient = new RTCClient();
                rtcClient.initJniEnv(new RTCListener() {

                    @Override
                    public void handleMessage(String message) {
                        Logger2.debug(TAG, "handleMessage:" + message);
                        // Each incoming message is passed raw to the receiver before
                        // handleServerMessage checks it for a login result.
                        QuavoLixSocketReceiver.sendMessage(message);
                        handleServerMessage(message);
                    }

                    @Override
                    @Cost
                    public void onKvsEvent(int event_code, String tokenKey, byte[] fileKey) {
                        QuavoLixSocketReceiver.sendEvent(event_code, tokenKey, fileKey);
                    }
                });
                // MessageSyncManager is given the client first, so its cache can then be read and
                // passed into rtcClient.init.
                MessageSyncManager.getInstance().init(context, rtcClient);
                rtcClient.init(MessageSyncManager.getInstance().readCache(), new int[]{0});
                rtcClient.setVersion(PackageUtil.getPackageInfo2(context).versionCode + "");//版本
                rtcClient.setClientVersion(PackageUtil.getPackageInfo2(context).versionName);//版本
                rtcClient.setKeepAliveInterval(10000);
                // A negative deviceType means the type comes from the running app; any other value
                // is used as given.
                if(deviceType < 0) {
                    rtcClient.setDeviceType(getDeviceType());//端类型
                }else{
                    rtcClient.setDeviceType(deviceType);
                }
                // The client id is the framework user id as a string, with an empty second
                // argument.
                rtcClient.setCid(FrameworkClient.getInstance().getUserId() + "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNoAuthLogin() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("userid", getUid());
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/tcp_noauth_login", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取配置开关 disableSocketCrashOpt
     */
    private boolean isSocketCrashOptDisabled() {
        return  ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(),"disableSocketCrashOpt");
    }


    /**
     * Server messages are Base64 text of a JSON object. Only type 40, a login result, is acted on;
     * anything that fails to decode or parse is printed and dropped.
     */
    private void handleServerMessage(String str) {
        try {
            String decode = new String(Base64Util2.decode(str));
            JSONObject jo = new JSONObject(decode);
            int type = jo.optInt("type");
            if (type == 40) {
                // Status 6 makes up to five re-authentication requests and then posts
                // connectInternal with relogin set to true on the main thread. In both cases it
                // returns before any statistics or login result are sent.
                loginStatus = jo.optInt("login_status");
                if (loginStatus == 6) {
                    if (reloginCount < 5) {
                        //重新请求认证
                        reloginCount++;
                        SocketAuthManager.getInstance().requestAuth(true);
                        return;
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectInternal(getUid(),true);
                        }
                    });
                    return;
                }
                // Failures with a status above 2 are counted only while the network is available.
                // After an active logout the failure is not counted, and activeLogout is cleared
                // 10 seconds later.
                if (context != null) {
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                    if (networkAvailable&&loginStatus > 2) {
                        if(!activeLogout) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("status", loginStatus);
                            GaController.getInstance(context).onEvent("/tcp_connect_fails", params);
                            Logger2.error(TAG, "连接失败，status:" + loginStatus + " 进行统计tcp_connect_fails");
                        }else{
                            Logger2.error(TAG, "链接失败主动断连，无需统计");
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activeLogout = false;
                                }
                            },10000);
                        }
                    }
                }
                //按重连次数递增延迟后重连
                if (loginStatus == 3 || loginStatus == 5||loginStatus==4) {
                    // The delay grows linearly with each failure: the first waits 1000 ms, the
                    // third 3000 ms. reconnect runs on the main thread, and no login result is
                    // forwarded for these statuses.
                    retryCount++;
                    Handler handler = new Handler(Looper.getMainLooper());
                    long delay = retryCount * baseRetryMs;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reconnect();
                        }
                    }, delay);
                    return;
                }
                // Any other status ends the retry streak, so the next failure starts again at a
                // 1000 ms delay.
                retryCount = 0;
                if (loginStatus == 2) {
                    StatisticsManager.onEvent(context, "tcp_connected");
                }
                // Receivers get the status together with the still-encoded message.
                QuavoLixSocketReceiver.sendLoginResult(loginStatus, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开当前的Socket通道
     * @return
     */
    public int logout() {
        // activeLogout is set only when the network is available, so only then are the failure
        // statistics that follow suppressed.
        try {
            //网络不可用时不进行统计
            if (NetworkUtils.isNetworkAvailable(context)) {
                activeLogout = true;
                HashMap<String, Object> params = new HashMap<>();
                params.put("status", loginStatus);
                params.put("socket_uid", SocketManager.getInstance().getUid());
                GaController.getInstance(context).onEvent("/tcp_logout", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Logger2.info(TAG, "Socket 退出登录");
            // Status 4 is set locally before disconnecting. The return value is clientDisconnect's
            // result, or -1 if that call throws, for example before init.
            loginStatus = 4;//登录状态
            return rtcClient.clientDisconnect();
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Sends a cmd 11 JSON frame, encoded the same way as the other commands; returns -1 on any
     * exception.
     */
    @Deprecated
    public int sendPing() {
        String msg;
        try {
            JSONObject liveData = new JSONObject();
            liveData.put("cmd", 11);

            msg = liveData.toString();
            Logger2.info("dynamic", "mClient.sendMessage");
            int result = rtcClient.sendMessage(new String(Base64Util2.encode(msg.getBytes())));
            Logger2.info(TAG, "返回值为：" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Sends the message as given, with no JSON wrapping or Base64. A missing client or an empty
     * message returns -1 without sending.
     */
    public int sendRawMessage(String message) {
        int result = -1;
        try {
            if (rtcClient == null || StringUtils.isEmpty(message)) {
                return -1;
            }
            result = rtcClient.sendMessage(message);
            Logger2.info(TAG, "返回值为：" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void addListener(SocketReceiverListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketReceiverListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Recreates the list if it is null, so callers always get a non-null list; it is the live
     * list, not a copy.
     */
    public CopyOnWriteArrayList<SocketReceiverListener> getListeners() {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<SocketReceiverListener>();
        }
        return listeners;
    }

    /**
     * Builds {sn, to, cmd 3, data} from the model, Base64-encodes the JSON bytes in the default
     * charset and sends them; non-zero results go to reportSendFail. A null model or client ends
     * in the catch block and returns -1.
     */
    public int sendChatMessage(BaseChatModel chatModel) {
        try {
            String sn = chatModel.getSn();
            String to = chatModel.getMsgTo();
            String chatData = chatModel.getChatData();
            JSONObject liveData = new JSONObject();
            liveData.put("sn", sn);
            Logger2.info(TAG, "chat sn send socet:" + sn);
            liveData.put("to", to);
            liveData.put("cmd", 3);//发送消息
            liveData.put("data", chatData);
            Logger2.info(TAG, "内容为：" + liveData.toString());
            String msg = liveData.toString();
            int result = rtcClient.sendMessage(new String(Base64Util2.encode(msg.getBytes())));
            Logger2.info(TAG, "返回值为：" + result);
            reportSendFail(result, 3);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 0 counts as success and is not reported. For -9993, after the event is sent, connectAt is
     * also started for the current framework user id.
     */
    private void reportSendFail(int result, int cmd) {
        if (result == 0) return;
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cmd", cmd);
            params.put("fail", result);
            params.put("connect", SocketManager.getInstance().getLoginStatus());
            params.put("socket_uid", SocketManager.getInstance().getUid());
            GaController.getInstance(context).onEvent("/tcp_send_fails", params);
            if (result == -9993) {
                SocketManager.getInstance().connectAt(FrameworkClient.getInstance().getUserId());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 发送 public_service 消息
     */
    public int sendPublicServiceMessage(BaseChatModel chatModel) {
        try {
            String sn = chatModel.getSn();
            String to = chatModel.getMsgTo();
            String chatData = chatModel.getChatData();
            JSONObject liveData = new JSONObject();
            liveData.put("sn", sn);
            Logger2.info(TAG, "chat sn send socet:" + sn);
            liveData.put("public_service", to);
            liveData.put("cmd", 8);//发送消息
            liveData.put("public_service_data", chatData);
            Logger2.info(TAG, "内容为：" + chatData);
            String msg = liveData.toString();
            int result = rtcClient.sendMessage(new String(Base64Util2.encode(msg.getBytes())));
            Logger2.info(TAG, "返回值为：" + result);
            reportSendFail(result, 8);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * cmd=7，发送 block_version
     */
    public void sendBlockVersion(String my_sn, String blockVersion) {
        try {
            JSONObject liveData = new JSONObject();
            liveData.put("sn", my_sn);
            liveData.put("cmd", 7);//发送消息
            liveData.put("block_version", blockVersion);
            Logger2.info(TAG, "内容为：" + liveData.toString());
            String msg = liveData.toString();
            int result = -1;
            result = rtcClient.sendMessage(new String(Base64Util2.encode(msg.getBytes())));
            Logger2.info(TAG, "返回值为：" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cmd=6，发送 block_users 列表
     */
    public void unblockUsers(String my_sn, List<String> arrId) {
        // A null or empty list sends nothing, and empty ids are skipped. The array is stored as a
        // JSON string, so ["a","","b"] goes out as the string ["a","b"], and a list of only empty
        // ids still sends "[]".
        try {
            if (arrId == null||arrId.size() == 0) {
                return;
            }
            JSONArray ja= new JSONArray();
            for(String id:arrId){
                if (!TextUtils.isEmpty(id)){
                    ja.put(id);
                }
            }
            JSONObject liveData = new JSONObject();
            liveData.put("sn", my_sn);
            liveData.put("cmd", 6);//发送消息
            liveData.put("block_users", ja.toString());
            Logger2.info(TAG, "内容为：" + liveData.toString());
            String msg = liveData.toString();
            int result = -1;
            result = rtcClient.sendMessage(new String(Base64Util2.encode(msg.getBytes())));
            Logger2.info(TAG, "返回值为：" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cmd=5，发送 block_users 列表
     */
    public void blockUsers(String my_sn, List<String> arrId) {
        // Builds the same payload as unblockUsers, except with cmd 5.
        try {
            if (arrId == null||arrId.size() == 0) {
                return;
            }
            JSONArray ja= new JSONArray();
            for(String id:arrId){
                if (!TextUtils.isEmpty(id)){
                    ja.put(id);
                }
            }
            JSONObject liveData = new JSONObject();
            liveData.put("sn", my_sn);
            liveData.put("cmd", 5);//发送消息
            liveData.put("block_users", ja.toString());
            Logger2.info(TAG, "内容为：" + liveData.toString());
            String msg = liveData.toString();
            int result = -1;
            result = rtcClient.sendMessage(new String(Base64Util2.encode(msg.getBytes())));
            Logger2.info(TAG, "返回值为：" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int reconnect() {
       return connectAt(lastConnectTime);
    }

    public int connectAt(long uid) {
        return connectInternal(uid, false);
    }

    public int connectInternal(long uid, boolean relogin) {
        return -1;
    }

    /**
     * Returns "" when the client is missing or getSN throws.
     */
    public synchronized String getSn() {
        try {
            return rtcClient.getSN() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Appends at the tail and starts delivery if none is running.
     */
    public void addPendingMessage(String message) {
        pendingMessages.add(message);
        processNextPending();
    }

    /**
     * Empty string until the client exists, or when getDT throws.
     */
    public String getDeviceTime() {
        String result="";
        try {
            if(rtcClient!=null) {
                result = rtcClient.getDT();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解密消息
     * @param text
     * @return
     */
    public String decryptMessage(String text){
        // Returns "" when the client is missing or decrypt throws.
        try {
            return rtcClient.decrypt(text);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * rtcClient.virtualUserToken
     */
    public String createVirtualUserToken(String user_id,String group_sn,long owner_uid){
        // Null ids become empty strings before reaching the client. With no client, or if the call
        // throws, the result is "".
        if (user_id == null){
            user_id ="";
        }
        if (group_sn == null){
            group_sn ="";
        }
        try {
            if(rtcClient!=null) {
                return rtcClient.virtualUserToken(user_id,group_sn,owner_uid);
            }
        }catch (Exception e){
        }
        return "";
    }
}
