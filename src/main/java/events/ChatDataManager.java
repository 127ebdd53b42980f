package events;

/**
 * Posted when a phone number was bound to the account, so that screens showing it refresh.
 */
public class ChatDataManager {
}
