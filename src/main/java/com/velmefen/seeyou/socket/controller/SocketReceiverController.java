/*
 * Singleton socket listener that receives socket SDK events once registerListener has added it to
 * SocketManagerHelper. Errors are passed to ChatMessageController as TCP messages. Received
 * messages and disconnect status are only logged, and connection changes go only to the base
 * class.
 */
package com.velmefen.seeyou.socket.controller;

import com.velmefen.seeyou.socket.db.controller.ChatMessageController;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;
import com.oblatia.socketsdk.SocketReceiverListener;

/**
 *  Socket SDK 事件监听
 *
 */
public class SocketReceiverController  extends SocketReceiverListener {


    private static String TAG2="SocketReceiverController";

    private static class SocketControllerHolder {
        static SocketReceiverController INSTANCE = new SocketReceiverController();
    }
    public static SocketReceiverController getInstance() {
        return SocketControllerHolder.INSTANCE;
    }

    private SocketReceiverController() {
    }


    /**
     * Only the two strings reach ChatMessageController, and the int code is not passed on.
     */
    private void storeEvent(int i, String s,
                                    String bytes) {
        //处理返回数据
        ChatMessageController.getInstance().handleTcpMessage(s, bytes);

    }


  @Override
  public void onError(int i, String s, String s1) {
    super.onError(i, s, s1);
    // The base handler runs first, then the error strings are forwarded as a chat message.
    storeEvent(i, s, s1);
  }

  /**
     * 连接状态改变
     *
     * @param connectState 连接状态
     */

    @Override
    public void onConnectStateChanged(int connectState) {
        super.onConnectStateChanged(connectState);

    }


    @Override
    public void onMessageReceived(int i, String s, byte[] bytes) {
        super.onMessageReceived(i, s, bytes);
        Logger2.error(TAG2, "onKvsEvent i = " + i + " s =" + s + " bytes = " + bytes.toString());
    }

    /**
     * 状态回调
     *
     * @param disconnectCode 状态码，2 表示登录成功
     * @param message        Base64 编码的消息
     */
    @Override
    public void onDisconnected(int disconnectCode, String message) {
        super.onDisconnected(disconnectCode, message);
        String streMsg = "";
        // A null or empty message skips Base64 decoding and logs an empty string. Otherwise the
        // decoded bytes become a String in the platform default charset.
        if (StringUtils.isNotEmpty(message)) {
            streMsg = new String(Base64Util2.decode(message));
        }
        String streLoginMsg = "";
        // Only code 2 adds a label: it logs status = 2 with the success text, and any other code
        // logs an empty loginResult.
        if (disconnectCode == 2) {
            streLoginMsg = "登录成功";
        }
        Logger2.error(TAG2, "status = " + disconnectCode + " loginResult =" + streLoginMsg + " message = " + streMsg);
    }


    /**
     * Must be called for these callbacks to arrive, because creating the singleton does not
     * register it.
     */
    public void registerListener() {
        SocketManagerHelper.getInstance().registerListener(this);
    }

}
