/*
 * An empty BaseEvent, so only its class tells receivers what happened.
 */
package app.event2;

public class WeightAnalysisRefreshEvent extends BaseEvent {
}
