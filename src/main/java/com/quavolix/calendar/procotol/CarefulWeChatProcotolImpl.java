/*
 * Only shows a toast that echoes the user_name and path arguments; nothing is shared or sent.
 */
package com.quavolix.calendar.procotol;

import app.AppContextHolder;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.framework.ui.utils.ToastUtils2;

public class CarefulWeChatProcotolImpl {
    public void shareWechatMiniProgram(@MethodParam("user_name") String user_name, @MethodParam("path") String path) {
        ToastUtils2.showToastText(AppContextHolder.getContext(), "shareWechatMiniProgram : " + user_name + "," + path);
    }
}
