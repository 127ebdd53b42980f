package event;

import java.util.HashMap;

/**
 * A page was shown (visible) or hidden: pageName names it, subPageName (when set) the part of it
 * that is shown and is reported instead, params the statistics fields it adds to its page event.
 */
public class UIVisibleEvent {

    public String pageName;

    public String subPageName;

    public boolean visible;

    public HashMap<String, Object> params = new HashMap<>();

    public UIVisibleEvent(String pageName, boolean visible) {
        this.pageName = pageName;
        this.visible = visible;
    }
}
