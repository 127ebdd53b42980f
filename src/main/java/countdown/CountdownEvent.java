package countdown;

/**
 * Posted on the event bus when the new-user ad activity has been destroyed, so that countdowns
 * waiting on it can go on.
 */
public class CountdownEvent {
}
