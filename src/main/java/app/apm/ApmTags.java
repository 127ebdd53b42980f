/*
 * Holds the shared tag string for APM-related logging.
 */
package app.apm;

public class ApmTags {
    public static final String TAG = "ApmTag";
}
