/*
 * Carries a list of media items that arrives in one of two shapes and lets callers read it without
 * knowing which. One shape is a column, with the column_* fields and
 * customized_track_column_items; the other is an album, with the album_* fields and tracks. The
 * combined getters prefer the column value and fall back to the album value when the column one is
 * empty or zero. The model is Serializable and also Parcelable, so writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.oblatia.pregnancy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaListModel implements Serializable, Parcelable {
    public int id;
    public String column_title;
    public String column_intro;
    public long channel_play_count; // 听单的播放量
    public int column_content_count; // 听单的数量
    public String cover_url_small;
    public String cover_url_middle;
    public String cover_url_large;
    public String copyRightLogo; //版权icon

    public int content_type;
    public List<MediaDO> customized_track_column_items;

    public int album_id;
    public List<MediaDO> tracks;
    public int total_count;
    public String album_intro;
    public String album_title;

    public MediaListModel() {
    }

    public int describeContents() {
        return 0;
    }

    public long getChannel_play_count() {
        return channel_play_count;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getCopyRightLogo() {
        return copyRightLogo;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public String getCover_url_middle() {
        return cover_url_middle;
    }

    public String getCover_url_small() {
        return cover_url_small;
    }

    /**
     * Returns tracks when the column list is null or empty, so the result is still null if tracks
     * is null too; listData never returns null.
     */
    public List<MediaDO> getCustomized_track_column_items() {
        if (customized_track_column_items == null || customized_track_column_items.isEmpty()) {
            return tracks;
        }
        return customized_track_column_items;
    }

    public String getIntro() {
        if (!StringUtils.isEmpty(column_intro)) {
            return column_intro;
        } else {
            return album_intro;
        }
    }

    /**
     * An id of 0 means there is no column id, so album_id is used. For example, id 0 with album_id
     * 42 gives 42, while id 7 gives 7 whatever album_id holds.
     */
    public int getAlbumId() {
        return id == 0 ? album_id : id;
    }

    /**
     * A column_content_count of zero falls back to total_count, so a real column count of zero
     * cannot be told apart from an unset one.
     */
    public int getMediaCount() {
        return column_content_count == 0 ? total_count : column_content_count;
    }

    public String getTitle() {
        if (!StringUtils.isEmpty(column_title)) {
            return column_title;
        } else {
            return album_title;
        }
    }

    /**
     * Picks the first non-empty list in the same order as listIsEmpty and listSize. When both
     * lists are empty it returns a new empty ArrayList rather than null, so anything added to that
     * list is not kept on the model.
     */
    public List<MediaDO> listData() {
        if (customized_track_column_items != null && customized_track_column_items.size() > 0) {
            return customized_track_column_items;
        }
        if (tracks != null && tracks.size() > 0) {
            return tracks;
        }
        return new ArrayList<>();
    }

    public boolean listIsEmpty() {
        if (customized_track_column_items != null && customized_track_column_items.size() > 0) {
            return false;
        }
        if (tracks != null && tracks.size() > 0) {
            return false;
        }
        return true;
    }

    public int listSize(){
        if (customized_track_column_items != null && customized_track_column_items.size() > 0) {
            return customized_track_column_items.size();
        }
        if (tracks != null && tracks.size() > 0) {
            return tracks.size();
        }
        return 0;
    }

    public void setChannel_play_count(long play_count) {
        channel_play_count = play_count;
    }

    public void setColumn_content_count(int column_content_count) {
        this.column_content_count = column_content_count;
    }

    public void setColumn_items(List<MediaDO> items) {
        customized_track_column_items = items;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCover_url_large(String cover_url_large) {
        this.cover_url_large = cover_url_large;
    }

    public void setCover_url_middle(String cover_url_middle) {
        this.cover_url_middle = cover_url_middle;
    }

    public void setCover_url_small(String cover_url_small) {
        this.cover_url_small = cover_url_small;
    }

    /**
     * Writes both title fields, so getTitle returns this value whether the model came in as a
     * column or as an album.
     */
    public void setTitle(String title) {
        this.column_title = title;
        album_title = title;
    }

    public void setTracks(List<MediaDO> tracks) {
        this.tracks = tracks;
    }

    /**
     * The field order here is the parcel format, and the Parcel constructor reads in exactly this
     * order, so any field added, removed or moved must change in both places. writeTypedList
     * records a null list as a marker that createTypedArrayList turns back into null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.column_title);
        dest.writeString(this.column_intro);
        dest.writeLong(this.channel_play_count);
        dest.writeInt(this.column_content_count);
        dest.writeString(this.cover_url_small);
        dest.writeString(this.cover_url_middle);
        dest.writeString(this.cover_url_large);
        dest.writeString(this.copyRightLogo);
        dest.writeInt(this.content_type);
        dest.writeTypedList(this.customized_track_column_items);
        dest.writeInt(this.album_id);
        dest.writeTypedList(this.tracks);
        dest.writeInt(this.total_count);
        dest.writeString(this.album_intro);
        dest.writeString(this.album_title);
    }

    protected MediaListModel(Parcel in) {
        this.id = in.readInt();
        this.column_title = in.readString();
        this.column_intro = in.readString();
        this.channel_play_count = in.readLong();
        this.column_content_count = in.readInt();
        this.cover_url_small = in.readString();
        this.cover_url_middle = in.readString();
        this.cover_url_large = in.readString();
        this.copyRightLogo = in.readString();
        this.content_type = in.readInt();
        // Each element is rebuilt through MediaDO.CREATOR, so MediaDO must stay Parcelable for
        // this model to be read back.
        this.customized_track_column_items = in.createTypedArrayList(MediaDO.CREATOR);
        this.album_id = in.readInt();
        this.tracks = in.createTypedArrayList(MediaDO.CREATOR);
        this.total_count = in.readInt();
        this.album_intro = in.readString();
        this.album_title = in.readString();
    }

    public static final Creator<MediaListModel> CREATOR = new Creator<MediaListModel>() {
        @Override
        public MediaListModel createFromParcel(Parcel source) {
            return new MediaListModel(source);
        }

        @Override
        public MediaListModel[] newArray(int size) {
            return new MediaListModel[size];
        }
    };
}
