/*
 * Holds the remote ad configuration as public fields that fastjson can fill, and exposes them
 * through getters that substitute defaults or clamp invalid values when a field is zero or out of
 * range. Several getters write the corrected value back into the field, so after the first read
 * the field itself holds the default. The @JSONType ignores entry keeps the recordFred property,
 * backed by getRecordFred, out of fastjson processing, so the freq map is handled only under its
 * own field name. The nested TraceRouteConfig groups three integer trace settings under the trace
 * field.
 */
package com.quavolix.crsdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONType;
import com.oblatia.framework.common.AppIdResolver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@JSONType(ignores ={"recordFred"})
public class CRConfigModel implements Serializable {
	/**
	 * 分页长尾标记
	 */
	public int new_long_tail_begin;//开始位置
	public int new_long_tail_intervals;//间隔频率
	public int video_long_tail_begin;//开始位置
	public int video_long_tail_intervals;//间隔频率
	public int topic_long_tail_begin;//开始位置
	public int topic_long_tail_intervals;//间隔频率
	public int tata_tab_tail_begin;//tata tab开始位置
	public int tata_tab_tail_intervals;//tata tab间隔频率
	public int inventory_cache_limit;// 库存缓存数量限制
	public int inventory_cache_expire;// 缓存过期时间
	// Read through getInventory_cache_exclude, which hands out a copy rather than this list.
	public List<Integer> inventory_cache_exclude;// SDK库存的广告源
	public int clicked_gray;//点击置灰
	public int exposure_time;//展示埋点是否上报展示时间截
	public int login_out_time;//登出过期时间
	public int padding_list_limits;//列表流，相邻两条广告之间的items数量下限
	public int padding_detail_limits;//详情流，相邻两条广告之间的items数量下限
	public int padding_disappear;//是否启用可见性或间隔性策略(1 可见  2 间接性)
	public int long_tail_begin;//开始位置
	public int long_tail_intervals;//间隔频率
    public int egg_limits;

	public int immersion_lt_begin;
	public int immersion_lt_intervals;
	public long open_page_timeout;//打开页面超时时长
	public long load_show_timeout;//加载到展示超时时长

	public String close_type_json;//第三方sdk关闭
	public int close_ad_cache = 0; // 是否是开启删除sdk本地缓存

	public String userAgent;

    public HashMap<String, Integer> freq;


    public int carousel_interval;//卡片轮播间隔

	public int restart_ad_show_limit; //重开屏显示上限

	public int restart_ad_interval; //重开屏 显示的时间间隔

	public int third_return_show_restart = -1;  // 二次触发上限出现是否进行重开屏

	public int use_moutain = 0; //大于0 即开启

	public int mz_trace_report; //大于0 即开启

	// Only the value 1 makes startReport return true; any other value, including the default 0,
	// reads as off.
	public int start_report;

	public int getTata_tab_tail_begin() {
		return tata_tab_tail_begin;
	}

	public void setTata_tab_tail_begin(int tata_tab_tail_begin) {
		this.tata_tab_tail_begin = tata_tab_tail_begin;
	}

	public int getTata_tab_tail_intervals() {
		return tata_tab_tail_intervals;
	}

	public void setTata_tab_tail_intervals(int tata_tab_tail_intervals) {
		this.tata_tab_tail_intervals = tata_tab_tail_intervals;
	}

	public List<Integer> getInventory_cache_exclude() {
		// Builds a fresh ArrayList on each call, empty when the field is null, so callers may
		// modify the result without changing the configuration.
		List<Integer> list = new ArrayList<Integer>();
		if (inventory_cache_exclude != null) {
			list.addAll(inventory_cache_exclude);
		}
		return list;
	}

	public int getInventory_cache_limit() {
		return inventory_cache_limit;
	}

	public int getInventory_cache_expire() {
		return inventory_cache_expire;
	}

	public int getNew_long_tail_begin() {
		// Zero, which is what an absent field parses to, maps to a default of 10; negative values
		// pass through unchanged.
		return new_long_tail_begin == 0 ? 10 : new_long_tail_begin;
	}

	public int getNew_long_tail_intervals() {
		return new_long_tail_intervals == 0 ? 10 : new_long_tail_intervals;
	}

	public int getVideo_long_tail_begin() {
		// Unlike the news and topic interval getters, the begin getters return zero as is, with no
		// default.
		return this.video_long_tail_begin;
	}

	public int getVideo_long_tail_intervals() {
		return this.video_long_tail_intervals;
	}

	public int getTopic_long_tail_begin() {
		return this.topic_long_tail_begin;
	}

	public int getTopic_long_tail_intervals() {
		// Same default of 10 for zero as the news getters; the field itself is not rewritten.
		return this.topic_long_tail_intervals == 0 ? 10 : this.topic_long_tail_intervals;
	}

	public int getPadding_list_limits() {
		// Negative values are clamped to 0 and stored back, so the field stays non-negative after
		// the first read; the detail variant below does the same.
		if (padding_list_limits < 0) {
			padding_list_limits = 0;
		}
		return padding_list_limits;
	}

	public int getPadding_detail_limits() {
		if (padding_detail_limits < 0) {
			padding_detail_limits = 0;
		}
		return padding_detail_limits;
	}

	public int getPadding_disappear() {
		// Anything outside 1..2 becomes 2 and is stored back; for example an absent field (0) and
		// a value of 5 both read as 2.
		if (padding_disappear < 1 || padding_disappear > 2) {
			padding_disappear = 2;
		}
		return padding_disappear;
	}

