/*
 * Declares one hook that receives an Android Context for setup.
 */
package com.quavolix.calendar.util;

import android.content.Context;

public interface ContextInitializer {
    void init(Context context);
}
