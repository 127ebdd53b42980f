/*
 * Protocol implementation registered as ILoadFollowSDKFunction. It passes follow-style list
 * placements to a new LoadFollowSDKManager, but only for four CR_ID slots.
 */
package com.quavolix.crsdk.protocol;

import android.content.Context;

import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.manager.LoadFollowSDKManager;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.model.LoadCRModel;
import com.oblatia.framework.summer.Protocol;

import java.util.List;
import java.util.TreeMap;

@Protocol("ILoadFollowSDKFunction")
public class LoadFollowSDKFactoryFunction {

    /**
     * A new manager is built for each call, and nothing is cached between calls.
     */
    private LoadFollowSDKManager getLoadFollowSDKManager(Context context) {

        LoadFollowSDKManager loadFollowSDKManager = new LoadFollowSDKManager(context);

        return loadFollowSDKManager;

    }

    //FOLLOW 样式
    public void  loadSDKForListView(Context context, TreeMap<Integer, List<LoadCRModel>> loadCRModels, CRRequestConfig crRequestConfig, AdapterModel pAdapter){

        // Handles only the HOME, HOME_P_NEWS, COMUNITY_HOME and FEEDS_SEE_TO_SEE ids; any other id
        // returns without touching pAdapter.
        if( crRequestConfig.getCr_id()  == CR_ID.HOME.value() || crRequestConfig.getCr_id() == CR_ID.HOME_P_NEWS.value()
        || crRequestConfig.getCr_id() == CR_ID.COMUNITY_HOME.value() || crRequestConfig.getCr_id()== CR_ID.FEEDS_SEE_TO_SEE.value() ){
            getLoadFollowSDKManager(context).handleFollowItemCR(loadCRModels,crRequestConfig,pAdapter);

        }

    }



}
