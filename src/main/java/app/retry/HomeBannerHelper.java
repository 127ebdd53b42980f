package app.retry;

/**
 * RetryUtil's condition: given an attempt's input and result, the input for the next attempt, or null to stop.
 */
public interface HomeBannerHelper<I, R> {
    I next(I input, R result);
}
