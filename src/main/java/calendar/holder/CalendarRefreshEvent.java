/*
 * Holds no data, so receivers react only to the instance's type.
 */
package calendar.holder;

public class CalendarRefreshEvent {
}
