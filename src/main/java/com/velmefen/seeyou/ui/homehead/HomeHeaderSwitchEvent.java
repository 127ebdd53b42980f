package com.velmefen.seeyou.ui.homehead;

/**
 * Posted when a home header module is switched on or off; type names the module (the chart
 * helpers react to 1 and 3, the weight helper to 2).
 */
public class HomeHeaderSwitchEvent {
    private final int type;

    public HomeHeaderSwitchEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
