/*
 * Mutable carrier for a name, an integer code and a map of extras. No constructor assigns the
 * static defaultCode to code.
 */
package app.activity.ref;

import java.util.HashMap;

public class RequestPayload {

    public static int defaultCode = 10001;

    public int code;

    public String name;

    public HashMap<String, Object> extras;

    public RequestPayload() {
    }

    public RequestPayload(String name) {
        this.name = name;
    }

    public RequestPayload(String name, int code, HashMap<String, Object> extras) {
        this.name = name;
        this.code = code;
        this.extras = extras;
    }
}
