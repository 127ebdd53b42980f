/*
 * Carries one baby model in a public mutable field set at construction.
 */
package app.event2;

import com.quavolix.calendar.model.BabyModel;

public class BabyHolder {

    public BabyModel baby;

    public BabyHolder(BabyModel baby) {
        this.baby = baby;
    }
}
