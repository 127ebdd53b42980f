package events;

import com.oblatia.message.model.ChatModel;
import com.oblatia.pushsdk.model.SocketOperationKey;

/**
 * Posted when a chat message came through the socket: what kind of message it is and the chat.
 */
public class ChatReceivedEvent {
    private final SocketOperationKey operationKey;
    private final ChatModel chatModel;

    public ChatReceivedEvent(SocketOperationKey operationKey, ChatModel chatModel) {
        this.operationKey = operationKey;
        this.chatModel = chatModel;
    }

    public SocketOperationKey getOperationKey() {
        return operationKey;
    }

    public ChatModel getChatModel() {
        return chatModel;
    }
}
