/*
 * Carries no fields, so receivers act on the event's class alone.
 */
package app.event2;

public class LactationTutorialEvent extends BaseEvent {
}
