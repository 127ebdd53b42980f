/*
 * Declares what a union-login provider offers around a UnionLoginBean: local saving, starting,
 * reading, availability and clearing.
 */
package com.velmefen.seeyou.account.unionlogin;

import android.content.Context;

public interface UnionLoginService {

    /**
     * 联合登录本地化
     */
    public void save(Context ctx);

    public void start();

    public UnionLoginBean getData();

    public boolean isAvailable();

    public boolean clearAll();

}
