package appevents;

/**
 * Posted when the soft keyboard shows or hides; visible tells which.
 */
public class UpdateMessageItemEvent {
    public final boolean visible;

    public UpdateMessageItemEvent(boolean visible) {
        this.visible = visible;
    }
}
