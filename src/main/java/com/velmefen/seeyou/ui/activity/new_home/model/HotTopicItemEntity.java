/*
 * Parcelable column of hot words: a title plus a list of Item entries. Each Item holds a keyword,
 * an icon type, an icon url, a redirect uri and topic, position and card ids. The outer class
 * writes the title and then the typed list, and its Parcel constructor reads them back in that
 * same order, using Item.CREATOR for the list. Only keyword and icon_type travel inside an Item,
 * so the other Item fields arrive at their defaults after unparceling.
 */
package com.velmefen.seeyou.ui.activity.new_home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** 热词实体
 * 
 */
public class HotTopicItemEntity implements Parcelable {
	
	private String title; // 分栏名称
	private ArrayList<HotTopicItemEntity.Item> words;
	
	public HotTopicItemEntity() {
		super();
	}
	
	public String getTitle() {
		return title;
	}
	
	public ArrayList<HotTopicItemEntity.Item> getWords() {
		return words;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setWords(ArrayList<HotTopicItemEntity.Item> words) {
		this.words = words;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		// The write order here must match the read order in the Parcel constructor, or fields will
		// be read from the wrong positions.
		dest.writeTypedList(this.words);
	}
	
	protected HotTopicItemEntity(Parcel in) {
		this.title = in.readString();
		// Item.CREATOR rebuilds each list element from the parcel.
		this.words = in.createTypedArrayList(Item.CREATOR);
	}

	/**
	 * Android requires this static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<HotTopicItemEntity> CREATOR = new Creator<HotTopicItemEntity>() {
		@Override
		public HotTopicItemEntity createFromParcel(Parcel source) {
			return new HotTopicItemEntity(source);
		}
		
		@Override
		public HotTopicItemEntity[] newArray(int size) {
			return new HotTopicItemEntity[size];
		}
	};
	
	public static class Item implements Parcelable {
		private String keyword;
		private int icon_type;
		public String icon;
		public String redirectUri;
		public int topicId;
		public  int position;
		public int cardId;
		
		public String getIcon() {
			return icon;
		}
		
		public String getKeyword() {
			return keyword;
		}
		
		public String getRedirectUri() {
			return redirectUri;
		}
		
		public void setIcon(String icon) {
			this.icon = icon;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}
		
		public void setRedirectUri(String redirectUri) {
			this.redirectUri = redirectUri;
		}
		
		public Item() {
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Only these two values are parceled, in this order, which the Item(Parcel)
			// constructor reads back identically.
			dest.writeString(this.keyword);
			dest.writeInt(this.icon_type);
		}

		protected Item(Parcel in) {
			this.keyword = in.readString();
			this.icon_type = in.readInt();
		}

		/**
		 * The outer class uses this CREATOR to rebuild the typed list of items.
		 */
		public static final Creator<Item> CREATOR = new Creator<Item>() {
			@Override
			public Item createFromParcel(Parcel source) {
				return new Item(source);
			}

			@Override
			public Item[] newArray(int size) {
				return new Item[size];
			}
		};
	}
}
