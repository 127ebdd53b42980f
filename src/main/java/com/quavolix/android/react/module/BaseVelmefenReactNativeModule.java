package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * Base of the app's native modules: settles a promise with nothing, a number or a flag, or
 * rejects it with an exception. A null promise is ignored.
 */
public abstract class BaseVelmefenReactNativeModule extends ReactContextBaseJavaModule {

    public BaseVelmefenReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    protected void promiseSuccess(Promise promise) {
        if (promise != null) {
            promise.resolve(null);
        }
    }

    protected void promiseSuccess(Promise promise, int value) {
        if (promise != null) {
            promise.resolve(value);
        }
    }

    protected void promiseSuccess(Promise promise, boolean value) {
        if (promise != null) {
            promise.resolve(value);
        }
    }

    protected void promiseFail(Promise promise, Exception e) {
        if (promise != null) {
            promise.reject(e);
        }
    }
}
