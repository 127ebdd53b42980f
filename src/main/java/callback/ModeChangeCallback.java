package callback;

/**
 * Follows a life stage change: progress steps, then the final code.
 */
public interface ModeChangeCallback {
    void onProgress(int code);

    void onComplete(int code);
}
