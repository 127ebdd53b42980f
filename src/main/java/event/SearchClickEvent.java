package event;

/**
 * Posted when the home search entry is tapped; fromText tells the search text from the icon.
 */
public class SearchClickEvent {
    public final boolean fromText;

    public SearchClickEvent(boolean fromText) {
        this.fromText = fromText;
    }
}
