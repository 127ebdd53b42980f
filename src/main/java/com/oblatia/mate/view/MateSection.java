/*
 * Contract for a swappable mate panel that takes text, attaches into a container, and can be reset
 * or destroyed.
 */
package com.oblatia.mate.view;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

public interface MateSection {
    void reset();

    void showReleaseConfirm();

    void attachTo(ViewGroup contentView);

    void setText(@Nullable String text);

    // view销毁的时候调用。
    void onDestroy();
}
