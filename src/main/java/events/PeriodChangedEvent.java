package events;

/**
 * Posted after a period was added or changed from the statistics page's manual calendar, so
 * screens showing period data reload. Carries no data.
 */
public class PeriodChangedEvent {
}
