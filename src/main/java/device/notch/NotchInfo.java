/*
 * Plain mutable holder for one notch description: an enabled flag, a width, a height and a
 * manufacturer string. Each value has its own getter and setter, and toString gives a one-line
 * summary.
 */
package device.notch;

public class NotchInfo {
    private boolean notchEnable;
    private int notchWidth;
    private int notchHeight;
    private String manufacturer;

    public String getManufacturer() {
        return this.manufacturer;
    }

    public int getNotchHeight() {
        return this.notchHeight;
    }

    public int getNotchWidth() {
        return this.notchWidth;
    }

    public boolean isNotchEnable() {
        return this.notchEnable;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setNotchEnable(boolean notchEnable) {
        this.notchEnable = notchEnable;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    @Override
    public String toString() {
        // Fields that were never set print their defaults, e.g. "notchEnable: false notchWidth: 0
        // notchHeight: 0 manufacturer: null".
        StringBuilder builder = new StringBuilder();
        builder.append("notchEnable: " + isNotchEnable());
        builder.append(" notchWidth: " + getNotchWidth());
        builder.append(" notchHeight: " + getNotchHeight());
        builder.append(" manufacturer: " + getManufacturer());
        return builder.toString();
    }
}
