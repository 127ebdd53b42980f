package com.oblatia.framework.common;

import android.content.Context;

import java.io.Serializable;

/**
 * An action that a page runs for another, passed along in an Intent.
 */
public interface UIAction extends Serializable {
    void fire(Context context, Object data);
}
