package homeevent;

/**
 * Posted on the default EventBus to ask the home feed to refresh.
 */
public class HomePullRefreshEvent {

    public HomePullRefreshEvent() {
    }
}
