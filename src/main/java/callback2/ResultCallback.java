/*
 * Single-method callback that hands the caller an integer and a success flag.
 */
package callback2;

public interface ResultCallback {
    void OnResult(int doWait, boolean success);
}
