/*
 * Pairs a time in milliseconds with a selected index, which the one-argument constructor stores as
 * -1; MODE_PRIMARY and MODE_SECONDARY are 1 and 2.
 */
package app.event2;

public class TimedValue {

    public int selectedIndex;

    public long timeMillis;

    public static int MODE_PRIMARY = 1;
    public static int MODE_SECONDARY = 2;

    public TimedValue(long timeMillis)
    {
        this.selectedIndex = -1;
        this.timeMillis = timeMillis;
    }
    public TimedValue(long timeMillis,int index)
    {
        this.selectedIndex = index;
        this.timeMillis = timeMillis;
    }
}
