/*
 * Singleton front end to SocketManager for connecting, logging in, sending and reading socket
 * state, with most methods forwarding one call. On creation it registers itself as a SocketManager
 * listener and relays errors, state changes, messages and disconnects to one optional listener set
 * through setListener, handing each incoming message to MessageSyncManager first. Every connect
 * path ends in connectWithOptions, which first runs initDynamicToken: that installs, once, a
 * RequestBuilder executor and an HttpHelper interceptor that both add the getDynamicToken value as
 * an "elder" header to requests they do not skip. sendMessage stores the caller's callback in
 * SocketManagerController under a tag after a successful send, or answers it at once with an error
 * code.
 */
package com.oblatia.socketsdk;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.AppContextHolder;
import app.FrameworkClient;

import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.statistics.GaHttpBizProtocol;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.RequestExecutorManager;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.Logger;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.model.BaseChatModel;

import java.util.List;
import java.util.Map;

public class SocketManagerHelper extends SocketReceiverListener {
    private static final String TAG10 = "SocketManagerHelper";
    /**
     * The one relay target; setListener replaces it, and while it is null the relay callbacks do
     * only their own local work.
     */
    private SocketReceiverListener listener;
    /**
     * Guards initDynamicToken so both request hooks are added only on its first successful run;
     * the catch there resets it to false so a later connect tries again.
     */
    private boolean isInitDynamicToken = false;
    private Context appContext;

