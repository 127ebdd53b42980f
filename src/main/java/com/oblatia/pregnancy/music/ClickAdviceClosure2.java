package com.oblatia.pregnancy.music;

import android.content.Context;

import com.oblatia.sdk.core.CacheUtils;

/**
 * Keeps the last played playlist in the app's private files, so playback can resume after a
 * restart.
 */
public class ClickAdviceClosure2 {

    private static final String KEY = "pregnancy_music_playlist";

    public static void save(Context context, MusicPlaylist playlist) {
        CacheUtils.saveObject(context, playlist, KEY);
    }

    /**
     * The saved playlist, or null when none was saved or it could not be read.
     */
    public static Object load(Context context) {
        return CacheUtils.readObject(context, KEY);
    }
}
