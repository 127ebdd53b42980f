/*
 * Walks one named player through its life under Robolectric's shadow MediaPlayer. The engine is
 * initialised, the source is registered, and a player is bound by name. Listeners collect events
 * into one list, then the test plays, idles and unbinds. The list must show the order prepared,
 * start, stop, and binding the name again after unbind must give a new instance.
 */
package com.quavolix.media.player.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;


import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos and audio of the app play through named players: a view gets the same player each
 * time it asks, play() prepares first, and the events reach the player's and everyone's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class QuavolixPlayerEngineTest {

    private static final String SOURCE = "https://media.example/baby3d.mp4";

    @Test
    public void playPreparesThenStartsAndStopForgetsThePlayer() {
        QuavolixPlayerEngine engine = QuavolixPlayerEngine.Instance();
        engine.init(RuntimeEnvironment.getApplication(), false);
        // The shadow MediaPlayer takes its duration and prepare delay from this entry: 30000 ms
        // long, prepared with a delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(SOURCE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<String> events = new ArrayList<>();
        AbstractQuavolixPlayer player = engine.bindPlayer("p1test");
        assertSame(player, engine.bindPlayer("p1test"));
        player.setOnPreparedListener(() -> events.add("prepared"));
        player.setOnStartListener(() -> events.add("start"));
        // The stop listener sits on the lifecycle singleton, not on one player, and it receives
        // the file URL of the stopped source.
        QuavolixPlayerLifeclyer.getInstance().setOnStopListener(fileUrl -> events.add("stop " + fileUrl));

        player.setPlaySource(SOURCE);
        player.play();
        // Runs the main-looper work posted so far, so the prepare and start callbacks have fired
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isPlaying());
        assertEquals(30000, player.getTotalDuration());
        engine.unbindPlayer("p1test");
        assertTrue(player.isStopped());
        assertEquals(List.of("prepared", "start", "stop " + SOURCE), events);
        // Unbinding drops the name's entry, so this bind yields a different object.
        assertNotSame(player, engine.bindPlayer("p1test"));
    }
}
