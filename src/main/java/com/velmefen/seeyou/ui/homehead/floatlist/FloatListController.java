package com.velmefen.seeyou.ui.homehead.floatlist;

/**
 * The floating list over the home header, which holds one module at a time. A module asks
 * canShow before it takes the place; the place is free while no module holds it.
 */
public class FloatListController {

    private static class InstanceHolder {
        private static final FloatListController INSTANCE = new FloatListController();
    }

    public static FloatListController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private volatile boolean occupied;

    private FloatListController() {
    }

    public boolean canShow() {
        return !occupied;
    }
}
