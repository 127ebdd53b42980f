/*
 * Static helpers over a RecyclerHost that ignore the host and return fixed values.
 */
package recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewUtils {
    /**
     * Returns true for any host, including null.
     */
    public static boolean isAvailable(RecyclerHost host) {
        return true;
    }

    /**
     * Returns null whatever host is passed.
     */
    public static RecyclerView getRecyclerView(RecyclerHost host) {
        return null;
    }

    public static int getHeaderCount(RecyclerHost host) {
        return 0;
    }



}
