package personal;

/**
 * Implemented by the screen that shows a user's personal page, so its content tabs can learn
 * whose page it is and whether that user is a friend of the current one.
 */
public interface PersonInfoProvider {
    long getPersonUserId();

    boolean isFriend();
}
