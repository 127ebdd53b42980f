package abtest;

/**
 * Posted when the A/B test settings were refreshed.
 */
public class ABTestEvent {
}
