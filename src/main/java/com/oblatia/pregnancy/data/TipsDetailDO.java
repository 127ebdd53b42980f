/*
 * Models one tips article row with its category, topic, phase, image and summary, plus transient
 * introduction, thumbnail and exposure state. It can be written to an Android Parcel and rebuilt
 * from one, and writeToParcel and the Parcel constructor must keep the same field order. It feeds
 * search through ISearchData, with the title as search title and getIntroduction as search
 * content. setUrl may append a state parameter depending on app and user checks, and
 * getIntroduction cleans the summary once.
 */
package com.oblatia.pregnancy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblatia.app.common.support.CommonSupport;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseApp;
import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

/**
 * @ClassName: TipsDetailDO
 * @Description: Tips表 数据结构 model
 */
public class TipsDetailDO extends BaseDO implements ISearchData,Parcelable {

	private long id;
	private String title;
	private String url;
	private int category_id;
	private String categoryName;
	//关联的专题ID
	private int tsc_id;
	//关联的专题名字
	private String tsc_name;
	private int phase;
	private String image;
	/**
	 * 搜索内容描述
	 */
	private String summary;
	@Transient
	private String introduction;
	@Transient
	private String thumbnails;
	@Transient
	private boolean isIntroducePase=false;
	//是否已被曝光
	@Transient
	private boolean isExposure;

	public TipsDetailDO() {
	}

	public TipsDetailDO(long id, String title, String url, String image, String summary) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.image = image;
		this.summary = summary;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
	 * reordering a field on one side without the other shifts every later read. The two booleans
	 * come back from single bytes, where any non-zero byte means true.
	 */
	protected TipsDetailDO(Parcel in) {
		this.id = in.readLong();
		this.title = in.readString();
		this.url = in.readString();
		this.category_id = in.readInt();
		this.categoryName = in.readString();
		this.tsc_id = in.readInt();
		this.tsc_name = in.readString();
		this.phase = in.readInt();
		this.image = in.readString();
		this.summary = in.readString();
		this.introduction = in.readString();
		this.thumbnails = in.readString();
		this.isIntroducePase = in.readByte() != 0;
		this.isExposure = in.readByte() != 0;
	}

	public static final Creator<TipsDetailDO> CREATOR = new Creator<TipsDetailDO>() {
		@Override
		public TipsDetailDO createFromParcel(Parcel in) {
			return new TipsDetailDO(in);
		}

		@Override
		public TipsDetailDO[] newArray(int size) {
			return new TipsDetailDO[size];
		}
	};

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		 this.url = url;
         // The suffix is added only when isJingqiApp is true or getAppId2 returns 6, and
         // getUserIdentify returns anything but 1. For example "a?id=3" becomes "a?id=3&state=0",
         // while a url that already holds "&state=" is left as it is, so repeated calls never
         // stack the suffix. Under that condition url must not be null, since contains is called
         // on it.
         if (AppPackageChecker.isJingqiApp() || (AppIdResolver.getAppId2() == 6)) {
             if (CommonSupport.getInstance().getUserIdentify(PregnancyBaseApp.getContext()) != 1 && !this.url.contains("&state=")) {
                 this.url = this.url + "&state=0";
             }
         }
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getTsc_id() {
		return tsc_id;
	}

	public void setTsc_id(int tsc_id) {
		this.tsc_id = tsc_id;
	}

	public String getTsc_name() {
		return tsc_name;
	}

	public void setTsc_name(String tsc_name) {
		this.tsc_name = tsc_name;
	}

	public int getPhase() {
		return phase;
	}

	public void setPhase(int phase) {
		this.phase = phase;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIntroduction() {
		// The flag is set before the try block, so the cleanup runs at most once per object even
		// if it throws, and a parcelled copy carries the flag, so the cleanup does not run again
		// after restore.
		if(!isIntroducePase){
			isIntroducePase = true;
			try{
				String tmp_str = summary; 
				// getBytes uses the platform default charset; a null summary, or one shorter than
				// three bytes, throws inside the try, and the empty catch swallows it, leaving
				// summary unchanged.
				byte[] sbyte = tmp_str.getBytes();
				// 去掉开头的零宽空格（UTF-8: E2 80 8B）
				if(sbyte[0] == (byte)0xE2&&sbyte[1] == (byte)0x80&&sbyte[2] == (byte)0x8B)
				{
					int length = sbyte.length;
					byte[] ls = new byte[length-3];
					System.arraycopy(sbyte, 3, ls, 0, length-3);
					tmp_str = new String(ls);
					summary = tmp_str; 
				}
			}catch (Exception e) {
			}
		}
		// Only summary is rewritten above; the value returned is the introduction field as it was
		// set.
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public boolean getIsIntroducePase() {
		return isIntroducePase;
	}

	public void setIsIntroducePase(boolean isIntroducePase) {
		this.isIntroducePase = isIntroducePase;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	/**
	 * 记录 曝光情况
	 *
	 * @return ：true 说明此条已曝光
	 */
	public boolean isExposure() {
		return isExposure;
	}

	public void setExposure(boolean isExposure) {
		this.isExposure = isExposure;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.title);
		dest.writeString(this.url);
		dest.writeInt(this.category_id);
		dest.writeString(this.categoryName);
		dest.writeInt(this.tsc_id);
		dest.writeString(this.tsc_name);
		dest.writeInt(this.phase);
		dest.writeString(this.image);
		dest.writeString(this.summary);
		dest.writeString(this.introduction);
		dest.writeString(this.thumbnails);
		dest.writeByte((byte) (this.isIntroducePase ? 1 : 0));
		dest.writeByte((byte) (this.isExposure ? 1 : 0));
	}

	@Override
	public String getSearchTitle() {
		return title;
	}

	@Override
	public String getSearchContent() {
		// Reading search content triggers the one-time summary cleanup in getIntroduction.
		String content = getIntroduction();
		return content;
	}


	@Override
	public int getSearchType() {
		return 0;
	}

}
