/*
 * Default key handling that passes each event to the activity's framework implementation through
 * the host's super* methods. A subclass overrides a method to intercept keys, returning true when
 * it consumes the event.
 */
package com.oblatia.sdk.appcompat;

import android.view.KeyEvent;

public class KeyHandler {

    public boolean dispatchKeyEvent(AppActivity activity, ActivityHost callbacks, KeyEvent event) {
        return callbacks.superDispatchKeyEvent(event);
    }

    public boolean onKeyDown(AppActivity activity, ActivityHost callbacks, int keyCode, KeyEvent event) {
        return callbacks.superOnKeyDown(keyCode, event);
    }

    public boolean onKeyUp(AppActivity activity, ActivityHost callbacks, int keyCode, KeyEvent event) {
        return callbacks.superOnKeyUp(keyCode, event);
    }
}
