package api;

/**
 * The refresh layout as its header and footer see it: passed to their callbacks.
 */
public interface RefreshLayout {
}
