package profile;

/**
 * The user's profile changed and must be synced.
 */
public class UserProfileChangeEvent {
}
