package event;

import java.util.HashMap;

/**
 * A fragment page became visible: fragmentName is its page name, params the statistics fields it
 * adds to its page event (they override the defaults).
 */
public class FragmentVisibleEvent {

    public String fragmentName;

    public HashMap<String, Object> params;

    public FragmentVisibleEvent(String fragmentName, HashMap<String, Object> params) {
        this.fragmentName = fragmentName;
        this.params = params;
    }
}
