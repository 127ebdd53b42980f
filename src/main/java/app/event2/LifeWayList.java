/*
 * Holds a LifeWayModel list and substitutes a new empty list when given null, so items is non-null
 * after construction.
 */
package app.event2;

import com.quavolix.calendar.model.LifeWayModel;

import java.util.ArrayList;
import java.util.List;

public class LifeWayList {

    public List<LifeWayModel> items;

    public LifeWayList(List<LifeWayModel> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }
}
