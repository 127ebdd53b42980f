package events;

/**
 * Posted when an ovulation-paper record changes; the calendar's paper panel (PaperView) subscribes
 * to it through CalendarSubscriberIndex to reload its records.
 */
public class FeedItemListener {
}
