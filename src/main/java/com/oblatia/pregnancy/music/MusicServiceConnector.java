/*
 * Process-wide singleton that starts and binds MusicService and keeps the bound instance for
 * getService. withContext sets the context on the shared instance, so the last caller's context is
 * the one used. bindService does nothing while a service is held. Otherwise it starts and binds
 * the service, and on connection stores the LocalBinder's service, calls initPlayer and then
 * notifies the listener passed to bindService.
 */
package com.oblatia.pregnancy.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MusicServiceConnector {
    /**
     * Created eagerly when the class loads, so withContext always returns this same object.
     */
    private static MusicServiceConnector instance = new MusicServiceConnector();
    private Context context;

    private MusicService service;
    private ConnectionListener listener;

    private MusicServiceConnector() {
    }

    /**
     * Returns the shared connector bound to the given context.
     *
     * @param context
     * @return
     */
    public static MusicServiceConnector withContext(
            Context context) {
        // Replaces the context for every user of the connector.
        instance.context = context;
        return instance;
    }

    public MusicService getService() {
        return service;
    }

    void bindService(final ConnectionListener listener) {
        if (service == null) {
            Intent intent = new Intent(context, MusicService.class);

            ServiceConnection conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    MusicService.LocalBinder musicServiceBinder = (MusicService.LocalBinder) binder;
                    service = musicServiceBinder.getService();
                    service.initPlayer();
                    // This listener is the bindService parameter, not the field set by
                    // setListener, so setListener has no effect on these callbacks.
                    if (listener != null) {
                        listener.onServiceConnected();
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing service lets the next bindService call bind again.
                    service = null;
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            };

            try {
                // The service is started before it is bound, so it keeps running after an unbind
                // until it is stopped.
                context.startService(intent);
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                // On failure nothing is bound and no listener callback is made.
                e.printStackTrace();
            }
        }
    }

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public interface ConnectionListener {

        public void onServiceConnected();

        void onDisconnected();
    }

}
