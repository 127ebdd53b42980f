/*
 * Sends diagnostic log strings to a fixed test endpoint, but only when the configuration is not
 * production or the test API switch is on. sendTcpLog checks that condition, logs the text
 * locally, then posts to the main thread, which submits a background task that sends the text as a
 * JSON body. Each request gets its parameters from getHttpBizProtocol, which adds auth parameters,
 * the user identity mode and device statistics. The statistics come from an aspect advice that is
 * handed a TcpLogUtilClosure whose run ends in getStatisticInfoBody. The single instance is
 * created lazily.
 */
package com.velmefen.seeyou.socket.db.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * 测试环境下上报tcp日志
 */

public class TcpLogUtil extends VelmefenManager {
    /**
     * Static description of the ChannelUtil.getStatisticInfo call, built once in the static
     * initializer and combined with the current context in getHttpBizProtocol to form the join
     * point the advice receives.
     */
    private static JoinPoint.StaticPart statInfoJoinPoint;
    private CommonHttpClient httpProtocolHelper;

    static {
        // Runs during class initialization, so statInfoJoinPoint is set before any instance method
        // can read it.
        ajc$preClinit();
    }

    /**
     * The holder class is not initialized until getInstance first touches it, and class
     * initialization creates the instance exactly once.
     */
    private static class SingletonHolder {
        static TcpLogUtil instance = new TcpLogUtil();
    }

    public static TcpLogUtil getInstance() {
        return SingletonHolder.instance;
    }

    private TcpLogUtil() {
    }

    // 织入 ChannelUtil.getStatisticInfo 调用的连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("TcpLogUtil.java", TcpLogUtil.class);
        statInfoJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context", "context", "", "java.lang.String"), 45);
    }

    /**
     * Synchronized so that concurrent background log tasks create at most one client; later calls
     * reuse the cached one.
     */
    private synchronized CommonHttpClient getHttpProtocolHelper() {
        if (httpProtocolHelper == null) {
            httpProtocolHelper = new CommonHttpClient(AppContextHolder.getContext());
        }
        return httpProtocolHelper;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The parameters are rebuilt on every request, so auth values, user identity and
        // statistics reflect the state at send time.
        CommonHttpClient client = getHttpProtocolHelper();
        HttpParams2 params = RequestHelper.addAuthParams(AppContextHolder.getContext(), client.getProtocol());
        params.setMode(String.valueOf(AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext())));
        Context context = AppContextHolder.getContext();
        // The closure state array is ordered this, context, join point; TcpLogUtilClosure.run
        // reads these same indexes, so both places must change together.
        JoinPoint joinPoint = Factory.makeJP(statInfoJoinPoint, this, null, context);
        AspectjUtil aspect = AspectjUtil.aspectOf();
        Object[] state = {this, context, joinPoint};
        params.setStatInfo((String) aspect.handleGlobalGetDeviceInfo(
                new TcpLogUtilClosure(state).linkClosureAndJoinPoint(4096)));
        return params;
    }

    /**
     * 获取设备信息
     */
    static final String getStatisticInfoBody(TcpLogUtil util, Context context, JoinPoint joinPoint) {
        // Body the closure runs when the advice proceeds; util and joinPoint are not used here,
        // and only the context reaches ChannelUtil.
        return ChannelUtil.getStatisticInfo(context);
    }

    /**
     * 功    能：判断是否是测试环境
     */
    private boolean isTest() {
        ConfigManager configManager = ConfigManager.getInstance(AppContextHolder.getContext());
        // Example: a production build with the test switch turned on still counts as a test
        // environment.
        boolean testApi = !configManager.isProduct() || configManager.isTestApiOpen(); // 测试的包||切换开关打开的
        return testApi;
    }

    /**
     * 上报js错误
     */
    public void postJsDataError(String s) {
        // JSONObject.quote escapes the message and wraps it in quotes, so a message containing
        // quotes or newlines still produces a valid object with one data field.
        sendTcpLog("{\"data\": " + JSONObject.quote(s) + "}");
    }

    public void sendTcpLog(final String n) {
        // Outside the test configuration the call does nothing: nothing is logged and nothing is
        // sent.
        if (!isTest()) {
            return;
        }

        Logger2.error("TcpLogUtil", n);
        // The request never runs on the calling thread. It is queued on the main looper, which
        // submits it to TaskManager, so sendTcpLog returns at once and the network work runs in
        // the background.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TaskManager.getInstance().submitRunnable("postTcpLog", new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpHelper httpHelper = new HttpHelper();
                            String url = "https://test-chat.example/tcpTest";
                            // getHttpBizProtocol is called here inside the background task, so the
                            // device-statistics lookup also runs off the calling thread.
                            FrameworkManager.requestWithoutParse(httpHelper, url,
                                    1,
                                    getHttpBizProtocol(),
                                    new JsonRequestParams(n));
                        } catch (Exception e) {
                            // Failures are printed and dropped; the caller never learns whether
                            // the log was delivered.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

}
