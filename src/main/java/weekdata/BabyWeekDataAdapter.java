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

    Map<String, String> getBaseParams();

    Map<String, String> getPublicParams();

    Map<String, String> getBiParams();

    Map<String, Object> getFeedsParams(int position);

    Map<String, Object> getExposureParams(int position);

    Map<String, Object> getRecordParams(String action, int position);
}
