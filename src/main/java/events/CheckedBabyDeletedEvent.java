package events;

import com.quavolix.calendar.model.BabyModel;

/**
 * Posted after the baby that was selected has been deleted.
 */
public class CheckedBabyDeletedEvent {
    public final BabyModel babyModel;

    public CheckedBabyDeletedEvent(BabyModel babyModel) {
        this.babyModel = babyModel;
    }
}
