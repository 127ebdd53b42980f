package com.oblatia.pregnancy.plugin.app;

/**
 * Runtime permission groups the pregnancy tools ask for.
 */
public enum PermissionEnum {
    EXTERNAL_STORAGE(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});

    public final String[] permission;

    PermissionEnum(String[] permission) {
        this.permission = permission;
    }
}
