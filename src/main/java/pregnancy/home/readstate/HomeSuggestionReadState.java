/*
 * Builds read-state records keyed by home suggestion id and marks them read through a
 * ReadStateManager.
 */
package pregnancy.home.readstate;

import com.oblatia.pregnancy.data.ReadableDO;
import com.oblatia.pregnancy.plugin.manager.ReadStateManager;

public class HomeSuggestionReadState {
    public static final String readStateKeyPrefix = "home_suggestion_read_state_";

    public static ReadableDO createReadable(long id) {
        ReadableDO readableDO = new ReadableDO();
        // For id 42 the key is home_suggestion_read_state_42.
        readableDO.setReadableKey(readStateKeyPrefix + String.valueOf(id));
        return readableDO;
    }

    public static void markAsRead(ReadableDO readableDO, ReadStateManager readStateManager) {
        // Does nothing if either argument is null; the flag is set before the record is passed on.
        if (readStateManager != null && readableDO != null) {
            readableDO.setIs_read(true);
            readStateManager.markRead(readableDO);
        }
    }
}
