/*
 * Carries one tracking event for AppStatisticsController.sendStatistics: a jump page code and
 * index that become the top model's page code, a click id, a path or link type, a sub code and
 * extra link-type parameters. Instances come only from the nested builder. The private constructor
 * copies the builder's values through its static accessors and throws when the jump page code is
 * empty.
 */
package com.oblatia.app.common.otherstatistics;

import android.text.TextUtils;

import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class StatisticsEvent {
	private String clickId;
	private String path;
	private String jumpPageCode;
	private int pageIndex;
	/**
	 * Keys are link types and values are the link values.
	 */
	private HashMap<Integer, String>  extras = new HashMap<Integer, String>();
	private String subCode;
	
	public static StatisticsEventBuilder builder() {
		return new StatisticsEventBuilder();
	}
	
	
	public String getClickId() {
		return clickId;
	}

	public String getJumpPageCode() {
		return jumpPageCode;
	}
	

	public String getPath() {
		return path;
	}

	/**
	 * getExtras and getExtrasMap return the same map.
	 */
	public HashMap<Integer, String> getExtras() {
		return extras;
	}
	

	public int getPageIndex() {
		return pageIndex;
	}


	public String getSubCode() {
		return subCode;
	}


	/**
	 * 获取:extrasMap
	 * @return extrasMap
	 */
	public HashMap<Integer, String> getExtrasMap() {
		return extras;
	}
	
	/**
	 * 设置:clickId
	 * @param clickId clickId
	 */
	public void setClickId(String clickId) {
		this.clickId = clickId;
	}

	/**
	 * 设置:jumpPageCode
	 * @param jumpPageCode jumpPageCode
	 */
	public void setJumpPageCode(String jumpPageCode) {
		this.jumpPageCode = jumpPageCode;
	}




	/**
	 * 设置:path
	 * @param path path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置:extras
	 * @param extras extras
	 */
	public void setExtras(HashMap<Integer, String> extras) {
		this.extras = extras;
	}
	

	/**
	 * 设置:pageIndex
	 * @param pageIndex pageIndex
	 */
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 设置:subCode
	 * @param subCode subCode
	 */
	public void setSubCode(String subCode) {
		this.subCode = subCode;
	}


	/**
	 * 设置:extrasMap
	 * @param extrasMap extrasMap
	 */
	public void setExtrasMap(HashMap<Integer, String> extrasMap) {
		this.extras = extrasMap;
	}


	private StatisticsEvent(StatisticsEventBuilder builder) {
		this.path = StatisticsEventBuilder.getPath(builder);
		this.jumpPageCode  = StatisticsEventBuilder.getJumpPageCode(builder);
		this.pageIndex = StatisticsEventBuilder.getPageIndex(builder);
		this.clickId = StatisticsEventBuilder.getClickId(builder);
		this.subCode = StatisticsEventBuilder.getSubCode(builder);
		// The builder's map is shared, not copied, so extras added to the builder after build also
		// appear in the event.
		this.extras = StatisticsEventBuilder.getExtras(builder);
		// The check runs after all fields are copied.
		if(StringUtils.isNull(jumpPageCode)){
			throw new RuntimeException("mJumpPageCode is null");
		}
	}


	public static final class StatisticsEventBuilder {
		private String path;
		private String clickId;
		private String jumpPageCode;
		private int pageIndex;
		private HashMap<Integer, String>  extras = new HashMap<Integer, String>();
		private String subCode;
		/**
		 * Kept only as given; its parsed content is stored in extras.
		 */
		private String extraParam;

        private StatisticsEventBuilder() {
        }
        
        static String getClickId(StatisticsEventBuilder builder){
        	return builder.clickId;
        }
        
        static String getJumpPageCode(StatisticsEventBuilder builder){
        	return builder.jumpPageCode;
        }
        
        static String getPath(StatisticsEventBuilder builder){
        	return builder.path;
        }
        
        static HashMap getExtras(StatisticsEventBuilder builder){
        	return builder.extras;
        }
        
        static int getPageIndex(StatisticsEventBuilder builder){
        	return builder.pageIndex;
        }

        static String getSubCode(StatisticsEventBuilder builder) {
			return builder.subCode;
		}


  

		public StatisticsEvent build() {
			return new StatisticsEvent(this);
		}

		public StatisticsEventBuilder withClickId(String clickId) {
			this.clickId = clickId;
			return this;
		}

		public StatisticsEventBuilder withJumpPageCode(String jumpPageCode) {
			this.jumpPageCode = jumpPageCode;
			return this;
		}

		public StatisticsEventBuilder withPath(String path) {
			this.path = path;
			return this;
		}

		public StatisticsEventBuilder withPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
			return this;
		}

		/**
		 * 参数格式是   1;11111111
		 */
		public StatisticsEventBuilder withExtraParam(String extraParam){
			// Parses type;value, e.g. 65;12345 adds 65 -> 12345 to extras. Input without exactly
			// two parts, or with a non-digit type, is ignored. Several calls add several entries,
			// and a repeated type replaces the earlier one.
			this.extraParam = extraParam;
			String result[];
			if(!TextUtils.isEmpty(this.extraParam)){
				result = this.extraParam.split(";");
				if(result.length == 2 && TextUtils.isDigitsOnly(result[0])){
					extras.put(Integer.valueOf(result[0]), result[1]);
				}
			}
			return this;
		}

		public StatisticsEventBuilder withSubCode(String subCode) {
             this.subCode = subCode;
			return this;
		}
		

		
	}


}
