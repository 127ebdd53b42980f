/*
 * Carries lists of JSON strings and keys, one of three type codes and a hasMore flag. The fields
 * are final, but the constructor stores the given list references directly.
 */
package app.event3;

import java.util.List;

public class JsonEvent {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTI = 1;
    public static final int TYPE_BATCH = 2;
    public final List<String> jsonStrings;
    public final List<String> keys;
    public final boolean hasMore;
    public final int type;

    public JsonEvent(List<String> jsonStrings, List<String> keys, int type, boolean hasMore) {
        super();
        this.jsonStrings = jsonStrings;
        this.type = type;
        this.keys = keys;
        this.hasMore = hasMore;
    }

    @Override
    public String toString() {
        // Reports -1 when jsonStrings is null, so a missing list can be told from an empty one.
        int size = jsonStrings == null ? -1 : jsonStrings.size();
        return String.format("[Event, json string count:%1$s]", size);
    }
}