	public int getLogin_out_time() {
		// Only exactly 0 is replaced by 60 and written back; negative values are returned
		// unchanged.
		if (login_out_time == 0) {
			login_out_time = 60;
		}
		return login_out_time;
	}

	public int getLong_tail_begin() {
		return long_tail_begin;
	}

	public int getLong_tail_intervals() {
		return long_tail_intervals == 0 ? 10 : long_tail_intervals;
	}

	public int getClicked_gray() {
		return clicked_gray;
	}

	public String getJs_embed_url() {
		return this.js_embed_url;
	}

	public int getEgg_limits() {
		// Same clamp as the padding limits: negatives become 0 and persist in the field.
		if (egg_limits < 0) {
			egg_limits = 0;
		}
		return egg_limits;
	}


	public String js_embed_url;

	public void setImmersion_lt_begin(int immersion_lt_begin) {
		this.immersion_lt_begin = immersion_lt_begin;
	}

	public void setImmersion_lt_intervals(int immersion_lt_intervals) {
		this.immersion_lt_intervals = immersion_lt_intervals;
	}

	public int getImmersion_lt_begin() {
		return this.immersion_lt_begin;
	}

	public int getImmersion_lt_intervals() {
		return this.immersion_lt_intervals;
	}

	public String getCloseTypeJson() {
		return close_type_json;
	}

	public long getLoadShowTimeout() {
		// Non-positive values fall back to 3 * 1000 = 3000; nothing is written back, so the field
		// keeps what was parsed.
		return load_show_timeout <= 0 ? 3 * 1000 : load_show_timeout;
	}

	public long getOpenPageTimeout(){
		// Same rule with a fallback of 2500.
		return open_page_timeout <= 0 ? 2500 : open_page_timeout;
	}

	public int getClose_ad_cache() {
		return close_ad_cache;
	}


    // Returns the freq map itself, not a copy, and null when no freq entry was parsed.
    public HashMap<String, Integer> getRecordFred() {
        return freq;
    }


	public void setClicked_gray(int clicked_gray) {
		this.clicked_gray = clicked_gray;
	}

	public void setTopic_long_tail_begin(int topic_long_tail_begin) {
		this.topic_long_tail_begin = topic_long_tail_begin;
	}

	public void setTopic_long_tail_intervals(int topic_long_tail_intervals) {
		this.topic_long_tail_intervals = topic_long_tail_intervals;
	}

	public void setVideo_long_tail_intervals(int video_long_tail_intervals) {
		this.video_long_tail_intervals = video_long_tail_intervals;
	}

	public void setLong_tail_intervals(int long_tail_intervals) {
		this.long_tail_intervals = long_tail_intervals;
	}

	public void setLong_tail_begin(int long_tail_begin) {
		this.long_tail_begin = long_tail_begin;
	}

	public void setPadding_detail_limits(int padding_detail_limits) {
		this.padding_detail_limits = padding_detail_limits;
	}

	public void setPadding_list_limits(int padding_list_limits) {
		this.padding_list_limits = padding_list_limits;
	}

	public void setPadding_disappear(int padding_disappear) {
		this.padding_disappear = padding_disappear;
	}

	public void setLogin_out_time(int login_out_time) {
		this.login_out_time = login_out_time;
	}

	public void setExposure_time(int exposure_time) {
		this.exposure_time = exposure_time;
	}

	public int getExposure_time() {
		// Returns the stored value only when AppIdResolver.getAppId2() is at most 1; for any
		// larger id the result is 0 regardless of the field.
		return AppIdResolver.getAppId2() <= 1 ? exposure_time : 0;
	}

	public void setJs_embed_url(String js_embed_url) {
		this.js_embed_url = js_embed_url;
	}

	public void setEgg_limits(int egg_limits) {
		this.egg_limits = egg_limits;
	}

	public boolean startReport() {
		return start_report == 1;
	}

	public void setClose_ad_cache(int cacheClose) {
		this.close_ad_cache = cacheClose;
	}

    public int getCarouselInterval() {
        return carousel_interval;
    }

	public int getRestart_ad_show_limit() {
		return restart_ad_show_limit;
	}

	public void setRestart_ad_show_limit(int restart_ad_show_limit) {
		this.restart_ad_show_limit = restart_ad_show_limit;
	}

	public int getRestart_ad_interval() {
		// Zero becomes 15 * 60 = 900 and is stored back; any other value, negatives included, is
		// returned unchanged.
		if (restart_ad_interval == 0) {
			restart_ad_interval = 15 * 60;
		}
		return restart_ad_interval;
	}

	public void setRestart_ad_interval(int restart_ad_interval) {
		this.restart_ad_interval = restart_ad_interval;
	}

	public String getUserAgent() {
		// Maps null or empty to an empty string so callers can use the result without a null
		// check.
		return TextUtils.isEmpty(userAgent) ? "" : userAgent;
	}
	public boolean disableSecondOpenScreen() {
		// True only for exactly 1; the field's default of -1 and a parsed 0 both make this false.
		return third_return_show_restart == 1;
	}

	public boolean mzTraceReport() {
		return mz_trace_report > 0;
	}

	public boolean useMoutain() {
		return use_moutain > 0;
	}

	public TraceRouteConfig trace;

	public static class TraceRouteConfig implements Serializable {
		public int timeout;
		public int retry;
		public int hop;
	}
}
