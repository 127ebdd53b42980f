package com.velmefen.seeyou.ui.activity.dynamic.controller;

import android.content.Context;

import com.velmefen.seeyou.protocol.MineMainControllerProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.sdk.common.taskold.TaskRunner;

/**
 * Requests of the personal page that change the user's own profile.
 */
public class DynamicController {

    private static final DynamicController INSTANCE = new DynamicController();

    public static DynamicController getInstance() {
        return INSTANCE;
    }

    private DynamicController() {
    }

    /**
     * Sets the uploaded picture named fileName as the cover of the user's personal page. The
     * listener gets the request's HttpResult (null when the request failed before an answer).
     */
    public void updateCover(final Context context, final String fileName, final ResultListener listener) {
        TaskRunner.run(context, new TaskRunner.Task() {
            @Override
            public Object onExcute() {
                return ProtocolInterpreter.getDefault().create(MineMainControllerProtocol.class)
                        .uploadBanner(context, fileName);
            }

            @Override
            public void onFinish(Object obj) {
                if (listener != null) {
                    listener.onResult(obj);
                }
            }
        });
    }
}
