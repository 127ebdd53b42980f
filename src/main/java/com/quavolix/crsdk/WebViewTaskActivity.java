/*
 * Launches a web page in a WebView activity that also shows a countdown tip and reports the
 * remaining countdown to a web view after the activity is gone. enterActivity routes internal
 * scheme URLs and intercepted URLs elsewhere, and otherwise starts this activity with the delay in
 * the intent. onCreate inflates the tip layout and hands a WeakReference to its TextView, with the
 * delay, to a WebTaskController. onDestroy reads the controller's countdown, stops it, then after
 * a short delay posts sendDestroyMessage to the main thread to dispatch that value as a JSON
 * event.
 */
package com.quavolix.crsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.controller.WebTaskController;
import com.quavolix.crsdk.util.CRLogUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.flutter.IFlutterProtocol;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebViewTaskActivity extends WebViewActivity {

    /**
     * Intent extra key under which enterActivity stores the delay and getDelayTime reads it back.
     */
    private static final String DELAY_TIME_NAME = "delay_time_name";
    /**
     * Used when the extra or the intent is absent; getDelayTime multiplies it by 1000, giving
     * 30000.
     */
    private static final int DEFAULT_DELAY_TIME = 30;

    /**
     * Same as the four-argument form with isCheck true, so the web interceptor is consulted.
     */
    public static void enterActivity(Context mContext,WebViewParams params,int delayTime){
        enterActivity(mContext,params,true,delayTime);
    }

    /**
     * Checks run in order: a null URL does nothing, an internal-scheme URL goes to the Router, an
     * interceptor that accepts the URL ends the call, and only then is this activity started.
     */
    public static void enterActivity(Context mContext, WebViewParams params, boolean isCheck, int delayTime) {
        if (params.getUrl() == null) {
            return;
        }
        // The prefix test is on the lowercased URL, so any letter case of the scheme is routed,
        // and no activity is opened.
        if (params.getUrl().toLowerCase().startsWith("oblatia:///")) {
            Router.getInstance().run(params.getUrl());
            return;
        }
        if (isCheck) {
            try {
                // A true result means the URL was taken over elsewhere; an exception is printed
                // and the launch goes ahead as if not intercepted.
                if (ProtocolInterpreter.getDefault().create(IFlutterProtocol.class).webInterceptor(params.getUrl())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = WebViewActivity.getIntent(mContext, params);
        if (intent != null) {
            // The base class builds the intent with its extras, and this retargets it so this
            // subclass opens with the same parameters plus the delay.
            intent.setClass(mContext, WebViewTaskActivity.class);
            intent.putExtra(DELAY_TIME_NAME,delayTime);
            mContext.startActivity(intent);
        }
    }

    private WebTaskController mWebTaskController;

    /**
     * Holds the controller's countdown value captured in onDestroy, read later by
     * sendDestroyMessage.
     */
    private long mLastTime = 0;

    private void initCountDownTime(){
        View rootView = findViewById(android.R.id.content);
        if (rootView instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) rootView;
            LayoutInflater mLayoutInflater = ViewFactory.from(this).getLayoutInflater();
            // With a non-null root the layout is attached to the content view, and the returned
            // view is that root, so the lookup below searches the whole content.
            View mContainView = mLayoutInflater.inflate(R.layout.activity_web_pizza,viewGroup);
            WebTaskController.TaskPModel taskPModel = new WebTaskController.TaskPModel();
            taskPModel.mTvSoft = new WeakReference<>((TextView) mContainView.findViewById(R.id.tv_task_tips));
            // Adds one second on top of the intent delay, so a delay of 30 becomes 31000.
            taskPModel.mDelayTime = getDelayTime()+1000l;
            if (mWebTaskController != null) {
                mWebTaskController.putTask(taskPModel);
            } else {
                mWebTaskController = new WebTaskController();
                mWebTaskController.putTask(taskPModel);
            }
        }
    }
    /**
     * Dispatches the "adTaskCountdown" event to the top web view, carrying mLastTime as a string
     * in a one-entry JSON map; nothing is sent if no controller was ever created.
     */
    @MethodProtocol("/adTaskCountdown")
    private void sendDestroyMessage() {
        if (mWebTaskController != null) {
            Map<String,String> mParams = new HashMap<>();
            mParams.put("countRemaining ",String.valueOf(mLastTime));
            String jsonString = JSON.toJSONString(mParams);
            if(StringUtils.isEmpty(jsonString)){
                return;
            }
            OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(),"adTaskCountdown",jsonString);
            CRLogUtils.e("WebViewActivity","onDestroy.......dispatchWait send = "+jsonString);
        }
    }

    public long getDelayTime() {
        Intent intent = getIntent();
        if (intent == null) {
            // Multiplies seconds by 1000, for example 30 to 30000.
            return DEFAULT_DELAY_TIME*1000;
        }
        return intent.getIntExtra(DELAY_TIME_NAME,DEFAULT_DELAY_TIME)*1000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the content view it attaches to already exists.
        initCountDownTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebTaskController != null) {
            // The countdown is read before stopTask so the value sent later reflects the moment of
            // destruction.
            mLastTime = mWebTaskController.getCountDownTime();
            mWebTaskController.stopTask();
        }
        // The send waits 150 on the TaskManager and is then posted to the main looper, because
        // dispatching to a WebView must happen on the UI thread.
        TaskManager.getInstance().submitDelayed("web_task_destroy",new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sendDestroyMessage();
                    }
                });
            }
        },150);
    }
}
