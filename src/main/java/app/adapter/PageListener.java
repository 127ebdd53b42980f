/*
 * Adapts the navigator's four title-view events to four page callbacks through default methods, so
 * an implementing view only has to write the callbacks. Each default forwards its own arguments
 * unchanged and in the same order, whatever the target parameters are named.
 */
package app.adapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Item views created by the adapter implement these callbacks.
 * The navigator's title calls reach them as: selected -> onPageScrollStateChanged, deselected ->
 * onPageSelected, enter -> onPageScrolled, leave -> onPageOffsetUpdated.
 */
public interface PageListener extends IPagerTitleView {
    void onPageScrolled(int position, int positionOffsetPixels, float positionOffsetPoints, boolean fromUser);

    void onPageSelected(int position, int level);

    void onPageScrollStateChanged(int state, int level);

    void onPageOffsetUpdated(int viewWidth, int pageOverlap, float dropProgress, boolean skipFirstPage);

    @Override
    default void onSelected(int index, int totalCount) {
        onPageScrollStateChanged(index, totalCount);
    }

    @Override
    default void onDeselected(int index, int totalCount) {
        onPageSelected(index, totalCount);
    }

    @Override
    default void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The index and total count arrive as viewWidth and pageOverlap, and leftToRight arrives
        // as skipFirstPage.
        onPageOffsetUpdated(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    default void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Likewise enterPercent arrives as positionOffsetPoints and leftToRight as fromUser.
        onPageScrolled(index, totalCount, enterPercent, leftToRight);
    }
}
