/*
 * Wraps a single ReduceFoodDo in a public field.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.ReduceFoodDo;

public class ReduceFoodItem {


    public  ReduceFoodDo food;
    public ReduceFoodItem(ReduceFoodDo food) {
        this.food = food;
    }

}
