/*
 * Applies shopping-related remote switches and exposes the stored shop settings. handleSwitch maps
 * each command to a handler that reads "data" and passes the value to a setter. The id setters
 * also copy the value into FileStoreProxy (tae and taoke only) and push it to EcoSupport, while
 * the cart, favourite, order and title setters forward straight to EcoSupport without storing
 * anything here. Getters read FileStorage or AppStartPrefs and substitute fixed defaults where the
 * stored value is empty.
 */
package com.velmefen.seeyou.ui.application.controller.door;

import android.content.Context;

import com.velmefen.seeyou.ui.application.usopp.AppStartPrefs;
import com.oblatia.app.common.support.EcoSupport;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.sdk.core.StringUtils;

import door.BaseDoorController;

import org.json.JSONObject;

public class DoorShopConfig extends BaseDoorController {

    private static DoorShopConfig instance;

    /**
     * Lazily creates one shared instance on the first call, with no locking around the null check.
     */
    public static DoorShopConfig getInstance() {
        if (instance == null) {
            instance = new DoorShopConfig();
        }
        return instance;
    }

    @Override
    public void handleSwitch(Context mContext, String cmd, JSONObject obj, boolean isopen) {
        // Unknown commands fall through every branch and are ignored; several handlers receive
        // isopen but do not consult it.
        if ("taobaopid".equals(cmd)) {
            handleTaobaoPid(mContext, obj, isopen);
        } else if ("taokepid".equals(cmd)) {
            handleTaokePid(mContext, obj, isopen);
        } else if ("taepid".equals(cmd)) {
            handleTaePid(mContext, obj, isopen);
        } else if ("EBHomeWeb".equals(cmd)) {
            handleEBHomeWeb(mContext, obj, isopen);
        } else if ("EBTabTitle".equals(cmd)) {
            // 购物tab文案不处理
        } else if ("EBTopTitle".equals(cmd)) {
            handleEBTopTitle(mContext, obj, isopen);
        } else if ("EBMyCart".equals(cmd)) {
            handleEBMyCart(mContext, obj, isopen);
        } else if ("EBMyOrder".equals(cmd)) {
            handleEBMyOrder(mContext, obj, isopen);
        } else if ("EBMyFavor ".equals(cmd)) {
            handleEBMyFavor(mContext, obj, isopen);
        } else if ("bottom_tab".equals(cmd)) {
            handleBottomTab(mContext, isopen);
        } else if ("category_switch".equals(cmd)) {
            handleCategorySwitch(mContext, isopen);
        } else if ("share_switch".equals(cmd)) {
            handleShareSwitch(mContext, isopen);
        }
    }


    /**
     * 分享开关
     */
    public void handleShareSwitch(Context context, boolean isopen) {

    }

    /**
     * 拦截购物的底部tab
     */
    public void handleBottomTab(Context context, boolean isopen) {

    }

    /**
     * 控制分类是否print
     */
    public void handleCategorySwitch(Context context, boolean isopen) {

    }


    public String getShopUrl(Context context) {
        String key = FileStorage.getString("shop_url", context);
        // An empty or missing stored URL falls back to the built-in shop page, so readers never
        // get an empty URL from this getter.
        key = StringUtils.isEmpty(key) ? "http://h5.store.example/brand_list" : key;
        return key;
    }


    public String getTaeId(Context context) {
        String key = FileStorage.getString("tae_id", context);
        return key;
    }

    public String getTaobaoId(Context context) {
        String key = FileStorage.getString("taobao_id", context);
        // Uses the same empty-check fallback as getShopUrl, with a fixed default id string.
        key = StringUtils.isEmpty(key) ? "YOUR_TAOBAO_PID" : key;
        return key;
    }

    public String getTaokeId(Context context) {
        // Read from AppStartPrefs, not FileStorage, because setTaokeId2 stores it there; no
        // default is applied.
        String key =  AppStartPrefs.getInstance().getString(context, "taoke_id");
        return key;
    }

