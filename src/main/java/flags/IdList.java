/*
 * Holds an id and the list passed in, kept by reference. The mode constants are the plain ints 1
 * and 2.
 */
package flags;

import java.util.List;

public class IdList {
    public IdList(int id, List<Integer> ids) {
        this.id = id;
        this.ids = ids;
    }

    public int id;
    public List<Integer> ids;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 2;
}
