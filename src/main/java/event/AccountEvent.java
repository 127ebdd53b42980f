package event;

/**
 * An account change (login, logout, binding, verify code ...): type names it, data carries its
 * payload (a token, a map, a state) when it has one.
 */
public class AccountEvent {

    public int type;

    public Object data;

    public AccountEvent(int type) {
        this.type = type;
    }

    public AccountEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
