package retry;

/**
 * Counts the alias retries of the push channels, so a channel gives up after a few failures.
 */
public class RetryConfig {
    private int retryCount;

    private RetryConfig() {
    }

    private static class InstanceHolder {

        static RetryConfig INSTANCE = new RetryConfig();
    }

    public static RetryConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    public synchronized void increaseRetryCount() {
        retryCount++;
    }

    public synchronized void resetRetryCount() {
        retryCount = 0;
    }
}
