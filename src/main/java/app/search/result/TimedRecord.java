/*
 * Plain holder of a code, a time, a synced flag, a label and an enabled flag. The four-argument
 * constructor leaves enabled at its default of true, and the five-argument one sets it explicitly.
 */
package app.search.result;

public class TimedRecord {
    public int code;
    public long time;
    public boolean synced;
    public String label;
    public boolean enabled = true;

    public TimedRecord(int code, long time, boolean synced, String label) {
        super();
        this.code = code;
        this.time = time;
        this.synced = synced;
        this.label = label;
    }

    public TimedRecord(int code, long time, boolean synced, String label, boolean enabled) {
        super();
        this.code = code;
        this.time = time;
        this.synced = synced;
        this.label = label;
        this.enabled = enabled;
    }
}
