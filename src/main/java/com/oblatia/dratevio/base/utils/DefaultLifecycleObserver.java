package com.oblatia.dratevio.base.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * A lifecycle observer that only needs to hear that its host is destroyed: the owner's ON_DESTROY
 * reaches onDestroy() without the owner.
 */
public interface DefaultLifecycleObserver extends androidx.lifecycle.DefaultLifecycleObserver {

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
        onDestroy();
    }

    void onDestroy();
}
