package refresh;

/**
 * The refresh layout that the smartrefresh listeners are told about.
 */
public interface RefreshLayoutHandle {
}
