/*
 * Serializable value object for one playable track together with its album fields. The two
 * constructors fill different subsets: the first sets cover, lyrics and content, and the second
 * sets isXM and type. Any field a constructor does not set keeps its default of 0, null or false.
 * parseRecent copies the track into a MediaHomeListItemYbbDO stamped with the current time.
 */
package com.oblatia.pregnancy.music;

import android.net.Uri;

import com.oblatia.pregnancy.data.MediaHomeListItemYbbDO;

import java.io.Serializable;

public class Song implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable while the field layout remains compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * song
     */
    private long id;
    private String title;
    private String url;

    private int direction;
    private String coverUrl;
    private String lrc;
    private String content;

    /**
     * album
     */
    private int albumId;
    private String albumCoverUrl;
    private String albumTitle;

    //-----xm------------
    private int isXM; //使用喜马拉雅接口

    private int contentType;
    private boolean hasCache;

    private int type;

    public Song() {
    }

    /**
     * Leaves isXM and type at 0, and direction and hasCache at their defaults.
     */
    public Song(long id, String title, String url, String coverUrl, String lrc, String content, int albumId, String albumCoverUrl, String albumTitle, int contentType) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.lrc = lrc;
        this.content = content;
        this.albumId = albumId;
        this.albumCoverUrl = albumCoverUrl;
        this.albumTitle = albumTitle;

        this.contentType = contentType;

    }

    /**
     * Leaves coverUrl, lrc and content null; neither constructor sets direction or hasCache.
     */
    public Song(long id, String title, String url, int isXM, int type, int albumId, String albumCoverUrl, int contentType, String albumTitle) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.isXM = isXM;
        this.type = type;
        this.albumId = albumId;
        this.albumCoverUrl = albumCoverUrl;
        this.contentType = contentType;
        this.albumTitle = albumTitle;

    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getAlbumCoverUrl() {
        return albumCoverUrl;
    }

    public int getAlbumId() {
        return albumId;
    }

    /**
     * getAlbumtTitle and setAlbumtTitle read and write albumTitle.
     */
    public String getAlbumtTitle() {
        return albumTitle;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }


    public int getDirection() {
        return direction;
    }

    public long getId() {
        return id;
    }

    public int getIsXM() {
        return isXM;
    }

    public String getLrc() {
        return lrc;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * Parses url again on every call; no Uri is cached.
     */
    public Uri getUri() {
        return Uri.parse(url);
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasCache() {
        return hasCache;
    }


    /**
     * The album id becomes the bean id and the song id becomes mediaId. Narrowing id with (int)
     * keeps only its low 32 bits, so 2147483648 becomes -2147483648. The title goes to mediaName,
     * and albumTitle goes to the bean's title. url, coverUrl, lrc, content and hasCache are not
     * copied, and the record time is taken when this method runs.
     */
    public MediaHomeListItemYbbDO parseRecent() {
        MediaHomeListItemYbbDO bean = new MediaHomeListItemYbbDO();
        bean.setId(albumId);
        bean.setCover_url(albumCoverUrl);
        bean.setIs_xima(isXM);
        bean.setMediaId((int) id);
        bean.setMediaName(title);
        bean.setTitle(albumTitle);
        bean.setRecordTime(System.currentTimeMillis());
        bean.setType(type);
        bean.setContentType(contentType);
        bean.setDirection(direction);
        return bean;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        this.albumCoverUrl = albumCoverUrl;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumtTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * hasCache can only be set here, since no constructor takes it.
     */
    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsXM(int isXM) {
        this.isXM = isXM;
    }

    public void setLrc(String lrc) {
        this.lrc = lrc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Writes the same type field that the second constructor sets and parseRecent copies.
     */
    public void setType(int mType) {
        this.type = mType;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
