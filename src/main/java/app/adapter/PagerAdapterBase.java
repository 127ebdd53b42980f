package app.adapter;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Subclasses supply the pages. Call notifyDataChanged after changing data
 * so that registered observers hear about it.
 */
public abstract class PagerAdapterBase extends CommonNavigatorAdapter {
    public abstract IPagerIndicator createRootView(Context context);

    public abstract IPagerTitleView createItemView(Context context, int position);

    /**
     * Returns an item's weight. The default implementation always returns 1.
     *
     * @param position index of item
     * @return weight
     */
    public float getItemWeight(Context context, int position) {
        return 1f;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        return createItemView(context, index);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return createRootView(context);
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        return getItemWeight(context, index);
    }

    public final void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
