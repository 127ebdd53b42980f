/*
 * Exposure count bounds that both return 0 unless a subclass overrides them.
 */
package analytics.exposure;

public abstract class ExposureLimits {

    public int getMaxExposureCount() {
        return 0;
    }

    public int getMinExposureCount() {
        return 0;
    }
}
