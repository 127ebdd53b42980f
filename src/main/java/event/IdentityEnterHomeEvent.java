package event;

/**
 * The identity guide finished and the home screen opens.
 */
public class IdentityEnterHomeEvent {
}
