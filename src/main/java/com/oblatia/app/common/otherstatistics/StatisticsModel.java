/*
 * One entry on the statistics stack: its source code, page info with parameters, and whether
 * popModel may remove it.
 */
package com.oblatia.app.common.otherstatistics;

import java.util.HashMap;

public  class StatisticsModel{
	public String sourceCode;
	public ModelInfo info;
	public boolean removable = true;

	public StatisticsModel(String sourceCode){
		this.sourceCode = sourceCode;
		info = new ModelInfo();
	}

	public static class ModelInfo{
		public String pageCode;
		public HashMap<String,String> params = new HashMap<String, String>();

		public ModelInfo(String pageCode, String key, String value){
			this.pageCode = pageCode;
			// Stores the pair even when key and value are empty, as setAction(String) passes them.
			params.put(key, value);
		}
		public ModelInfo(){

		}
	}
}
