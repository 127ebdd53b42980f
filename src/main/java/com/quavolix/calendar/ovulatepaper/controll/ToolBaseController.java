package com.quavolix.calendar.ovulatepaper.controll;

import com.oblatia.framework.ui.base.VelmefenController;

import app.FrameworkClient;

/**
 * Base of the pregnancy-tool controllers: the framework task queues of VelmefenController plus
 * the id of the signed-in user (the virtual id when no one is signed in).
 */
public class ToolBaseController extends VelmefenController {

    public ToolBaseController() {
    }

    public long getUserId() {
        return FrameworkClient.getInstance().getUserId();
    }
}
