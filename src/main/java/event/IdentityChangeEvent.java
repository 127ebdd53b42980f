package event;

/**
 * Posted after the user changed the identity (mode) on the identity setting page.
 */
public class IdentityChangeEvent {
}
