package api;

/**
 * A footer of a refresh layout (pull up to load more).
 */
public interface RefreshFooter extends RefreshComponent {

    /**
     * Shows or clears the no-more-data look. Returns whether the footer handles it.
     */
    boolean setNoMoreData(boolean noMoreData);
}
