package lazyload;

/**
 * A page whose data is loaded lazily, the first time it is shown; it tells whether that load has
 * happened.
 */
public interface DataLoadable {

    boolean isDataLoaded();
}
