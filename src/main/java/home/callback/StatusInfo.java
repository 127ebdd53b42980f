/*
 * Mutable holder for a name and a boolean flag; until they are set, they are null and false.
 */
package home.callback;

public class StatusInfo {

    private String name;
    private boolean flag;

    public String getName() {
        return name;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setName(String name) {
        this.name = name;
    }
    public boolean getFlag() {
        return flag;
    }

}
