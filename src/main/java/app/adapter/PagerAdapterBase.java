package app.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Subclasses supply the pages. Call notifyDataChanged or notifyDataInvalidated after changing data
 * so that registered observers hear about it.
 */
public abstract class PagerAdapterBase {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract PageRootView createRootView(Context context);

    public abstract PageListener createItemView(Context context, int position);

    /**
     * Returns an item's weight. The default implementation always returns 1.
     *
     * @param position index of item
     * @return weight
     */
    public float getItemWeight(Context context, int position) {
        return 1f;
    }

    public final void notifyDataChanged() {
        observable.notifyChanged();
    }

    public final void notifyDataInvalidated() {
        observable.notifyInvalidated();
    }

    /**
     * DataSetObservable throws if the same observer is registered twice or if the observer is
     * null.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
