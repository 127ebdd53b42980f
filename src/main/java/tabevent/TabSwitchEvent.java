package tabevent;

/**
 * Asks the main screen to switch from tab lastTab to tab tab.
 */
public class TabSwitchEvent {

    public int lastTab;

    public int tab;

    public TabSwitchEvent(int lastTab, int tab) {
        this.lastTab = lastTab;
        this.tab = tab;
    }
}
