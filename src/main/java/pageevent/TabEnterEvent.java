package pageevent;

/**
 * Posted on the event bus after the main screen has shown a tab; title names the tab.
 */
public class TabEnterEvent {
    public final String title;

    public TabEnterEvent(String title) {
        this.title = title;
    }
}
