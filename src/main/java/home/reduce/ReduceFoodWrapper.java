/*
 * Holds one ReduceFoodDo in a private field that has no accessor.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.ReduceFoodDo;

public class ReduceFoodWrapper {
    private  ReduceFoodDo food;
    public ReduceFoodWrapper(ReduceFoodDo food) {
        this.food = food;
    }
}
