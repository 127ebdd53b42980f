package baobaoji;

/**
 * A baby was deleted in the baby-record module.
 */
public class BabyDeletedEvent {

    public long babyId;

    public BabyDeletedEvent(long babyId) {
        this.babyId = babyId;
    }
}
