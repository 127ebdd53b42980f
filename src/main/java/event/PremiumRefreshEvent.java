package event;

/**
 * Posted after premium data is asked to refresh (a web page returned to the home page); listeners
 * reload what depends on the user's rights.
 */
public class PremiumRefreshEvent {
}
