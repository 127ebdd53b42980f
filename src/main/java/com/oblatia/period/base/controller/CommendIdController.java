/*
 * Singleton controller that requests a recommended id through PublicRequestManager inside a
 * network task. The result is broadcast as a CommendIdEvent on the default EventBus, so callers
 * get it by subscribing rather than from a return value.
 */
package com.oblatia.period.base.controller;

import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.period.base.event.CommendIdEvent;
import com.oblatia.period.base.manager.PublicRequestManager;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import org.greenrobot.eventbus.EventBus;

public class CommendIdController extends VelmefenController {
    private PublicRequestManager requestManager = new PublicRequestManager();
    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
    /**
     * The holder class delays creating the instance until getInstance is first called, and class
     * initialization guarantees that only one instance is built.
     */
    private static class CommendIdHolder {
        static CommendIdController instance = new CommendIdController();
    }
    private CommendIdController() {
    }
    public static CommendIdController getInstance() {
        return CommendIdHolder.instance;
    }

    /**
     * 推荐id
     */
    public void requestCommendId(final int periodCycle, final int periodLength) {
        requestCommendIdWithType(periodCycle,0, periodLength);
    }
   public void requestCommendIdWithType(final int mode,final int periodCycle, final int periodLength) {
        // The task is submitted under the key "requestCommendId". Failures are printed and
        // swallowed, so subscribers see no event when the request throws.
        submitNetworkTask("requestCommendId", new NetworkRunnable() {
            @Override
            public void run() {
                try {
                    HttpResult results=requestManager.requestCommendId(mode,periodCycle,periodLength);
                    CommendIdEvent event = new CommendIdEvent(results);
                    postEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
