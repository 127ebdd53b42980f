/*
 * Holds an album's ordered queue of Song objects plus album metadata, and tracks which song is
 * current. createFromMusicListModel turns a MediaListModel into a queue and fills the album
 * fields, and setQueue then makes the first song current. The navigation methods find the current
 * song's index in the queue, then move forward, backward or to a random index according to the
 * play mode, and store the result as the current song. curSong and currentPosition are kept apart:
 * setCurrentPlay, getNextSong and getPreSong change only curSong. parseRecent copies the state
 * into a MediaHomeListItemYbbDO for the recent-play list.
 */
package com.oblatia.pregnancy.music;

import android.text.TextUtils;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;
import com.oblatia.pregnancy.data.MediaListModel;
import com.oblatia.sdk.core.RandomUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表
 */
public class MusicPlaylist implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Play-mode values passed as style to getNextSong and getPreSong; SINGLETYPE and CYCLETYPE are
     * handled the same way there, and both wrap at the ends of the queue.
     */
    public static final int SINGLETYPE = 0;// 顺序播放
    public static final int CYCLETYPE = 1;// 循环播放
    public static final int RANDOMTYPE = 2;// 随机播放
    /**
     * Both constructors and clear() set this to -1.
     */
    private long albumId;// 专辑id
    private String title;// 专辑名
    private String albumCoverUrl;
    private List<Song> queue;// 播放队列
    /**
     * Changed only through setCurrentPosition; the navigation methods below leave it as it is.
     */
    private int currentPosition;
    private Song curSong;
    private long playCount;
    private int maxPosition;
    private int xm;//是否为喜马拉雅
    private int type;
    /**
     * Starts with this label, and clear() restores it.
     */
    private String statisticsSource = "其他";//统计来源
    private int contentType;
    /**
     * 记录播放历史的时间
     */
    private long recordTime;


    public MusicPlaylist() {
        queue = new ArrayList<>();
        albumId = -1;
    }

    /**
     * Uses the given list itself as the queue and makes its first element current.
     */
    public MusicPlaylist(List<Song> queue) {
        this.setQueue(queue);
        this.albumId = -1;
    }

    public static MusicPlaylist createFromMusicListModel(MediaListModel listModel) {
        MusicPlaylist playlist = new MusicPlaylist();
        List<Song> songs = new ArrayList<>();
        Song song;
        // Each media item becomes one Song that also carries the album id, cover, title and
        // content type of the list model.
        for (MediaDO media : listModel.getCustomized_track_column_items()) {
            song = new Song(media.getId(), media.getMediaTitle(),
                    media.getUrl(), media.getImaUrlLarge(),
                    media.getExt_info(),
                    media.getShort_ext_info(),
                    listModel.getAlbumId(),
                    listModel.cover_url_large,
                    listModel.getTitle(),
                    listModel.getContent_type()
            );
            songs.add(song);
        }

        // setQueue below also picks the first song as current, so an empty media list leaves
        // curSong null.
        playlist.setContentType(listModel.getContent_type());
        playlist.setQueue(songs);
        playlist.setAlbumCoverUrl(listModel.cover_url_large);
        playlist.setAlbumId(listModel.getAlbumId());
        playlist.setTitle(listModel.getTitle());
        playlist.setPlayCount(listModel.channel_play_count);
        return playlist;
    }

    /**
     * 返回专辑封面图片地址
     *
     * @return 为空时返回空字符串
     */
    public String getAlbumCoverUrl() {
        return TextUtils.isEmpty(albumCoverUrl) ? "" : albumCoverUrl;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    /**
     * 返回专辑id
     */
    public long getAlbumId() {
        return albumId;
    }

    /**
     * 设置专辑id
     */
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /***
     * 设置contentType
     *
     * @param contentType
     */
    public void setContentType(int contentType) {

        this.contentType = contentType;
    }

    /**
     * 获取contentType
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * 返回专辑title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置专辑title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 返回播放列表数据
     */
    public List<Song> getQueue() {
        return queue;
    }

    /**
     * 设置播放列表数据，并将第一首设为当前歌曲
     */
    public void setQueue(List<Song> queue) {
        this.queue = queue;
        // Selects index 0; for an empty list, setCurrentPlay returns -1 and curSong keeps its
        // previous value, and currentPosition is not touched.
        this.setCurrentPlay(0);
    }

    /**
     * 返回当前播放位置
     *
     * @return 队列中的位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 根据传入位置，设置当前播放的歌曲，同时返回songid
     *
     * @param position 队列中的位置
     */
    public long setCurrentPlay(int position) {
        // An out-of-range position leaves curSong unchanged and returns -1 as the song id; for
        // example, position 3 on a 3-song queue fails the size check.
        if (queue.size() > position && position >= 0) {
            this.curSong = queue.get(position);
        } else {
            return -1;
        }
        return curSong.getId();
    }

    /**
     * 设置当前播放位置
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * 获取当前的播放歌曲
     *
     * @return curSong
     */
    public Song getCurrentPlay() {
        // Picks the first song on demand; on an empty queue curSong stays null, and null is
        // returned.
        if (curSong == null) {
            this.setCurrentPlay(0);
        }
        return curSong;
    }

    /**
     * Empties the queue list in place, so anyone holding that list from getQueue or setQueue sees
     * it cleared; playCount, type, xm and currentPosition are not reset.
     */
    public void clear() {
        this.queue.clear();
        this.albumId = -1;
        this.albumCoverUrl = null;
        this.curSong = null;
        this.statisticsSource = "其他";
        this.title = "";
    }

    /**
     * 根据播放模式切换到下一首歌曲
     */
    public Song getNextSong(int style) {
        // With no songs there is nothing to move to, so the current song is returned unchanged,
        // even if it is null.
        if (queue.isEmpty()) {
            return curSong;
        }
        // A current song that is not in the queue gives -1, so sequential mode then lands on index
        // 0.
        int pos = queue.indexOf(curSong);
        switch (style) {
            case CYCLETYPE:
            case SINGLETYPE:
                // Example: index 4 in a 5-song queue becomes 5, which wraps to 0.
                if (++pos >= queue.size()) {
                    pos = 0;
                }
                break;
            // Any other style, including RANDOMTYPE, takes its index from RandomUtils.
            default:
                pos = RandomUtils.nextInt(queue.size());
                break;
        }
        curSong = queue.get(pos);
        return curSong;
    }

    /**
     * Works out the next index without changing curSong; with 3 songs and the current one at index
     * 2, it returns 0.
     */
    public int getNextPos() {
        int pos = queue.indexOf(curSong);
        pos++;
        if (pos >= queue.size()) {
            pos = 0;
        }
        return pos;
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    /**
     * 获取上一首的position
     */
    public int getPrePos() {
        // Works out the previous index without moving; from index 0 of a 4-song queue it returns
        // 3, and an unknown current song (-1) also wraps to the last index.
        int pos = queue.indexOf(curSong);
        pos--;
        if (pos < 0) {
            pos = queue.size() - 1;
        }
        return pos;
    }

    /**
     * 根据播放模式切换到上一首歌曲
     */
    public Song getPreSong(int style) {
        if (queue.isEmpty()) {
            return curSong;
        }
        int pos = queue.indexOf(curSong);

        switch (style) {
            case CYCLETYPE:
            case SINGLETYPE:
                // Example: from index 0 in a 5-song queue, -1 wraps to 4; an unknown current song
                // gives -2 and also goes to the last song.
                if (--pos < 0) {
                    pos = queue.size() - 1;
                }
                break;
            default:
                pos = RandomUtils.nextInt(queue.size());
                break;
        }
        curSong = queue.get(pos);
        return curSong;
    }

    /**
     * 向播放列表中增加一首歌曲
     *
     * @param song
     */
    public void addSong(Song song) {
        queue.add(song);
    }

    public void addSong(Song song, int position) {
        // Uses List.add(int, E), so a position beyond the queue size throws
        // IndexOutOfBoundsException.
        queue.add(position, song);
    }

    public Song getSong(int position) {
        // Returns null instead of throwing when the queue is null or the position is out of range.
        if (queue != null && queue.size() > position && position >= 0) {
            return queue.get(position);
        } else {
            return null;
        }
    }

    /**
     * With isNextPlay, the whole list goes to the front in its own order and pushes the existing
     * songs back; otherwise it is appended.
     */
    public void addQueue(List<Song> songList, boolean isNextPlay) {
        if (!isNextPlay) {
            queue.addAll(songList);
        } else {
            queue.addAll(0, songList);
        }
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setCurSong(Song curSong) {
        this.curSong = curSong;
    }

    public void setXM(int xm) {
        this.xm = xm;
    }

    public int isXM() {
        return this.xm;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /**
     * 将playlist转为MediaHomeListItemYbbDO
     */
    public MediaHomeListItemYbbDO parseRecent() {
        // Needs a current song, because its id and title are read directly.
        MediaHomeListItemYbbDO temp = new MediaHomeListItemYbbDO();
        // The casts narrow the long album id, media id and play count to int.
        temp.setId((int) albumId);
        temp.setCover_url(albumCoverUrl);
        temp.setIs_xima(xm);
        temp.setMediaId((int) curSong.getId());
        temp.setMediaName(curSong.getTitle());
        temp.setPlay_times((int) playCount);
        temp.setTitle(title);
        // Stamps the current clock time, not the recordTime field.
        temp.setRecordTime(System.currentTimeMillis());//设置记录时间
        temp.setType(type);
        temp.setContentType(contentType);
        return temp;
    }


    public void setStatisticsSource(String source) {
        this.statisticsSource = source;
    }

    public String getStatisticsSource() {
        return this.statisticsSource;
    }

    public Song getCurSong() {
        return curSong;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }
}
