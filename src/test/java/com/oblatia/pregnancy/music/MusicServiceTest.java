package com.oblatia.pregnancy.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.AppRun;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/**
 * Job 39: prenatal music. The player binds the music service (its context comes from the pregnancy
 * middleware's module hook, run at the app's start) and plays an album; the played album is remembered for
 * the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class MusicServiceTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void albumPlaysAndIsRemembered() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The app's start hands the pregnancy middleware its context.
        assertNotNull(PregnancyBaseApp.getContext());

        // The system's side of binding: the app's own music service answers the bind.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), service.onBind(null));
        // The songs stream from the app's media host; the shadow player knows their length.
        String host = System.getProperty("oblatia.backend");
        Song lullaby = new Song(11, "Lullaby", host + "/media/lullaby.mp3", "", "", "", 7, "", "Sleep songs", 1);
        Song rain = new Song(12, "Rain", host + "/media/rain.mp3", "", "", "", 7, "", "Sleep songs", 1);
        for (Song song : Arrays.asList(lullaby, rain)) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(song.getUrl())), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }

        MusicPlayerManager.init(app, false);
        assertTrue(AppRun.until(20, () -> MusicServiceConnector.withContext(app).getService() == service));
        MusicPlayerManager player = MusicPlayerManager.get3();

        MusicPlaylist album = new MusicPlaylist(Arrays.asList(lullaby, rain));
        album.setTitle("Sleep songs");
        album.setAlbumId(7);
        album.setType(1);
        player.playPlaylist(album, 0);
        AppRun.steps(3);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, service.getState());
        assertEquals("Lullaby", player.getCurrentSong().getTitle());

        // The played album is saved in the background and read back by the player's own reader.
        assertTrue(AppRun.until(30, () -> player.loadPlaylist() != null && player.loadPlaylist().getCurSong() != null));
        assertEquals("Sleep songs", player.loadPlaylist().getTitle());
    }
}
