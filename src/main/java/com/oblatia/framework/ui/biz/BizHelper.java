/*
 * Gives UI code access to host-app state through one shared helper. Night mode and user id come
 * from an IUI instance obtained from ProtocolInterpreter on each call, and the version code comes
 * from AppIdResolver. Account data comes from tokens inherited from FrameworkClient. The account
 * checks differ: getAccountType looks only at getToken(), while hasRealToken and isVirtualAccount
 * look at the real and virtual tokens.
 */
package com.oblatia.framework.ui.biz;

import android.text.TextUtils;

import app.FrameworkClient;

import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.sdk.core.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：取宿主工程相关属性
 *
 */

public class BizHelper extends FrameworkClient {

    public static final int ACCOUNT_TYPE_REAL = 0;
    public static final int ACCOUNT_TYPE_VIRTUAL = 1;
    public static final int ACCOUNT_TYPE_NONE = 2;


    private static BizHelper instance;

    /**
     * Created on the first call and reused afterwards; getInstance11 returns the same object.
     */
    public static BizHelper getInstance() {
        if (instance == null)
            instance = new BizHelper();
        return instance;
    }

    public static BizHelper getInstance11() {
        return getInstance();
    }

    public boolean isNightMode() {
        return ProtocolInterpreter.getDefault().create(IUI.class).getIsNightMode();
    }

    public boolean isNightMode2() {
        return isNightMode();
    }

    public int getVersionCode() {
        return AppIdResolver.getAppId2();
    }

    public String getTbUserId() {
        return ProtocolInterpreter.getDefault().create(IUI.class).getTbUserId();
    }

    public String getTbUserId2() {
        return getTbUserId();
    }

    /**
     * 账号ID
     *
     * @return
     */
    public String getAccountId() {
        return getToken();
    }

    /**
     * 登录时间
     *
     * @return
     */
    public long getLoginTime() {
        return getUserId();
    }

    /**
     * 当前帐号类型
     *
     * @return
     */
    @ACCOUNT_TYPE
    public int getAccountType() {
        // Only REAL or VIRTUAL can come out of this method: a null or empty account id maps to
        // VIRTUAL, and NONE is never returned.
        if (!TextUtils.isEmpty(getAccountId())) {
            return ACCOUNT_TYPE_REAL;
        }
        return ACCOUNT_TYPE_VIRTUAL;
    }

    // 判断是否 正式帐号
    public boolean hasRealToken() {
        if (StringUtils.isNull(getRealToken())) {
            return false;
        } else {
            return true;
        }
    }

    // 判断是否 虚拟帐号
    public boolean isVirtualAccount() {
        // True only when the real token is absent and a virtual token is present, so an account
        // holding both counts as real, not virtual.
        if (StringUtils.isNull(getRealToken()) && !StringUtils.isNull(getVirtualToken())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * SOURCE retention means the compiler drops the annotation, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACCOUNT_TYPE {

    }

}
