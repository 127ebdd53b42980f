/*
 * Chooses hosts for chat pictures and for the sc images based on the environment, builds picture
 * URLs from those hosts, and passes two account checks on to the IAppMessage implementation that
 * ProtocolInterpreter creates. The host getters read the production flag from ConfigManager on
 * every call, so nothing is cached and a config change takes effect on the next call.
 */
package com.oblatia.message.util;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.message.summer.IAppMessage;

public class ChatHostUrls {
    private static final String CHAT_PIC_HOST = "https://chat-pic.example";
    private static final String TEST_CHAT_PIC_HOST = "https://test-chat-pic.example";
    private static final String SC_HOST = "http://sc.example";
    private static final String TEST_SC_HOST = "http://test-sc.example";

    /**
     * Hands the work entirely to the IAppMessage implementation, passing both flags through
     * unchanged.
     */
    public static void redirectDoubtfulValidation(Context context, boolean needGoBind, boolean isUsePhoneNum) {
        ProtocolInterpreter.getDefault().create(IAppMessage.class).doubtfulValiRedirect(context, needGoBind, isUsePhoneNum);
    }

    public static String getChatPicHost() {
        if (isTestEnv()) {
            return TEST_CHAT_PIC_HOST;
        } else {
            return CHAT_PIC_HOST;
        }
    }

    public static String getScHost() {
        if (isTestEnv()) {
            return TEST_SC_HOST;
        } else {
            return SC_HOST;
        }
    }

    /**
     * Sending counts as forbidden exactly when the IAppMessage implementation says the user must
     * go and bind a phone number.
     */
    public static boolean isSendForbidden() {
        boolean needBindPhone = ProtocolInterpreter.getDefault().create(IAppMessage.class).isNeedGotoBindPhoneByMsg();
        return needBindPhone;
    }

    public static boolean isTestEnv() {
        if (!ConfigManager.getInstance(AppContextHolder.getContext()).isProduct()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the host and imagePath with one added slash, e.g. path "a/b.jpg" gives host +
     * "/a/b.jpg". isChatPic picks the chat host, otherwise the sc host, and each one switches to
     * its test host outside production.
     */
    public static String getPicUrl(String imagePath, boolean isChatPic) {
        try {
            if (isChatPic) {
                return getChatPicHost() + "/" + imagePath;
            } else {
                return getScHost() + "/" + imagePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
