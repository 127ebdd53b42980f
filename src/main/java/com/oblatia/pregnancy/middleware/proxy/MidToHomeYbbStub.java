package com.oblatia.pregnancy.middleware.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.pregnancy.music.HomeBannerHelper;
import com.oblatia.pregnancy.music.MusicPlaylist;
import com.oblatia.pregnancy.music.Song;

/**
 * Calls from the pregnancy middleware (music player, floating layer) up to the home module.
 */
@ProtocolShadow("MidToHomeYbb")
public interface MidToHomeYbbStub {

    /**
     * Opens the music page from the floating layer.
     */
    void jumoToActivity();

    /**
     * Asks the user for the permission the floating layer needs.
     */
    void showPermissionActivity(Context context);

    /**
     * Activity opened from the music notification.
     */
    Class getMusicNotifyIntentClass();

    int getNotifyIconRecId();

    int getPushIconRecId();

    void musicDurationPlayStatistic(HomeBannerHelper statistic);

    void postMusicDuration(HomeBannerHelper statistic, boolean realTimePost);

    void postPlayTime(MusicPlaylist playlist, Song song, long currentSongId);

    void sendPlayNextEvent(MusicPlaylist playlist);

    void sendPlayPreEvent(MusicPlaylist playlist);

    void sendPlayStoryOrMusicEvent(MusicPlaylist playlist);
}
