package weekdata;

import java.util.Map;

/**
 * What the baby-week pages' adapter gives its rows: the week shown, whether the baby is born, the
 * link of a row's button and the parameters the rows report with.
 */
public interface BabyWeekDataAdapter {

    int getWeek();

    boolean isBabyBorn();

    String getJumpUri(String uri);

    Map<String, String> getPublicParams();

    /** The parameters the rows' reports carry: the public ones unless an adapter says otherwise. */
    default Map<String, String> getBiParams() {
        return getPublicParams();
    }

    /** The parameters a tool link inside a row reports with, read from the link. */
    Map<String, String> getToolsBiParams(String uri);

    Map<String, Object> getFeedsParams(int position);

    Map<String, Object> getRecordParams(String action, int position);
}
