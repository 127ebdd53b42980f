/*
 * Launches a calendar tool's jump target under "ToolJump". It fills a GlobalJumpModel from string
 * arguments, using url as both url and attr_text, and starts the intent GlobalJumpManager builds.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.oblatia.framework.summer.Protocol;

@Protocol("ToolJump")
public class CalendarToolJumpStub {
    public void doJump(Context context, String type, String uri, String id, String url) {
        GlobalJumpModel globalJumpModel = new GlobalJumpModel();
        globalJumpModel.url = url;
        globalJumpModel.attr_text = url;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id or type, and
        // nothing here catches it.
        globalJumpModel.attr_id = Integer.parseInt(id);
        globalJumpModel.type = Integer.parseInt(type);
        globalJumpModel.uri = uri;
        globalJumpModel.handleFixAttrIdAndAttrText();
        // The intent is built with the application context but started with the caller's context.
        Intent intent = GlobalJumpManager.getInstance().getJumpIntent(context.getApplicationContext(), globalJumpModel, null);
        GlobalJumpManager.getInstance().startIntentSafely(context, intent);
    }
}
