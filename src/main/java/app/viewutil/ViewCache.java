/*
 * Caches child lookups in a SparseArray stored as the view's tag.
 */
package app.viewutil;

import android.util.SparseArray;
import android.view.View;

public class ViewCache {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // The tag must be unset or already hold this cache, otherwise the cast fails. A null
        // result from findViewById is stored and looked up again on the next call.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
