package event;

/**
 * The password of the account was reset; the screens of the reset flow still open finish on it.
 */
public class AccountModifyPwdEvent {
}
