/*
 * An empty BaseEvent, so its class alone is the whole message.
 */
package app.event2;

public class PeriodAnalyzeCloseEvent extends BaseEvent {
}
