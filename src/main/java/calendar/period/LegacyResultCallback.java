/*
 * Deprecated single-method callback that delivers an untyped Object result.
 */
package calendar.period;

@Deprecated
public interface LegacyResultCallback {
    /**
     * 弃用的老的接口.
     *
     * @param result
     */
    void onResult(final Object result);
}
