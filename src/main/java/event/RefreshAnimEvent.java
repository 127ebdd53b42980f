package event;

/**
 * State of the home refresh icon: type names the icon's owner, state is idle (0), running (1) or
 * changed (2); on a change isUp tells whether the page scrolled up, and tag which page sent it.
 */
public class RefreshAnimEvent {

    public int type;

    public int state;

    public boolean isUp;

    public String tag;

    public RefreshAnimEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public RefreshAnimEvent(int type, int state, boolean isUp) {
        this(type, state);
        this.isUp = isUp;
    }

    public RefreshAnimEvent(int type, int state, boolean isUp, String tag) {
        this(type, state, isUp);
        this.tag = tag;
    }
}
