package app.net.event;

/**
 * Posted when a premium purchase went through, so open reports reload.
 */
public class PremiumPurchaseEvent {
}
