/*
 * Combines the lifecycle and state-change callbacks with eight drag callbacks, four for the header
 * (start, moving, released, finish) and four for the footer, so one object can follow a whole
 * refresh cycle.
 */
package smartrefresh;

import refresh.FooterComponent;
import refresh.HeaderComponent;

/**
 * 多功能监听器
 */
public interface RefreshMultiListener extends RefreshLifecycleListener, OnStateChangedListener {

    void onHeaderStart(FooterComponent refreshLayout, int height, int maxDragHeight);

    /**
     * Reports the drag percent and pixel offset along with the component and extend heights;
     * isDragging separates a user drag from other movement.
     */
    void onHeaderMoving(FooterComponent refreshFooter, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onHeaderReleased(FooterComponent refreshFooter, boolean success);

    void onHeaderFinish(FooterComponent refreshFooter, int height, int maxDragHeight);

    void onFooterStart(HeaderComponent refreshFooter, int height, int maxDragHeight);

    void onFooterReleased(HeaderComponent refreshFooter, boolean joinLoad);

    void onFooterMoving(HeaderComponent footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    void onFooterFinish(HeaderComponent footer, int height, int maxDragHeight);
}
