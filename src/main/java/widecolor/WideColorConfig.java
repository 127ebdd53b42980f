package widecolor;

import android.content.Context;

import door.DoorStore;

/**
 * Wide colour gamut support, on unless the door switch disable_wide_color is on.
 */
public class WideColorConfig {
    private static final WideColorConfig INSTANCE = new WideColorConfig();

    public static WideColorConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled(Context context) {
        return DoorStore.getStatus(context, "disable_wide_color");
    }
}
