package invite;

/**
 * Asks for the rate-the-app invitation; entrySource tells what triggered it.
 */
public class InviteCommentEvent {

    public int entrySource;

    public InviteCommentEvent(int entrySource) {
        this.entrySource = entrySource;
    }
}
