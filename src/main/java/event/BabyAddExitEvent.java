package event;

/**
 * Posted when the add-baby page is left without saving.
 */
public class BabyAddExitEvent {
}
