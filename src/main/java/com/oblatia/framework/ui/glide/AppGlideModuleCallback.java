/*
 * Base class a host app extends to supply Glide module hooks. Each method defaults to doing
 * nothing or to Glide's usual answer, so a subclass overrides only what it needs.
 */
package com.oblatia.framework.ui.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

/**
 * 把AppGlideModule的这些method暴露给宿主实现
 */
public abstract class AppGlideModuleCallback {
    /**
     * Receives the same builder that QuavolixAppGlideModule.applyOptions gets, so options set here
     * go into the Glide instance being built.
     */
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

    }

    public boolean isManifestParsingEnabled() {
        return true;
    }

    /**
     * Opt-in flag. QuavolixAppGlideModule uses isManifestParsingEnabled from this callback only
     * when this returns true.
     */
    public boolean isUserCustomManifestParsingEnabled() {
        return false;
    }

    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