    private void handleEBHomeWeb(Context context, JSONObject obj, boolean isopen) {
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String url = json.optString("url");
                setShopUrl(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the id to three places in order: FileStorage, FileStoreProxy under a separate key,
     * and EcoSupport. getTaeId reads only the first of them.
     */
    public void setTaeId2(Context context, String pid) {
        FileStorage.putString("tae_id", pid, context);
        FileStoreProxy.putString2("eb_tae_pid", pid);
        EcoSupport.getInstance().setTaeId(pid);
    }

    /**
     * Unlike the tae and taoke setters, this one skips FileStoreProxy and writes only FileStorage
     * and EcoSupport.
     */
    public void setTaobaoId2(Context context, String pid) {
        FileStorage.putString("taobao_id", pid, context);
        EcoSupport.getInstance().setTaobaoId(pid);
    }

    /**
     * Stores the id through AppStartPrefs, which takes no context here, and then through
     * FileStoreProxy and EcoSupport.
     */
    public void setTaokeId2(Context context, String pid) {
        AppStartPrefs.getInstance().setString("taoke_id", pid);
        FileStoreProxy.putString2("eb_taoke_pid", pid);
        EcoSupport.getInstance().setTaokeId(pid);
    }

    /**
     * optString returns an empty string when "id" is missing, so a data object without an id
     * stores an empty id everywhere setTaeId2 writes.
     */
    private void handleTaePid(Context context, JSONObject obj, boolean isopen) {
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String pid = json.optString("id");
                setTaeId2(context, pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as handleTaePid: an id-less data object stores an empty id, and no data object
     * leaves the old id untouched.
     */
    private void handleTaobaoPid(Context context, JSONObject obj, boolean isopen) {
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String pid = json.optString("id");
                setTaobaoId2(context, pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from handleTaobaoPid only in the setter it calls.
     */
    private void handleTaokePid(Context context, JSONObject obj, boolean isopen) {
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String pid = json.optString("id");
                setTaokeId2(context, pid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stored as given; an empty string makes getShopUrl fall back to its default.
     */
    public void setShopUrl(Context context, String url) {
        FileStorage.putString("shop_url", url, context);
    }

    /**
     * 控制购物车按钮的显示
     *
     * @param url     EBMyCartUrl 的url 如果不想显示button ,请调用setEBMyCartUrl("")
     */
    private void setEBMyCartUrl2(Context context, String url) {
        EcoSupport.getInstance().setEBMyCartUrl(context, url);
    }

    /**
     * 控制购物商品收藏按钮的显示。如果不需要显示，请调用setEBFavUrl("")
     *
     * @param url     EBFavURL 的url 如果不想显示button ,请调用setEBFavUrl("")
     */
    private void setEBFavUrl2(Context context, String url) {
        EcoSupport.getInstance().setEBFavUrl(context, url);
    }

    /**
     * 控制我的订单
     *
     * @param url     如果不想显示button ,请调用setEBOrderUrl("")
     */
    private void setEBOrderUrl2(Context context, String url) {
        EcoSupport.getInstance().setEBOrderUrl(context, url);
    }

    /**
     * 购物tab文案
     */
    private void setEBTabName2(Context context, String name) {
        EcoSupport.getInstance().setEBTabName(context, name);
    }

    /**
     * 购物头部文案
     */
    private void setEBTitleName2(Context context, String name) {
        EcoSupport.getInstance().setEBTitleName(context, name);
    }

    /**
     * 控制购物车按钮的显示
     */
    private void handleEBMyCart(Context mContext, JSONObject obj, boolean isopen) {
        // Without "data" the cart URL is left as is; with it, a missing "url" forwards an empty
        // string.
        try {
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String url = json.optString("url");
                setEBMyCartUrl2(mContext, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制购物商品收藏按钮的显示。关闭时清空收藏url
     */
    private void handleEBMyFavor(Context mContext, JSONObject obj, boolean isopen) {
        try {
            // A closed switch clears the URL regardless of payload; an open one without "data"
            // leaves the current URL.
            if (isopen == false) {
                setEBFavUrl2(mContext, "");
            } else if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String url = json.optString("url");
                setEBFavUrl2(mContext, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制我的订单
     */
    private void handleEBMyOrder(Context mContext, JSONObject obj, boolean isopen) {
        try {
            // Updates only when "data" exists; the open flag is ignored, so closing this switch
            // does not clear the order URL.
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String url = json.optString("url");
                setEBOrderUrl2(mContext, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购物头部文案
     */
    private void handleEBTopTitle(Context mContext, JSONObject obj, boolean isopen) {
        try {
            // A missing "title" forwards an empty name.
            if (obj.has("data")) {
                JSONObject json = obj.getJSONObject("data");
                String name = json.optString("title");
                setEBTitleName2(mContext, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
