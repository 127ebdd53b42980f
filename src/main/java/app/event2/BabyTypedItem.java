/*
 * Pairs a baby model with an int type; TYPE_ONE to TYPE_THREE name the values 1 to 3, but the
 * constructor accepts any int.
 */
package app.event2;

import com.quavolix.calendar.model.BabyModel;

public class BabyTypedItem {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public BabyModel baby;
    public int type;

    public BabyTypedItem(BabyModel baby, int type) {
        this.baby = baby;
        this.type = type;
    }
}
