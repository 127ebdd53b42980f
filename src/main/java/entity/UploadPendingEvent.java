package entity;

/**
 * Posted when ovulation test papers wait for upload; type tells which kind of change is pending.
 */
public class UploadPendingEvent {
    public final int type;

    public UploadPendingEvent(int type) {
        this.type = type;
    }
}
