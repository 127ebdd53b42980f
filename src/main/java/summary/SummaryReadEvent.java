package summary;

/**
 * Posted when summaries were marked read, so the red dot refreshes.
 */
public class SummaryReadEvent {
}
