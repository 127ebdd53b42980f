/*
 * Mutable holder for one media entry: its kind, position and status. It can also carry a media
 * record, a list model and two counters.
 */
package home.media;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;

public class MediaItem {
    public final static int TYPE_PHOTO = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_AUDIO = 3;

    public int type;
    /**
     * Stays -1 when the two-argument constructor is used; the other two constructors assign it.
     */
    public int status = -1;
    public MediaDO media;
    public MediaListModel mediaList;
    public int count;
    public int total;
    public int index;

    public MediaItem(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public MediaItem(int type, int index, int status) {
        this.type = type;
        this.index = index;
        this.status = status;
    }

    /**
     * Full constructor. The shorter constructors leave media and mediaList null and count and
     * total at 0.
     */
    public MediaItem(int type, int index, int status, MediaDO media, MediaListModel mediaList, int count, int total) {
        this.type = type;
        this.index = index;
        this.status = status;
        this.media = media;
        this.mediaList = mediaList;
        this.count = count;
        this.total = total;
    }
}
