package chat;

/**
 * A transport of the AI chat (for example the TCP socket): register() starts listening for its
 * messages.
 */
public interface ChatChannel {
    void register();
}
