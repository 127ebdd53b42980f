package mate;

import com.quavolix.account.group.model.GroupRelation;

/**
 * Posted when the paired mate changes; relation is the other member, or null.
 */
public class MateSelectChangeEvent {

    public boolean isSuccess;

    public GroupRelation relation;

    public MateSelectChangeEvent(boolean isSuccess, GroupRelation relation) {
        this.isSuccess = isSuccess;
        this.relation = relation;
    }
}
