/*
 * Defines a fixed ladder of priority levels 0 to 10, where odd levels are secondary and even ones
 * primary, plus LEVEL_10_SECONDARY. VALUES is ordered so that index equals level for 0..10, with
 * LEVEL_10_SECONDARY at index 11; next and previous navigate by indexing into it.
 */
package priority;

public class PriorityLevel {

    public static final PriorityLevel LEVEL_0 = new PriorityLevel(0, false);
    public static final PriorityLevel LEVEL_1 = new PriorityLevel(1, true);
    public static final PriorityLevel LEVEL_2 = new PriorityLevel(2, false);
    public static final PriorityLevel LEVEL_3 = new PriorityLevel(3, true);
    public static final PriorityLevel LEVEL_4 = new PriorityLevel(4, false);
    public static final PriorityLevel LEVEL_5 = new PriorityLevel(5, true);
    public static final PriorityLevel LEVEL_6 = new PriorityLevel(6, false);
    public static final PriorityLevel LEVEL_7 = new PriorityLevel(7, true);
    public static final PriorityLevel LEVEL_8 = new PriorityLevel(8, false);
    public static final PriorityLevel LEVEL_9 = new PriorityLevel(9, true);
    public static final PriorityLevel LEVEL_10 = new PriorityLevel(10, false);
    public static final PriorityLevel LEVEL_10_SECONDARY = new PriorityLevel(10, true);
    public static final PriorityLevel[] VALUES = new PriorityLevel[]{
            LEVEL_0,
            LEVEL_1,
            LEVEL_2,
            LEVEL_3,
            LEVEL_4,
            LEVEL_5,
            LEVEL_6,
            LEVEL_7,
            LEVEL_8,
            LEVEL_9,
            LEVEL_10,
            LEVEL_10_SECONDARY
    };

    public final int level;
    public final boolean isSecondary;

    private PriorityLevel(int level, boolean isSecondary) {
        this.level = level;
        this.isSecondary = isSecondary;
    }

    /**
     * A lower level always counts as not later. At an equal level only a primary level, or
     * LEVEL_9, does: LEVEL_2.isNotLaterThan(LEVEL_2) is true, but LEVEL_3.isNotLaterThan(LEVEL_3)
     * is false.
     */
    public boolean isNotLaterThan(PriorityLevel target) {
        return (level < target.level)
                || ((!isSecondary || LEVEL_9 == this) && (level == target.level));
    }

    /**
     * A primary level steps to VALUES[level + 1], so LEVEL_2 gives LEVEL_3 and LEVEL_10 gives
     * LEVEL_10_SECONDARY; secondary levels return themselves.
     */
    public PriorityLevel next() {
        if (!isSecondary) {
            return VALUES[level + 1];
        }
        return this;
    }

    /**
     * A secondary level steps back to VALUES[level - 1] when that entry is primary, so LEVEL_3
     * gives LEVEL_2. LEVEL_10_SECONDARY, whose neighbour LEVEL_9 is secondary, falls to LEVEL_0,
     * and primary levels return themselves.
     */
    public PriorityLevel previous() {
        if (isSecondary) {
            final PriorityLevel previous = VALUES[level - 1];
            if (!previous.isSecondary) {
                return previous;
            }
            return LEVEL_0;
        }
        return this;
    }
}
