/*
 * Wraps a list of ReduceFoodDo objects and keeps the reference it was given.
 */
package home.reduce;

import com.quavolix.calendar.reduce.model.ReduceFoodDo;

import java.util.List;

public class ReduceFoodListWrapper {
    public  List<ReduceFoodDo> foods;

    public ReduceFoodListWrapper(List<ReduceFoodDo> foods) {
        this.foods = foods;
    }
}
