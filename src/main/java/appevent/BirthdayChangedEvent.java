package appevent;

/**
 * A baby's birthday changed; the app re-requests its start data.
 */
public class BirthdayChangedEvent {
}
