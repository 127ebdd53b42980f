/*
 * Mutable holder for a cycle count, starting at zero, and two booleans, flagA and flagB, that both
 * start false.
 */
package app.report.items;

public class ReportFlags {
    private int cycleCount;
    private boolean flagA = false;
    private boolean flagB = false;

    public int getCycleCount() {
        return cycleCount;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public void setCycleCount(int cycleCount) {
        this.cycleCount = cycleCount;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }
}
