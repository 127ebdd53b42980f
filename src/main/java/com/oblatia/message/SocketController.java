package com.oblatia.message;

import com.oblatia.message.model.ChatModel;
import com.oblatia.socketsdk.SocketManagerHelper;
import com.oblatia.socketsdk.model.BaseChatModel;

/**
 * The message module's side of the long connection: starts the socket and sends chat messages
 * over it. A send answers the socket's result code (0 when sent, -9993 when the socket is gone).
 */
public class SocketController {
    private static volatile SocketController sInstance;

    public static SocketController getInstance() {
        if (sInstance == null) {
            synchronized (SocketController.class) {
                if (sInstance == null) {
                    sInstance = new SocketController();
                }
            }
        }
        return sInstance;
    }

    /** Starts the socket client; the caller then logs the user in. */
    public void connectSocket() {
        SocketManagerHelper.getInstance().connect();
    }

    /** Sends the chat message to the user to. */
    public int sendChatModelTo(String to, ChatModel model) {
        return SocketManagerHelper.getInstance().sendChatMessage(toBaseChatModel(to, model));
    }

    /** Sends a locally made (fake) message to its public service. */
    public int sendChatData(ChatModel model) {
        return SocketManagerHelper.getInstance().sendCachedChat(toBaseChatModel(model.msg_to, model));
    }

    private static BaseChatModel toBaseChatModel(String to, ChatModel model) {
        BaseChatModel chatModel = new BaseChatModel();
        chatModel.setSn(model.sn);
        chatModel.setMsgTo(to);
        chatModel.setChatData(model.getSendJsonString());
        return chatModel;
    }
}