    public static SocketManagerHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created the first time getInstance reads it, and JVM class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        static SocketManagerHelper INSTANCE = new SocketManagerHelper();
    }

    /**
     * Runs once, so the SocketManager registration and broadcast receiver below are made once per
     * process; AppContextHolder must already hold a context, since
     * LocalBroadcastManager.getInstance uses it.
     */
    private SocketManagerHelper() {
        SocketManager.getInstance().addListener(this);
        appContext = AppContextHolder.getContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velmefen.socket.intent.RECEIVE");
        // No reference to the receiver is kept; it is registered only for the single receive
        // action added to the filter above.
        LocalBroadcastManager.getInstance(appContext)
                .registerReceiver(new QuavoLixSocketReceiver(), intentFilter);
    }

    /**
     * synchronized so two threads connecting at once cannot both read the flag as false and add
     * each hook twice.
     */
    private synchronized void initDynamicToken() {
        try {
            Logger.d(TAG10, "initDynamicToken : " + isInitDynamicToken);
            if (!isInitDynamicToken) {
                RequestExecutorManager.getInstance()
                        .addExecutor(new RequestBuilderExecutor() {
                            @Override
                            public RequestBuilder beforeExecute(RequestBuilder builder) {
                                if (builder == null) {
                                    return builder;
                                }
                                try {
                                    long loginUid = FrameworkClient.getInstance().getUserId();
                                    // A uid of 0 or below means no logged-in user, so the request
                                    // goes out without the token; for example uid 0 returns the
                                    // builder unchanged.
                                    if (loginUid <= 0) {
                                        return builder;
                                    }
                                    // URLs matched by GzipSkipList are also sent without the
                                    // token.
                                    if (GzipSkipList.getInstance().matches(builder.getUrl().toString())) {
                                        return builder;
                                    }
                                    // Read fresh for each request rather than cached, so a changed
                                    // token is picked up at once; an empty value adds no header.
                                    String dt =
                                            SocketManagerHelper.getInstance().getDynamicToken();
                                    Logger.d(TAG10, "DynamicToken empty =" + StringUtils.isEmpty(dt));
                                    if (!StringUtils.isEmpty(dt)) {
                                        builder.addHeader("elder", dt);
                                    }
                                } catch (Exception e) {
                                    // An exception is only printed and the builder is still
                                    // returned, so the request goes ahead.
                                    e.printStackTrace();
                                }
                                return builder;
                            }

                            @Override
                            public Response afterExecute(Response response) {
                                return response;
                            }

                            @Override
                            public int level() {
                                return 6;
                            }
                        });
                // Hook for HttpHelper requests; unlike the builder hook it does not check the
                // login uid, and it also writes the token into the params of GaHttpBizProtocol
                // requests.
                HttpHelper.addInterceptor(new HttpInterceptor() {
                    @Override
                    public InterceptorData beforeExecute(final InterceptorData interceptorData) {
                        try {
                            // 跳过 RN 发起的请求
                            Map<String, String> headers = interceptorData.headers;
                            // Requests marked with "rn_request" in either the headers or the
                            // params map are passed on untouched.
                            if (headers != null && headers.containsKey("rn_request")) {
                                return super.beforeExecute(interceptorData);
                            }
                            Map<String, String> params = interceptorData.params == null ? null : interceptorData.params.getParams();
                            if (params != null && params.containsKey("rn_request")) {
                                return super.beforeExecute(interceptorData);
                            }

                            // Without a URL or protocol there is nothing to match or tag, so the
                            // data goes on as is.
                            if (interceptorData.url == null ||
                                    interceptorData.protocol == null) {
                                return super.beforeExecute(interceptorData);
                            }
                            if (GzipSkipList.getInstance()
                                    .matches(interceptorData.url)) {
                                return super.beforeExecute(interceptorData);
                            }
                            String dt = SocketManagerHelper.getInstance().getDynamicToken();
                            Logger.d(TAG10, "DynamicToken empty =" + StringUtils.isEmpty(dt));
                            if (!StringUtils.isEmpty(dt)) {
                                HttpBizProtocol protocol = interceptorData.protocol;
                                if (protocol instanceof GaHttpBizProtocol) {
                                    ((GaHttpBizProtocol) protocol).getParams().put("elder", dt);
                                }
                                // If headers is null this put throws, the catch below prints it,
                                // and the request continues without the header.
                                interceptorData.headers.put("elder", dt);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Every path ends in the base beforeExecute, so the interceptor chain
                        // carries on whether or not a token was added.
                        return super.beforeExecute(interceptorData);
                    }

                    @Override
                    public HttpResult afterExecute(InterceptorData interceptorData,
                                                   final HttpResult httpResult) {
                        return super.afterExecute(interceptorData, httpResult);
                    }

                    @Override
                    public String getUniqueName() {
                        return "dynmictoken";
                    }
                });
                // Set only after both hooks are registered, so an exception while adding either
                // leaves the flag false.
                isInitDynamicToken = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitDynamicToken = false;
        }
    }

    /**
     * Returns early when ts is already the connected uid and the state is 1 or 2, which the log
     * treats as logged in; the same uid in any other state just calls connectAt, and a different
     * uid logs out first. For example, with uid 5 in state 2, login(5) returns at once, while
     * login(7) calls logout and then connectAt(7).
     */
    public void login(long ts) {
        if (SocketManager.getInstance()
                .getUid() == ts) {
            if (getConnectState() == 2 ||
                    getConnectState() == 1) {
                Logger.i(TAG10, "====》已登录,无需再登录");
                return;
            }
        } else {
            SocketManager.getInstance()
                    .logout();
        }
        SocketManager.getInstance()
                .connectAt(ts);
    }

    public void logout() {
        SocketManager.getInstance()
                .logout();
    }

    public void addReceiverListener(SocketReceiverListener listenerwtf) {
        SocketManager.getInstance()
                .removeListener(listenerwtf);
    }

    @Override
    public void onError(int what, String errorInfo, String extra) {
        if (listener != null) {
            listener.onError(what, errorInfo, extra);
        }
    }

    @Override
    public void onConnectStateChanged(int connectState) {
        if (listener != null) {
            listener.onConnectStateChanged(connectState);
        }
    }

    /**
     * MessageSyncManager sees every incoming message before the listener, even when no listener is
     * set.
     */
    @Override
    public void onMessageReceived(int msgId, String messageInfo, byte[] message) {
        MessageSyncManager.getInstance()
                .handleSync(msgId, messageInfo, message);
        if (listener != null) {
            listener.onMessageReceived(msgId, messageInfo, message);
        }
    }

    @Override
    public void onDisconnected(int status, String msg) {
        super.onDisconnected(status, msg);
        if (listener != null) {
            listener.onDisconnected(status, msg);
        }
    }

    public void addTags(String what, List<String> list) {
        SocketManager.getInstance()
                .blockUsers(what, list);
    }

    public void setTags(String what, List<String> list) {
        SocketManager.getInstance()
                .unblockUsers(what, list);
    }

    /**
     * 获取连接状态
     *
     * @return
     */
    public int getConnectState() {
        return SocketManager.getInstance()
                .getLoginStatus();
    }

    public String getHost() {
        return SocketManager.getInstance()
                .getSn();
    }

    public String buildSignature(String var1, String var2, long var3) {
        return SocketManager.getInstance()
                .createVirtualUserToken(var1, var2, var3);
    }

    /**
     * 注册接收监听
     *
     * @param receiverListener
     */
    public void registerListener(SocketReceiverListener receiverListener) {
        // Adds the listener straight to SocketManager, so it gets callbacks directly, alongside
        // the single one set with setListener.
        SocketManager.getInstance()
                .addListener(receiverListener);
    }

    /**
     * 方法描述 向服务器发送消息
     *
     * @param sendCachedChatObj
     */
    public int sendChatMessage(BaseChatModel sendCachedChatObj) {
        return SocketManager.getInstance()
                .sendChatMessage(sendCachedChatObj);
    }

    /**
     * 方法描述 向服务器发送消息
     *
     * @param sendCachedChatObj
     */
    public int sendCachedChat(BaseChatModel sendCachedChatObj) {
        return SocketManager.getInstance()
                .sendPublicServiceMessage(sendCachedChatObj);
    }

    /**
     * Sends a ping through SocketManager and returns its result code.
     */
    public int getQueueSize() {
        return SocketManager.getInstance()
                .sendPing();
    }

    /**
     * 向服务器发送消息
     */
    public int getMessageCount(String what) {
        return SocketManager.getInstance()
                .sendRawMessage(what);
    }

    /**
     * 向服务器发送消息
     */
    public void sendMessage(String tag, String what, SocketResultCallback callback) {
        // A result of 0 counts as success, and only then can the callback be stored under tag for
        // a later reply; an empty tag or message after a successful send answers -10002 at once,
        // and any other result answers -10001, e.g. result 3 gives onResult(3, -10001, -1,
        // "发送失败：3", "").
        int sendResult = SocketManager.getInstance()
                .sendRawMessage(what);
        if (sendResult == 0) {
            if (StringUtils.isNotEmpty(tag) && StringUtils.isNotEmpty(what) && callback != null) {
                SocketManagerController.getInstance()
                        .putCallback(tag, callback);
            } else if (callback != null) {
                callback.onResult(sendResult, -10002, -1, "sn为空或者message为空", "");
            }
        } else {
            if (callback != null) {
                callback.onResult(sendResult, -10001, -1, "发送失败：" + sendResult, "");
            }
        }
    }

    public void setProperty(String what, String who) {
        SocketManager.getInstance()
                .sendBlockVersion(what, who);
    }

    /**
     * 解密
     */
    public String getProperty(final String stuff) {
        return SocketManager.getInstance()
                .decryptMessage(stuff);
    }

    /**
     * 获取动态token
     *
     * @return
     */
    public String getDynamicToken() {
        // This is the value both request hooks attach as "elder"; an empty result means no header
        // is added.
        return SocketManager.getInstance()
                .getDeviceTime();
    }

    /**
     * 初始化
     */
    public void connect() {
        // Like connectWithMode and connectWithTag, this ends in connectWithOptions, so every
        // connect installs the token hooks first.
        connectWithMode(-1);
    }

    /**
     * 初始化
     */
    public void connectWithMode(int connectServer) {
        connectWithOptions(connectServer, "", 0);
    }

    /**
     * 初始化使用指定host和端口
     */
    public void connectWithTag(String host, int port) {
        connectWithOptions(-1, host, port);
    }

    /**
     * 初始化使用指定host和端口
     */
    public void connectWithOptions(int connectServer, String host, int port) {
        // The hooks go in before initWithSn so they are in place when the socket starts; later
        // calls find the flag set and skip setup.
        initDynamicToken();
        SocketManager.getInstance()
                .initWithSn(appContext, connectServer, host, port);
    }

    public void close() {
        SocketManager.getInstance()
                .reconnect();
    }

    public void setListener(SocketReceiverListener listener) {
        // Replaces any earlier listener; passing null stops the relay, while MessageSyncManager
        // still receives messages.
        this.listener = listener;
    }
}
