// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), not served: IMediaPlayer, the player type
// that the app's player listeners are handed.
package tv.danmaku.ijk.media.player;

/**
 * A media player, as far as the app's listeners see it: they are handed it and do not call it.
 */
public interface IMediaPlayer {
}
