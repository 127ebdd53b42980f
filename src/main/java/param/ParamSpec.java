package param;

/**
 * Describes which member an invocation targets; key is the member's name.
 */
public class ParamSpec {
    private String key;

    public ParamSpec key(String key) {
        this.key = key;
        return this;
    }

    public String getKey() {
        return key;
    }
}
