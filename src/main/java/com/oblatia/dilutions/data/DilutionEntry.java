package com.oblatia.dilutions.data;

import android.content.Intent;
import android.net.Uri;

/**
 * One route being opened: its uri and, for a screen route, the intent that will start it
 * (interceptors may change the intent). target is the activity class or the protocol object.
 */
public class DilutionEntry<T> {
    private final Uri uri;
    private final Intent intent;
    private final T target;

    public DilutionEntry(Uri uri, Intent intent, T target) {
        this.uri = uri;
        this.intent = intent;
        this.target = target;
    }

    public Uri getUri() {
        return uri;
    }

    public Intent getIntent() {
        return intent;
    }

    public T getTarget() {
        return target;
    }
}
