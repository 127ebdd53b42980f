/*
 * Carries one mutable name; ACTIVITY_NAME is a fixed string constant.
 */
package app.event2;

public class ABTestInfo {
    public String name;

    public static final String ACTIVITY_NAME = "ABTestAnalysisActivity";

    public ABTestInfo(String name) {
        this.name = name;
    }
}
