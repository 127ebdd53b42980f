package pageevent;

/**
 * Posted on the event bus when the main screen leaves a tab; title names the tab that was left.
 */
public class HomeTipHelper {
    public final String title;

    public HomeTipHelper(String title) {
        this.title = title;
    }
}
