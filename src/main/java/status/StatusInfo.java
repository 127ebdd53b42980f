/*
 * Plain mutable holder for a status level, numeric code and label, with unchecked getters and
 * setters; the ints start at 0 and the label at null.
 */
package status;

public class StatusInfo {
    private int level;
    private int code;
    private String label;

    public int getLevel() {
        return level;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
