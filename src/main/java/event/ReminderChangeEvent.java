package event;

/**
 * Posted after a reminder was switched on or off.
 */
public class ReminderChangeEvent {
}
