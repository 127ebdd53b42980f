/*
 * Answers user queries for the protocol key QuavoLixChatAIStub by reading from the user controller
 * and account helper with the application context.
 */
package com.velmefen.seeyou.protocol.chatAI;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.summer.Protocol;

import app.AppContextHolder;

/**
 * Exposed under the protocol key "QuavoLixChatAIStub".
 */
@Protocol("QuavoLixChatAIStub")
public class ChatAIStub {

    public long getUserID() {
        // The id returned is whatever getLatestTimestamp gives for the app context.
        return UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
    }

    public String getUserAvatar() {
        // Returns the stored head picture as is, without the URL formatting that
        // CosmetologyStub.getUserPic applies.
        return AccountHelper.getInstance(AppContextHolder.getContext()).getHeadPic();
    }
}
