/*
 * Public mutable key and value strings, set together at construction.
 */
package app.event3;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }
}
