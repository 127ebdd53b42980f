/*
 * Builds playlists of placeholder songs and walks them with getNextSong and getPreSong. The tests
 * check where the current position moves and how it wraps at either end. They also check what
 * setCurrentPlay, addQueue and getSong do with positions outside the queue.
 */
package com.oblatia.pregnancy.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The prenatal music queue: which song plays next and before, by play mode. */
public class MusicPlaylistTest {

    /**
     * A Song whose title and URL both derive from id; the URL is never fetched.
     */
    private static Song song(long id) {
        return new Song(id, "s" + id, "http://127.0.0.1/" + id + ".mp3", null, null, null, 1, null, null, 0);
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() {
        Song a = song(1), b = song(2), c = song(3);
        MusicPlaylist list = new MusicPlaylist(new ArrayList<>(Arrays.asList(a, b, c)));
        assertSame(a, list.getCurrentPlay());
        // With a, b, c, next moves the position from 0 to 1 to 2 and then wraps to 0, whether the
        // mode is SINGLETYPE or CYCLETYPE. Previous from 0 wraps to 2, after which getPrePos is 1
        // and getNextPos is 0.
        assertSame(b, list.getNextSong(MusicPlaylist.SINGLETYPE));
        assertSame(c, list.getNextSong(MusicPlaylist.CYCLETYPE));
        assertSame(a, list.getNextSong(MusicPlaylist.SINGLETYPE));
        assertSame(c, list.getPreSong(MusicPlaylist.SINGLETYPE));
        assertEquals(1, list.getPrePos());
        assertEquals(0, list.getNextPos());
        List<Song> queue = list.getQueue();
        assertSame(queue.get(list.getPrePos()), b);
    }

    @Test
    public void positionsOutsideTheQueueKeepTheCurrentSong() {
        Song a = song(1), b = song(2);
        MusicPlaylist list = new MusicPlaylist(new ArrayList<>(Arrays.asList(a, b)));
        // In a two-song queue, setCurrentPlay(1) returns 2, while the out-of-range 2 returns -1
        // and leaves b current.
        assertEquals(2, list.setCurrentPlay(1));
        assertEquals(-1, list.setCurrentPlay(2));
        assertSame(b, list.getCurrentPlay());
        Song c = song(3);
        // c is appended with the flag true and b stays current, so the next song is c.
        list.addQueue(new ArrayList<>(Arrays.asList(c)), true);
        assertSame(b, list.getCurrentPlay());
        assertSame(c, list.getNextSong(MusicPlaylist.SINGLETYPE));
        // The queue now holds three songs at positions 0 to 2, so position 3 gives null.
        assertEquals(null, list.getSong(3));
    }
}
