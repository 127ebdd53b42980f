/*
 * Describes one audio track: its titles, covers, play URLs at several bitrates, counts and flags,
 * plus nested announcer and album beans. It can travel between Android components as a Parcelable
 * or be stored by Java serialization. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order and with the same primitive widths, and each nested bean repeats
 * this pairing. getMediaTitle picks a display title, and getUrl returns the 64-bitrate address.
 */
package com.oblatia.pregnancy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

public class MediaDO implements Parcelable,Serializable {
	public int id; //声音Id
	public String title; //声音title
	public String track_title;//声音track_title
	public String intro;//码头交互
    public String track_intro;//码头交互
	public String cover_url_middle;
	public String cover_url_large;

    /**
     * play_url_64	64码率播放地址
     * 
     */
	public String play_url_64;
	/**
	 * Marks whether this instance came from a cache; it is parcelled as an int, unlike the byte
	 * used for isXima.
	 */
	public boolean cached;  //表示此次mediaDO  是否为缓存
    public String short_ext_info;
    public String ext_info;
    /**
     * Private, unlike most fields, so outside code goes through isXima and setXima.
     */
    private boolean isXima;//是否是喜马拉雅的

    //曝光必须字段
    //[{"id":10202,"title":"胎教｜正心正行|勤俭节约待己 廉洁奉公为人","track_intro":"本期节目来自《练心莜座》，正心正行。当我们管好自己的心，就成了一个“志士仁人”。今天我们对坚守修身、立身保节的“志士仁人”主题进行诵读修习，每天打卡量不过15级台阶。不求贪多求甚解，只是熟读成诵。","play_count":3124,"favorite_count":13,"duration":259,"category_id":90,"order_num":11,"kind":"track","record_duration":270}]
    public String kind;
    public int category_id;
    //非曝光必须 可能为null
    /**
     * 19992848 : 201700048195415637
     * 19971470 : 50550414518931493538767
     * 19971467 : recmded
     * 19992847 : 1505025337122
     * 19991546 : daily_11
     */
    public String track_tags; //json字符串
    public String cover_url_small;
    /**
     * announcer and subordinated_album may be null; writeParcelable and readParcelable carry a
     * null through as null.
     */
    public AnnouncerBean announcer;
    public int duration;
    public int play_count;
    public int favorite_count;
    public int comment_count;
    public boolean can_download;
    public int order_num;
    public SubordinatedAlbumBean subordinated_album;
    public int source;
    /**
     * updated_at and created_at are longs and go through writeLong and readLong; changing either
     * to int would shift every later field in the parcel.
     */
    public long updated_at;
    public long created_at;
    public boolean is_paid;
    public boolean is_free;
    public boolean is_trailer;
    public boolean has_sample;
    public int sample_duration;
    public String play_url_32;
    public int play_size_32;
    public int play_size_64;
    public String play_url_24_m4a;/**	24m4a码率播放地址	*/
    public int play_size_24_m4a;/**	24m4a码率播放地址大小	*/
    public String play_url_64_m4a;
    public int play_size_64_m4a;
    public String play_url_amr;
    public int play_size_amr;
    public String download_url;
    public int download_size;
    public boolean contain_video;
    public int download_count;
    /**
     * Leaves every field at its default: 0, false or null.
     */
    public MediaDO() {
    }

    

    
    public String getIntro() {
        return intro;
    }
    
