package delaytask;

/**
 * Gives the value a delayed check reads when it runs.
 */
public interface NotifyStatistics<T> {
    T get();
}
