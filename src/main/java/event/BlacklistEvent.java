package event;

/**
 * Outcome of putting a user on the blacklist (isAdd) or taking them off it.
 */
public class BlacklistEvent {
    public boolean success;
    public boolean isAdd;
    public int friendId;

    public BlacklistEvent(boolean success, boolean isAdd, int friendId) {
        this.success = success;
        this.isAdd = isAdd;
        this.friendId = friendId;
    }
}
