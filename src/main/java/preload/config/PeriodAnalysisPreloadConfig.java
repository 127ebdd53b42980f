/*
 * Preload provider that maps one request path to a method name and to the activity class. Two maps
 * are filled in the constructor, and the getters return those same mutable maps, not copies.
 */
package preload.config;

import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity;
import com.oblatia.preloadapi.PreloadProvider;

import java.util.HashMap;

public class PeriodAnalysisPreloadConfig implements PreloadProvider {
    /**
     * The field is public and not final, but both maps are keyed by its value at construction
     * time, so a later change doesn't update them.
     */
    public static String ANALYSIS_LOAD_URL = "/analysis_main/loadPeriodAnalysisData";//月经周期概况

    private final HashMap<String, String> nameMap = new HashMap<>();
    private final HashMap<String, Class<?>> classMap = new HashMap<>();

    public PeriodAnalysisPreloadConfig() {
        nameMap.put(ANALYSIS_LOAD_URL, "loadPeriodAnalysisDatas");
        classMap.put(ANALYSIS_LOAD_URL, PeriodAnalysisOneActivity.class);
    }


    @Override
    public HashMap<String, String> getMethodNames() {
        return nameMap;
    }

    @Override
    public HashMap<String, Class<?>> getTargetClasses() {
        return classMap;
    }

}
