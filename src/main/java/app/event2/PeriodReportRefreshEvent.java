/*
 * Has no fields, so receivers learn everything from the event's type.
 */
package app.event2;

public class PeriodReportRefreshEvent extends BaseEvent {
}
