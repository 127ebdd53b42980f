package app.report.items;

/**
 * Base for the flag-carrying items. All three flags default to false, and the setters accept any
 * value.
 */
public class BooleanFlagsItem {
    private boolean flagT;
    private boolean flagU;
    private boolean flagN;

    public boolean isFlagT() {
        return flagT;
    }

    public boolean isFlagU() {
        return flagU;
    }

    public boolean isFlagN() {
        return flagN;
    }

    public void setFlagT(boolean flagT) {
        this.flagT = flagT;
    }

    public void setFlagU(boolean flagU) {
        this.flagU = flagU;
    }

    public void setFlagN(boolean flagN) {
        this.flagN = flagN;
    }
}
