/*
 * Singleton that answers community feature switches. isCommunityFeatureOn and both Jingqi checks
 * return false, so isJingqiCommunityEnabled is false as well.
 */
package com.velmefen.seeyou.ui.activity.dynamic.controller;

import app.AppContextHolder;

import com.oblatia.app.common.abtest.ABTestManager2;

import door.DoorStore;

public class DynamicCommunityController {
	
    private static class CommunityControllerHolder{    
        private static DynamicCommunityController instance = new DynamicCommunityController();    
    }    
      
    public static DynamicCommunityController getInstance() {    
        return CommunityControllerHolder.instance;    
    }  
    
    private boolean isPomeloEnabled(){
    	// Reads the pomelo_value door switch, with false passed as the default.
    	return DoorStore.getStatus(AppContextHolder.getContext(), "pomelo_value", false);
    }
    
    /**
     * 始终关闭
     * @return false
     */
    public boolean isCommunityFeatureOn(){
    	return false;
    }
    
    /**
     * 读取 jingqi_new_community1 实验，结果不参与判断
     * @return 始终为 false
     */
    public boolean isJingqiNewCommunity(){
    	// The experiment alias is fetched and then dropped; only the call itself takes effect.
    	ABTestManager2.getAlias(AppContextHolder.getContext() ,"jingqi_new_community1");
        return false;
    }
  
    /**
     * 读取 jingqi_new_community1 实验，结果不参与判断
     * @return 始终为 false
     */
    public boolean isJingqiNewCommunityAlt(){
    	ABTestManager2.getAlias(AppContextHolder.getContext() ,"jingqi_new_community1");
    	return false;
    }
    /**
     * 新版社区与 pomelo 门是否同时开启
     * @return
     */
    public boolean isJingqiCommunityEnabled(){
    	// Because isJingqiNewCommunity returns false, && short-circuits and the pomelo switch is
    	// never read.
    	return isJingqiNewCommunity() && isPomeloEnabled();
    }

	private DynamicCommunityController() {
	}
}
