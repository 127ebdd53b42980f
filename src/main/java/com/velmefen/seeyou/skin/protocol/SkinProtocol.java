/*
 * Exposes skin-plugin entry points, each bound to a route string by @MethodProtocol, so the plugin
 * can read and change the host app's coin balance, list and save skins, and open the coin detail
 * screen. Coin routes go through the shared SkinCoinManager instance obtained with the app
 * context. Skin routes create a new SkinDataManager per call, query or save, then close it. That
 * database work runs as TaskManager tasks, so their callbacks fire away from the caller's thread.
 * Callback parameters arrive as Object and are cast to ResultCallback before use.
 */
package com.velmefen.seeyou.skin.protocol;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.summer.ISkinMarketStub;
import com.oblatia.app.common.skin.SkinDataManager;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import coin.SkinCoinManager;

public class SkinProtocol {

    @MethodProtocol("/skin/do_apply")
    public static void doAppySkin(@MethodParam("skinModel") String model){
    }

    /**
     * 获取本地已保存的皮肤列表，以JSON字符串回调
     * @param tempCallBack
     */
    @MethodProtocol("/skin/get_local_skins")
    public void doGetLocalSkins(@MethodParam("callback")Object tempCallBack){
        // The cast runs before the task is queued, so a callback of the wrong type throws on the
        // caller's thread rather than inside the task.
        final ResultCallback callback = (ResultCallback)tempCallBack;
        TaskManager.getInstance().submitRunnable("get_local_skins", new Runnable() {
            @Override
            public void run() {

                SkinDataManager dataManager = new SkinDataManager(AppContextHolder.getContext());
                List<SkinModel> models = dataManager.queryAllSkins();
                dataManager.closeDB();
                // A null list is reported as an empty string rather than JSON, while an empty list
                // still serialises, to "[]".
                if(models != null){
                    callback.onResult(JSON.toJSONString(models));
                } else {
                    callback.onResult("");
                }

            }
        });

    }

    /**
     * 把当前积分回调给皮肤插件
     */
    @MethodProtocol("/skin/get_coin")
    public  void doExchangeSuccess(@MethodParam("callback")Object tempCallBack){
        // Reads the balance once and passes it as an int, with no sync choice or clamping, unlike
        // the getPackageName route.
        final int coin = SkinCoinManager.getInstance(AppContextHolder.getContext()).getCoin();
        final ResultCallback callback = (ResultCallback) tempCallBack;
        callback.onResult(coin);
    }

    /**
     * 移动皮肤插件传递过来的积分
     */
    @MethodProtocol("/skin/save_coin")
    public  void doSaveCoin(@MethodParam("skinCoin")int skinCoin){

        Logger2.warn("Lumen", "========== 保存积分 = " + skinCoin);
        // Overwrites the stored balance with the plugin's value without comparing it to the
        // current one.
        SkinCoinManager.getInstance(AppContextHolder.getContext()).setCoin(skinCoin);

    }


    /**
     * 跳转到积分详情页
     */
    @MethodProtocol("/skin/coin_jump")
    public void jumpToMyUCoinActivity(){
        ProtocolInterpreter.getDefault().create(ISkinMarketStub.class).toUCoinDetailActivity();

    }

    /**
     * 移动皮肤插件传递过来的兑换消耗积分
     */
    @MethodProtocol("/skin/do_exchange")
    public void doExchangeSuccess(@MethodParam("skinCoin")int skinCoin) {
        Logger2.warn("Lumen", "============ 兑换消耗的积分 = " + skinCoin);
        // Read, subtract, write: a balance of 100 with skinCoin 30 stores 70, and a spend above
        // the balance stores the negative result as computed.
        int coin = SkinCoinManager.getInstance(AppContextHolder.getContext()).getCoin();
        coin -= skinCoin;
        SkinCoinManager.getInstance(AppContextHolder.getContext()).setCoin(coin);
    }



    /**
     * 下载完成时，将插件传来的皮肤数据保存到主app的数据库
     * @param modelJson
     */
    @MethodProtocol("/skin/down_success")
    public void doSaveDownedDataWhenSuccess(@MethodParam("skinModel")final String modelJson){
        TaskManager.getInstance().submitRunnable("save_skin", new Runnable() {
            @Override
            public void run() {

                try {

                    Logger2.warn("Lumen", "======= 下载完成保存的String = " + modelJson);

                    // Malformed JSON throws here and is caught below, before any SkinDataManager
                    // is created, so nothing is saved and no database is opened.
                    JSONObject json = new JSONObject(modelJson);
                    SkinModel model = new SkinModel(json, 1);
                    SkinDataManager dataManager = new SkinDataManager(AppContextHolder.getContext());
                    dataManager.saveSkin(model);
                    dataManager.closeDB();

                    Logger2.warn("Lumen", "========= 保存成功 =======");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }




    @MethodProtocol("/skin/getPackageName")
    public void getName(@MethodParam("callback")final Object tempCallback){

        // A null callback makes this route do nothing.
        if(tempCallback != null){
            ResultCallback callback = (ResultCallback)tempCallback;

            SkinCoinManager coinManager = SkinCoinManager.getInstance(AppContextHolder.getContext());
            // Uses the synced balance when sync is enabled, otherwise the local one, then clamps
            // negatives, so -5 becomes 0 and 12 stays 12.
            int coin = coinManager.isSyncEnabled() ? coinManager.getSyncedCoin() : coinManager.getLocalCoin();
            coin = coin < 0 ? 0 : coin;
            callback.onResult(coin);

        }

    }

}
