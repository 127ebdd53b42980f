/*
 * Glide app module whose hooks look up a host-supplied AppGlideModuleCallback from
 * QuavolixAppGlideModuleController on every call. When no callback is registered, applyOptions and
 * registerComponents add nothing, and manifest parsing falls back to the AppGlideModule default.
 * Glide calls these hooks while it builds its singleton, so a callback registered after that point
 * does not affect them.
 */
package com.oblatia.framework.ui.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor uses this as the app-level module. Each hook forwards to the
 * callback registered with QuavolixAppGlideModuleController, when there is one.
 */
@GlideModule
public class QuavolixAppGlideModule extends AppGlideModule {

    private static final String packageName = "image_cache";


    private static final int STORAGE_TOTAL_GIGABYTE_16 = 16;   //设备存储大小（单位：GB）
    private static final int STORAGE_TOTAL_GIGABYTE_32 = 32;  //设备存储大小（单位：GB）
    private static final int STORAGE_TOTAL_GIGABYTE_64 = 64;  //设备存储大小（单位：GB）

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        if (QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback() != null) {
            QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback().applyOptions(context, builder);
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Both conditions must hold: a registered callback overrides manifest parsing only if it
        // also opts in; otherwise the superclass value is returned.
        if (QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback() != null && QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback().isUserCustomManifestParsingEnabled()) {
            return QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback().isManifestParsingEnabled();
        }
        return super.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The superclass registration runs first, and the callback then registers its components
        // on the same registry.
        super.registerComponents(context, glide, registry);
        if (QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback() != null) {
            QuavolixAppGlideModuleController.getInstance().getAppGlideModuleCallback().registerComponents(context, glide, registry);
        }
    }
}
