package events;

/**
 * Posted once the home card list has been parsed.
 */
public class HomeCardsParsedEvent {
}
