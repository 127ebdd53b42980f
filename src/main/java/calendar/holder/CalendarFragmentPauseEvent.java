/*
 * Has no fields, so instances carry nothing beyond their class.
 */
package calendar.holder;

public class CalendarFragmentPauseEvent {
}
