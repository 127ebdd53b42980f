/*
 * An empty class, so its type alone is the whole signal.
 */
package calendar.holder;

public class CalendarPanelScrollerViewInitOkEvent {
}
