/*
 * Answers account queries under the "AccountServiceProtocol" key by delegating to the
 * UserController singleton, logging each result under TAG. For tokens and the regsign, only
 * whether the value is non-empty gets logged, never the value itself. The avatar lookup takes the
 * stored head-picture path from AccountHelper and expands it into a full URL through
 * ImageUploadHelper.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.sdk.core.Logger2;

/**
 * 用户服务接口，处理登录相关服务
 */
@Protocol("AccountServiceProtocol")
public class BbjAccountServiceProtocolImpl {
    /**
     * Log tag shared by every Logger2.debug call in this class.
     */
    public static final String TAG = "BbjAccountServiceProtocolImpl";


    /**
     * @param context 上下文
     * @return 是否已经登录，注意此处判断的是真实是否登录
     */
    public boolean isLogin(Context context) {
        boolean result = UserController.getInstance().isLoggedIn(context);
        Logger2.debug(TAG, "isLogin:" + result);
        return result;
    }

    /**
     * @param context 上下文
     * @return 推送用户是否已经登录
     */
    public boolean isLoginVirtual(Context context) {
        // The value returned is UserController.isSessionExpired, passed through unchanged after
        // logging.
        boolean result = UserController.getInstance().isSessionExpired(context);
        Logger2.debug(TAG, "isLoginVirtual:" + result);
        return result;
    }

    /**
     * @param context 上下文
     * @return 真实用户ID
     */
    public long getRealUserId(Context context) {
        // The user id comes from UserController.getLatestTimestamp, and the virtual id below from
        // getFallbackTimestamp; both are returned as the long they produce.
        long result =  UserController.getInstance().getLatestTimestamp(context);
        Logger2.debug(TAG, "userId:" + result);
        return result;
    }

    /**
     * @param context 上下文
     * @return 推送用户ID
     */
    public long getVirtualUserId(Context context) {
        long result =  UserController.getInstance().getFallbackTimestamp(context);
        Logger2.debug(TAG, "virtualUserId:" + result);
        return result;
    }

    /**
     * @param context 上下文
     * @return 真实用户Token
     */
    public String getRealToken(Context context) {
        String result =  UserController.getInstance().getAuthToken(context);
        // Only presence is logged, so the token text never reaches the log; the two calls below
        // follow the same rule.
        Logger2.debug(TAG, "userToken present:" + !TextUtils.isEmpty(result));
        return result;
    }

    /**
     * @param context 上下文
     * @return 推送用户Token
     */
    public String getVirtualToken(Context context) {
        String result =  UserController.getInstance().getRefreshToken(context);
        Logger2.debug(TAG, "userTokenVirtual present:" + !TextUtils.isEmpty(result));
        return result;
    }

    /**
     * 获取regsign
     *
     * @param context    上下文
     */
    public String getRegsign(Context context, long expireTime) {
        // expireTime goes unchanged into UserController.buildSocketAuthParams, and its string is
        // returned as built.
        String result =   UserController.getInstance().buildSocketAuthParams(context, expireTime);
        Logger2.debug(TAG, "regsign present:" + !TextUtils.isEmpty(result));
        return result;
    }


    public void gotoLogin(Context context) {
    }

    public void logout(Context context) {

    }

    public void onLoginPass() {

    }

    public void refreshToken(Context context) {

    }

    public void onLoginSuccess(Context context, int source, int type) {

    }

    public void onTaskAwardGot(float gold, int level) {
    }

    public void onSignAwardGot(float gold, int level) {
    }

    public boolean isOpenPush() {
        // Push always reads as disabled, and setOpenPush leaves that answer unchanged.
        return false;
    }

    public void setOpenPush(boolean enable) {

    }

    /**
     * 获取用户头像地址
     */
    public String getUserPhotoNetUrl(Context context) {
        String userHeadPic = AccountHelper.getInstance(context).getHeadPic(); // 服务器存储的头像地址、不是网络地址
        Logger2.debug(TAG, "userHeadPic:" + userHeadPic);
        // buildFullUrl turns the stored path into the full URL that is returned; both the path and
        // the URL are logged.
        String result = ImageUploadHelper.buildFullUrl(userHeadPic);
        Logger2.debug(TAG, "fullUrl:" + result);
        return result;
    }

    /**
     * 获取当前用户昵称
     */
    public String getNickName(Context context) {
        // The nickname is whatever UserController.getSecretKey returns for this context.
        return UserController.getInstance().getSecretKey(context);
    }

    public Fragment getMineFragment() {
        // Always returns null, so callers must cope with having no fragment.
        return null;
    }

    public int getImageSavingQuality(){
        // Always returns 0 as the quality value.
        return 0;
    }
}
