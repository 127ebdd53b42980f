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

    /**
     * The flags under the names the report code uses: flagU marks demo data, flagN the paid right,
     * flagT a cycle that has run too long to analyse.
     */
    public boolean isDemoData() {
        return flagU;
    }

    public void setDemoData(boolean demoData) {
        this.flagU = demoData;
    }

    public boolean isHasRight() {
        return flagN;
    }

    public void setHasRight(boolean hasRight) {
        this.flagN = hasRight;
    }

    public boolean isCycleOver() {
        return flagT;
    }

    public void setCycleOver(boolean cycleOver) {
        this.flagT = cycleOver;
    }
}
