package event;

import com.oblatia.message.model.ChatModel;

import java.util.List;

/**
 * Posted when chat messages have been read from the store; isAppend tells whether they follow
 * the ones shown (true) or replace them (false).
 */
public class ChatMsgEvent {
    public List<ChatModel> chatModels;
    public boolean isAppend;

    public ChatMsgEvent(List<ChatModel> chatModels, boolean isAppend) {
        this.chatModels = chatModels;
        this.isAppend = isAppend;
    }
}
