package event;

import com.quavolix.calendar.model.BabyModel;

/**
 * A baby deletion to check: baby is the deleted one, or null when the list must reload now.
 */
public class BabyDelCheckEvent {

    public BabyModel baby;

    public BabyDelCheckEvent(BabyModel baby) {
        this.baby = baby;
    }
}
