/*
 * Holds one goods item for search results as plain public fields with matching getters and
 * setters, and exposes it to search through ISearchData: the title is the item name, the content
 * is always null and the type is the fixed value 7. Because it is Serializable, it can be passed
 * whole wherever Java serialization is used.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class SearchGoodsDetailDO implements Serializable,ISearchData{
	/**
	 * The fields are public, so callers may read or write them directly as well as through the
	 * accessors, and both routes see the same value.
	 */
	public String head;
	public String picture;
	public int item_id;
	public String name;
	public String purchase_btn;
	public String promotion_text;
	public String original_price;
	public String vip_price;
	public String redirect_url;
	public String more_uri;
	public int brand_area_id;
	public int getBrand_area_id() {
		return brand_area_id;
	}
	public String getHead() {
		return head;
	}
	public int getItem_id() {
		return item_id;
	}
	public String getMore_uri() {
		return more_uri;
	}
	public String getName() {
		return name;
	}
	public String getOriginal_price() {
		return original_price;
	}
	public String getPicture() {
		return picture;
	}
	public String getPromotion_text() {
		return promotion_text;
	}
	public String getPurchase_btn() {
		return purchase_btn;
	}
	public String getRedirect_url() {
		return redirect_url;
	}
	public String getVip_price() {
		return vip_price;
	}
	public void setBrand_area_id(int brand_area_id) {
		this.brand_area_id = brand_area_id;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public void setMore_uri(String more_uri) {
		this.more_uri = more_uri;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPromotion_text(String promotion_text) {
		this.promotion_text = promotion_text;
	}
	public void setPurchase_btn(String purchase_btn) {
		this.purchase_btn = purchase_btn;
	}
	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}
	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}
	@Override
	public String getSearchTitle() {
		// Goes through getName rather than the field, so the search title follows any change made
		// to name.
		return getName();
	}
	@Override
	public String getSearchContent() {
		return null;
	}
	@Override
	public int getSearchType() {
		return 7;
	}
	
}
