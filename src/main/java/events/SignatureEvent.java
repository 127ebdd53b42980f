package events;

/**
 * Posted when saving the user's signature ended; message is the server's error text on failure.
 */
public class SignatureEvent {
    public boolean success;
    public String message;

    public SignatureEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
