/*
 * Runs show-process settings requests as background network tasks through one shared
 * CurrencyManager. Results come back either as PersonProcessEvent posts on the default EventBus or
 * as main-thread callbacks. updateShowProcess and queryShowProcess post events whose fourth
 * argument is false for an update and true for a query, so subscribers can tell the two apart. The
 * time argument is passed through unchanged in each event.
 */
package com.velmefen.seeyou.ui.activity.set.controller;

import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.PersonProcessEvent;
import com.velmefen.seeyou.ui.activity.set.manager.CurrencyManager;
import com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.CloseReasonBean;
import com.velmefen.seeyou.ui.activity.set.notify_setting.close_reason.NotifyCloseReasonDialog;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShowProcessController extends SeeyouController {

    /**
     * Built once with the application context, when the singleton is created.
     */
    private CurrencyManager currencyManager = new CurrencyManager(AppContextHolder.getContext());

    private ShowProcessController() {
    }

    public static ShowProcessController getInstance() {
        return ControllerHolder.instance;
    }

    private static class ControllerHolder {
        static ShowProcessController instance = new ShowProcessController();
    }

    /**
     * Sends 1 to turn showing on and 0 to turn it off. On success the event carries the requested
     * value; on any failure it carries the opposite, the state before the attempted change.
     */
    public void updateShowProcess(final long time,final boolean show) {
        submitNetworkTask("changeShowProcess", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult<LingganDataWrapper> result = currencyManager.fetchStatusData(show ? 1 : 0);
                if (result != null && result.isSuccess()){
                    EventBus.getDefault().post(new PersonProcessEvent(time,true,show,false));
                }else{
                    EventBus.getDefault().post(new PersonProcessEvent(time,false,!show,false));
                }
            }
        });
    }

    public void requestCloseReasons(final NotifyCloseReasonDialog.LoadCallback callback){
        submitNetworkTask("changeShowProcess", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = currencyManager.fetchCloseReasons();
                if (result != null && result.isSuccess()) {
                    // The task runs off the main thread, so the callback is posted to the main
                    // looper to run on the UI thread; a null callback is skipped there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != callback){
                                callback.onSuccess((CloseReasonBean) result.getResult());
                            }
                        }
                    });
                }else{
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(null != callback){
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        });
    }

    public void queryShowProcess(final long time){
        submitNetworkTask("requestShowProcess", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = currencyManager.fetchLingganData(0L);
                // All five checks must pass before the data is parsed; otherwise a failed query
                // event with show false is posted.
                if (result == null || !result.isSuccess() || result.getResult() == null || !((LingganDataWrapper)result.getResult()).isSuccess()
                        || ((LingganDataWrapper)result.getResult()).getData() == null){
                    EventBus.getDefault().post(new PersonProcessEvent(time,false,false,true));
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(((LingganDataWrapper)result.getResult()).getData().toString());
                        if (jsonObject.has("status")) {
                            int status = jsonObject.optInt("status");
                            // Only status 1 means shown; any other number means hidden.
                            boolean show = status == 1;
                            EventBus.getDefault().post(new PersonProcessEvent(time,true,show,true));
                        }else{
                            // A missing status key, like a parse error below, yields a failed
                            // event whose show flag is true.
                            EventBus.getDefault().post(new PersonProcessEvent(time,false,true,true));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new PersonProcessEvent(time,false,true,true));
                    }
                }
            }
        });
    }

    /**
     * The result of submitCloseFeedback is ignored, and no event or callback reports whether the
     * call succeeded.
     */
    public void saveSetting(final int type, final String data1, final String data2){
        submitNetworkTask("changeShowProcess", new NetworkRunnable() {
            @Override
            public void run() {
                currencyManager.submitCloseFeedback(type,data1,data2);
            }
        });
    }
}
