package event;

/**
 * Posted when the tool messages' pet info changed.
 */
public class MiniToolPetInfoEvent {
}
