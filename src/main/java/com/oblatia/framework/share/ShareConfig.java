/*
 * Holds the share setup in two maps keyed by ShareType. The first maps a type to the controller
 * class that ShareControllerFactory builds by reflection. The second maps a type to the
 * ShareOptions set through the put methods. putOptions and putOptionsWithImage pass down to
 * putOptionsFull, with null for the image and false for the flag. A later put for the same type
 * replaces the earlier options. Both getters return the live maps, so changes made by callers
 * change this config.
 */
package com.oblatia.framework.share;

import com.oblatia.framework.share.controller.DingTalkShareController;
import com.oblatia.framework.share.controller.QqFriendsController;
import com.oblatia.framework.share.controller.QzoneController;
import com.oblatia.framework.share.controller.SinaController;
import com.oblatia.framework.share.controller.SmsController;
import com.oblatia.framework.share.controller.WxCirclesController;
import com.oblatia.framework.share.controller.WxFriendsController;

import java.util.HashMap;
import java.util.Map;

public class ShareConfig {

    /**
     * Each class must have a public (Activity, BaseShareInfo) constructor, because
     * ShareControllerFactory looks it up by that signature.
     */
    private Map<ShareType, Class<?>> controllerClasses = new HashMap<>();
    private Map<ShareType, ShareOptions> shareOptions = new HashMap<>();

    public ShareConfig() {
        controllerClasses.put(ShareType.QQ_FRIENDS, QqFriendsController.class);
        controllerClasses.put(ShareType.QQ_ZONE, QzoneController.class);
        controllerClasses.put(ShareType.SINA, SinaController.class);
        controllerClasses.put(ShareType.WX_CIRCLES, WxCirclesController.class);
        controllerClasses.put(ShareType.WX_FRIENDS, WxFriendsController.class);
        controllerClasses.put(ShareType.SMS, SmsController.class);
        controllerClasses.put(ShareType.DING_TALK, DingTalkShareController.class);
    }

    public Map<ShareType, ShareOptions> getOptions() {
        return shareOptions;
    }

    public Map<ShareType, Class<?>> getControllerClasses() {
        return controllerClasses;
    }

    public Class<?> getControllerClass(ShareType shareType) {
        // Returns null for a type that the constructor did not register.
        return controllerClasses.get(shareType);
    }

    public void putOptions(ShareType shareType, String title, String url){
        putOptionsWithImage(shareType, title, url, null);
    }

    public void putOptionsWithImage(ShareType shareType, String title, String url, String imgUrl) {
        putOptionsFull(shareType, title, url, imgUrl, false);
    }

    /**
     * The bSingleShare flag ends up in ShareOptions.enabled; for example, putOptions(SINA, t, u)
     * stores title t, url u, a null image and enabled false.
     */
    public void putOptionsFull(ShareType shareType, String title, String url, String imgUrl, boolean bSingleShare){
        shareOptions.put(shareType, new ShareOptions(title, url, imgUrl, bSingleShare));
    }

    public static class ShareOptions{
        public String title;
        public String url;
        public String imageUrl;
        /**
         * Defaults to false through the shorter constructors.
         */
        public boolean enabled;

        public ShareOptions(String title, String url) {
            this(title, url, null);
        }

        public ShareOptions(String title, String url, String imgUrl){
            this(title, url, imgUrl, false);
        }

        public ShareOptions(String title, String url, String imgUrl, boolean enabled) {
            this.title = title;
            this.url = url;
            this.imageUrl = imgUrl;
            this.enabled = enabled;
        }

    }
}
