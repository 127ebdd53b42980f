/*
 * Starts and binds QuavoLixPhoneService through bindService, using the context last given to
 * getInstance. When the connection arrives it caches the service, starts its call listening and
 * notifies the callback; on disconnect it clears the cache, so a later bindService binds again.
 * getService returns null until the first connection.
 */
package com.oblatia.pregnancy.middleware.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A single shared instance that starts and binds QuavoLixPhoneService, then begins call listening
 * once connected.
 */
public class QuavoLixPhoneServiceManager {
    /**
     * Created eagerly at class load; every getInstance call returns this same object.
     */
    private static QuavoLixPhoneServiceManager instance = new QuavoLixPhoneServiceManager();
    private Context context;
    private QuavoLixPhoneService service;
    private ServiceCallback callback;

    public interface ServiceCallback {
        void onServiceConnected();

        void onDisconnected();
    }

    private QuavoLixPhoneServiceManager() {

    }

    public static QuavoLixPhoneServiceManager getInstance(Context context) {
        // Each call replaces the stored context, so bindService uses whichever context was passed
        // last.
        instance.context = context;
        return instance;
    }

    public QuavoLixPhoneService getService(){
        return service;
    }
    public void bindService(ServiceCallback callback) {
        // Skips binding while a connected service is cached; before the first connection arrives,
        // service is still null.
        if (service == null) {
            Intent intent = new Intent(context, QuavoLixPhoneService.class);
            ServiceConnection conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder serviceL) {
                    QuavoLixPhoneService.LocalBinder binder = (QuavoLixPhoneService.LocalBinder) serviceL;
                    service = binder.getService();
                    service.startCallListening();
                    // Here callback is the bindService parameter, which shadows the field, so the
                    // callback passed to this call is notified rather than the one set through
                    // setCallback.
                    if (callback != null) {
                        callback.onServiceConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    service = null;
                    if (callback != null) {
                        callback.onDisconnected();
                    }
                }
            };
            try {
                // Starting the service before binding keeps it running after clients unbind, until
                // it is stopped.
                context.startService(intent);
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCallback(ServiceCallback callback) {
        this.callback = callback;
    }
}
