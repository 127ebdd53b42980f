package app.adapter;

/**
 * Item views created by the adapter implement these callbacks.
 */
public interface PageListener {
    void onPageScrolled(int position, int positionOffsetPixels, float positionOffsetPoints, boolean fromUser);

    void onPageSelected(int position, int level);

    void onPageScrollStateChanged(int state, int level);

    void onPageOffsetUpdated(int viewWidth, int pageOverlap, float dropProgress, boolean skipFirstPage);
}
