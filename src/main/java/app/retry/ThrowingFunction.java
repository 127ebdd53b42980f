package app.retry;

/**
 * The action that RetryUtil repeats; it may throw E.
 */
public interface ThrowingFunction<I, R, E extends Throwable> {
    R apply(I input) throws E;
}