    public void setIntro(String intro) {
        this.intro = intro;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Falls back to track_title when StringUtils.isEmpty reports title empty; if both are empty
     * the result is whatever track_title holds, possibly null.
     */
    public String getMediaTitle(){
        if (!StringUtils.isEmpty(title)){
            return  title;
        }else {
            return track_title;
        }
    }

	/**
	 * Only the middle and large covers have getters here; cover_url_small is reachable only
	 * through its public field.
	 */
	public String getImaUrlMid() {
		return cover_url_middle;
	}
	public String getImaUrlLarge() {
		return cover_url_large;
	}
	
	/**
	 * Returns only the 64-bitrate address and ignores the 32, m4a and amr URLs, so an item with
	 * play_url_64 unset yields null here.
	 */
	public String getUrl() {
		return  play_url_64;
	}

	public boolean getCached() {
		return cached;
	}
	public void  setCached(boolean cached){
		this.cached = cached;
	}

    public String getShort_ext_info() {
        return short_ext_info;
    }

    public void setShort_ext_info(String short_ext_info) {
        this.short_ext_info = short_ext_info;
    }

    public boolean isXima() {
        return isXima;
    }

    public void setXima(boolean xima) {
        isXima = xima;
    }

    public String getExt_info() {
        return ext_info;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public String getTrack_intro() {
        return track_intro;
    }

    public void setTrack_intro(String track_intro) {
        this.track_intro = track_intro;
    }

    /**
     * 0 tells Android the parcel carries no file descriptors; none of the fields is one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 45 values in a fixed order that MediaDO(Parcel) reads back one for one. A new field
     * has to go at the same position in both methods, or every later read picks up the wrong
     * bytes. Booleans go out as an int or a byte as each line shows, and the nested beans go
     * through writeParcelable with the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.track_title);
        dest.writeString(this.intro);
        dest.writeString(this.track_intro);
        dest.writeString(this.cover_url_middle);
        dest.writeString(this.cover_url_large);
        dest.writeString(this.play_url_64);
        // Written with writeInt, so the constructor must read it with readInt.
        dest.writeInt(this.cached ? 1 : 0);
        dest.writeString(this.short_ext_info);
        dest.writeString(this.ext_info);
        // isXima uses a byte here, not an int like cached above, and the read side matches with
        // readByte.
        dest.writeByte(this.isXima ? (byte) 1 : (byte) 0);
        dest.writeString(this.kind);
        dest.writeInt(this.category_id);
        dest.writeString(this.track_tags);
        dest.writeString(this.cover_url_small);
        // writeParcelable stores the class name before the bean's own fields, which is why the
        // read side passes AnnouncerBean's class loader.
        dest.writeParcelable(this.announcer, flags);
        dest.writeInt(this.duration);
        dest.writeInt(this.play_count);
        dest.writeInt(this.favorite_count);
        dest.writeInt(this.comment_count);
        dest.writeByte((byte) (this.can_download ? 1 : 0));
        dest.writeInt(this.order_num);
        dest.writeParcelable(this.subordinated_album, flags);
        dest.writeInt(this.source);
        dest.writeLong(this.updated_at);
        dest.writeLong(this.created_at);
        dest.writeByte((byte) (this.is_paid ? 1 : 0));
        dest.writeByte((byte) (this.is_free ? 1 : 0));
        dest.writeByte((byte) (this.is_trailer ? 1 : 0));
        dest.writeByte((byte) (this.has_sample ? 1 : 0));
        dest.writeInt(this.sample_duration);
        dest.writeString(this.play_url_32);
        dest.writeInt(this.play_size_32);
        dest.writeInt(this.play_size_64);
        dest.writeString(this.play_url_24_m4a);
        dest.writeInt(this.play_size_24_m4a);
        dest.writeString(this.play_url_64_m4a);
        dest.writeInt(this.play_size_64_m4a);
        dest.writeString(this.play_url_amr);
        dest.writeInt(this.play_size_amr);
        dest.writeString(this.download_url);
        dest.writeInt(this.download_size);
        dest.writeByte((byte) (this.contain_video ? 1 : 0));
        dest.writeInt(this.download_count);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, after id and seven
     * strings ending with play_url_64, the ninth value is the cached int, followed by the two
     * extended info strings.
     */
    protected MediaDO(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.track_title = in.readString();
        this.intro = in.readString();
        this.track_intro = in.readString();
        this.cover_url_middle = in.readString();
        this.cover_url_large = in.readString();
        this.play_url_64 = in.readString();
        // Only exactly 1 gives true here, while the byte-encoded flags below treat any nonzero
        // value as true.
        this.cached = in.readInt() == 1;
        this.short_ext_info = in.readString();
        this.ext_info = in.readString();
        this.isXima = in.readByte() != 0;
        this.kind = in.readString();
        this.category_id = in.readInt();
        this.track_tags = in.readString();
        this.cover_url_small = in.readString();
        // The class loader lets unparcelling find AnnouncerBean; a null written earlier comes back
        // as null.
        this.announcer = in.readParcelable(AnnouncerBean.class.getClassLoader());
        this.duration = in.readInt();
        this.play_count = in.readInt();
        this.favorite_count = in.readInt();
        this.comment_count = in.readInt();
        this.can_download = in.readByte() != 0;
        this.order_num = in.readInt();
        this.subordinated_album = in.readParcelable(SubordinatedAlbumBean.class.getClassLoader());
        this.source = in.readInt();
        this.updated_at = in.readLong();
        this.created_at = in.readLong();
        this.is_paid = in.readByte() != 0;
        this.is_free = in.readByte() != 0;
        this.is_trailer = in.readByte() != 0;
        this.has_sample = in.readByte() != 0;
        this.sample_duration = in.readInt();
        this.play_url_32 = in.readString();
        this.play_size_32 = in.readInt();
        this.play_size_64 = in.readInt();
        this.play_url_24_m4a = in.readString();
        this.play_size_24_m4a = in.readInt();
        this.play_url_64_m4a = in.readString();
        this.play_size_64_m4a = in.readInt();
        this.play_url_amr = in.readString();
        this.play_size_amr = in.readInt();
        this.download_url = in.readString();
        this.download_size = in.readInt();
        this.contain_video = in.readByte() != 0;
        this.download_count = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild MediaDO instances, and
     * arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<MediaDO> CREATOR = new Parcelable.Creator<MediaDO>() {
        @Override
        public MediaDO createFromParcel(Parcel source) {
            return new MediaDO(source);
        }

        @Override
        public MediaDO[] newArray(int size) {
            return new MediaDO[size];
        }
    };

    /**
     * Returns the shared CREATOR instance rather than a new one.
     */
    public static Parcelable.Creator<MediaDO> getCREATOR() {
        return CREATOR;
    }

    /**
     * Implements Serializable as well as Parcelable, which Java serialization of a MediaDO needs
     * when this field is set.
     */
    public static class SubordinatedAlbumBean implements Parcelable, Serializable {

        /**
         * id : 2912
         * album_title : 儿童音乐启蒙
         * cover_url_small : https://fdfs.xmcdn.com/group27/M0A/4C/A3/wKgJPlYa2EWRaMmuAAAgdcVEoOw695_mobile_small.jpg
         * cover_url_middle : https://fdfs.xmcdn.com/group27/M0A/4C/A3/wKgJPlYa2EWRaMmuAAAgdcVEoOw695_mobile_middle.jpg
         * cover_url_large : https://fdfs.xmcdn.com/group27/M0A/4C/A3/wKgJPlYa2EWRaMmuAAAgdcVEoOw695_mobile_large.jpg
         */

        public int id;
        public String album_title;
        public String cover_url_small;
        public String cover_url_middle;
        public String cover_url_large;

        public SubordinatedAlbumBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public void setAlbum_title(String album_title) {
            this.album_title = album_title;
        }

        public String getCover_url_small() {
            return cover_url_small;
        }

        public void setCover_url_small(String cover_url_small) {
            this.cover_url_small = cover_url_small;
        }

        public String getCover_url_middle() {
            return cover_url_middle;
        }

        public void setCover_url_middle(String cover_url_middle) {
            this.cover_url_middle = cover_url_middle;
        }

        public String getCover_url_large() {
            return cover_url_large;
        }

        public void setCover_url_large(String cover_url_large) {
            this.cover_url_large = cover_url_large;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, then the title and three cover URLs; the Parcel constructor below must read
         * them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.album_title);
            dest.writeString(this.cover_url_small);
            dest.writeString(this.cover_url_middle);
            dest.writeString(this.cover_url_large);
        }

        /**
         * Reads back exactly the five values written above, in order.
         */
        protected SubordinatedAlbumBean(Parcel in) {
            this.id = in.readInt();
            this.album_title = in.readString();
            this.cover_url_small = in.readString();
            this.cover_url_middle = in.readString();
            this.cover_url_large = in.readString();
        }

        /**
         * readParcelable in MediaDO finds this field by name to rebuild the album.
         */
        public static final Creator<SubordinatedAlbumBean> CREATOR = new Creator<SubordinatedAlbumBean>() {
            @Override
            public SubordinatedAlbumBean createFromParcel(Parcel source) {
                return new SubordinatedAlbumBean(source);
            }

            @Override
            public SubordinatedAlbumBean[] newArray(int size) {
                return new SubordinatedAlbumBean[size];
            }
        };
    }

    /**
     * Track author details, parcelled as id, kind, nickname, avatar URL and a verified flag stored
     * as a byte. Like the album bean, it is also Serializable for Java serialization of a MediaDO.
     */
    public static class AnnouncerBean implements Parcelable, Serializable {

        public int id;
        public String kind;
        public String nickname;
        public String avatar_url;
        public boolean is_verified;

        public AnnouncerBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public boolean isIs_verified() {
            return is_verified;
        }

        public void setIs_verified(boolean is_verified) {
            this.is_verified = is_verified;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order here must match AnnouncerBean(Parcel); is_verified is the last value and goes out
         * as a byte.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.kind);
            dest.writeString(this.nickname);
            dest.writeString(this.avatar_url);
            dest.writeByte((byte) (this.is_verified ? 1 : 0));
        }

        /**
         * Any nonzero byte gives is_verified true.
         */
        protected AnnouncerBean(Parcel in) {
            this.id = in.readInt();
            this.kind = in.readString();
            this.nickname = in.readString();
            this.avatar_url = in.readString();
            this.is_verified = in.readByte() != 0;
        }

        /**
         * Used by readParcelable in MediaDO to rebuild the announcer, found by this field name.
         */
        public static final Creator<AnnouncerBean> CREATOR = new Creator<AnnouncerBean>() {
            @Override
            public AnnouncerBean createFromParcel(Parcel source) {
                return new AnnouncerBean(source);
            }

            @Override
            public AnnouncerBean[] newArray(int size) {
                return new AnnouncerBean[size];
            }
        };
    }
}
