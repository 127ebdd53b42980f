package event;

/**
 * Posted once a phone number has been bound or changed and the new tokens are saved.
 */
public class BindPhoneSuccessEvent {

    public BindPhoneSuccessEvent() {
    }
}
