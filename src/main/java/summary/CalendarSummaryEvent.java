package summary;

/**
 * Asks the calendar to show a summary: type picks the kind, code the summary.
 */
public class CalendarSummaryEvent {

    public int type;

    public int code;

    public CalendarSummaryEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }
}
