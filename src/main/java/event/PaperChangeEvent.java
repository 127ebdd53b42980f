package event;

/**
 * Posted when one ovulation test paper changed: type is the kind of change (2 = removed) and
 * shootTime the paper's shooting time in milliseconds.
 */
public class PaperChangeEvent {
    public final int type;
    public final long shootTime;

    public PaperChangeEvent(int type, long shootTime) {
        this.type = type;
        this.shootTime = shootTime;
    }
}
