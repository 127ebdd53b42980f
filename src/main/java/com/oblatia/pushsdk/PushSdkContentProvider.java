package com.oblatia.pushsdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Started by the system with the app, before Application.onCreate. A channel module subclasses it
 * to hand its channel (createChannel) or its config (getPushConfig) to the SDK. The channels wait
 * here until PushManager.startChannels registers them; the provider holds no data.
 */
public abstract class PushSdkContentProvider extends ContentProvider {
    private static final List<PushChannel> CHANNELS = new ArrayList<>();

    /**
     * Channels handed over by the providers created so far, in creation order.
     */
    public static synchronized List<PushChannel> getChannels() {
        return new ArrayList<>(CHANNELS);
    }

    private static synchronized void addChannel(PushChannel channel) {
        if (!CHANNELS.contains(channel)) {
            CHANNELS.add(channel);
        }
    }

    public PushChannel createChannel() {
        return null;
    }

    public PushConfig getPushConfig() {
        return null;
    }

    @Override
    public boolean onCreate() {
        PushChannel channel = createChannel();
        if (channel != null) {
            addChannel(channel);
        }
        getPushConfig();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
