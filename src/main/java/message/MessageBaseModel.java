package message;

import com.oblatia.message.model.MessageModel;

/**
 * One row of a message list as the home message adapters show it: when it arrived, how many unread
 * items it carries and whether it is highlighted.
 */
public class MessageBaseModel {
    private final String time;
    private final int badgeCount;
    private final boolean highlighted;
    private MessageModel messageModel;
    private int adapterKey;
    private int status;

    public MessageBaseModel(String time, int badgeCount, boolean highlighted) {
        this.time = time;
        this.badgeCount = badgeCount;
        this.highlighted = highlighted;
    }

    public MessageBaseModel(String time, int badgeCount, boolean highlighted, MessageModel messageModel) {
        this(time, badgeCount, highlighted);
        this.messageModel = messageModel;
    }

    public String getTime() {
        return time;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public MessageModel getMessageModel() {
        return messageModel;
    }

    /**
     * The row's date is its arrival time.
     */
    public String getUpdatedDate() {
        return time;
    }

    /**
     * The row's unread updates are its badge count.
     */
    public int getUpdates() {
        return badgeCount;
    }

    /**
     * The stored message type of the wrapped message, or 0 when the row wraps none.
     */
    public int getType() {
        if (messageModel != null && messageModel.getMessageDO() != null) {
            return messageModel.getMessageDO().getType();
        }
        return 0;
    }

    /**
     * hashCode() of the adapter that owns this row, stamped by MessageAdapterRegistry.
     */
    public int getAdapterKey() {
        return adapterKey;
    }

    public void setAdapterKey(int adapterKey) {
        this.adapterKey = adapterKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
