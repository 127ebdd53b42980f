package com.oblatia.pregnancy.plugin.utils;

import com.oblatia.yunyuhome.DefaultCsiContextHolder;
import com.quavolix.calendar.model.BabyModel;

/**
 * The user's role mode as the pregnancy pages see it: 0 normal, 1 pregnant, 2 preparing for
 * pregnancy, 3 mother. The mode comes from the shared csi context.
 */
public class RoleModeUtil {

    /**
     * Baby picked outside the multi-baby switch, used when no selection exists there.
     */
    public static volatile BabyModel selectedBaby;

    private static volatile boolean hasSelectedBaby;

    private RoleModeUtil() {
    }

    /**
     * 当前身份模式
     */
    public static int getRoleMode() {
        return DefaultCsiContextHolder.getCsiContext().getMode();
    }

    /**
     * 用户保存的身份模式
     */
    public static int getStoredMode() {
        return getRoleMode();
    }

    /**
     * 旧版身份模式（1 怀孕，2 备孕，3 辣妈）
     */
    public static int getLegacyMode() {
        return getRoleMode();
    }

    /**
     * A role mode is in use when the user is in any mode other than the normal one (0).
     */
    public static boolean isRoleModeEnabled() {
        return getStoredMode() != 0;
    }

    public static void setHasSelectedBaby(boolean selected) {
        hasSelectedBaby = selected;
    }
}
