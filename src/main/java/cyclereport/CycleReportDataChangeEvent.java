package cyclereport;

/**
 * A change to one card of the cycle report; type 1 removes the card at position.
 */
public class CycleReportDataChangeEvent {

    public int position;

    public int type;

    public CycleReportDataChangeEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }
}
