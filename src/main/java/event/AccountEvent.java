package event;

/**
 * An account change (login, logout, binding, verify code ...): type names it, data carries its
 * payload (a token, a map, a state) when it has one.
 */
public class AccountEvent {

    public int type;

    /** The same value as type; the binding screens read it under this name. */
    public int code;

    public Object data;

    /** The third-party login the event answers; the login controllers set it and compare it. */
    public int loginType;

    public AccountEvent(int type) {
        this.type = type;
        this.code = type;
    }

    public AccountEvent(int type, Object data) {
        this(type);
        this.data = data;
    }
}
