package event;

import java.util.HashMap;

/**
 * A fragment page was left (hidden or popped): fragmentName is its page name, params the statistics fields it
 * adds to its page event (they override the defaults).
 */
public class FragmentGoneEvent {

    public String fragmentName;

    public HashMap<String, Object> params;

    public FragmentGoneEvent(String fragmentName, HashMap<String, Object> params) {
        this.fragmentName = fragmentName;
        this.params = params;
    }
}
