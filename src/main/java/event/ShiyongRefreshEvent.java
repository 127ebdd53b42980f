package event;

/**
 * Posted when a web page reports that a trial ("shiyong") item changed; listeners showing that
 * item reload it. aid is the item's id as the page sent it.
 */
public class ShiyongRefreshEvent {
    public final int aid;

    public ShiyongRefreshEvent(int aid) {
        this.aid = aid;
    }
}
