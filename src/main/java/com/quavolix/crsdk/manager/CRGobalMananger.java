/*
 * Gives the whole process one context and one lazily created instance each of the CR,
 * insert-screen and third-party managers. getInstance uses double-checked locking on a volatile
 * field, while the manager getters create their manager on first call without locking. Call init
 * before the first getCRManager or getInsertCRManager, because those managers receive the context
 * once when created.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;

import app.AppContextHolder;

/**
 * des 全局管理者
 */

public class CRGobalMananger {

    private volatile static CRGobalMananger INSTANCE ;
    /**
     * 记录运行产生的上下文
     */
    private Context mContext ;
    /**
     * CR 管理者
     */
    private CRManager mCRManager ;
    /**
     * 插屏 管理者
     */
    private InsertCRManager mInsertCRManager ;
    /**
     * 第三方 管理者
     */
    private CRThirdManager mCRThirdManager ;

    /**
     * 获取实例
     * @return
     */
    public static CRGobalMananger getInstance(){
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both passed it from each creating one.
        if (INSTANCE == null){
            synchronized (CRGobalMananger.class){
                if (INSTANCE == null){
                    INSTANCE =new CRGobalMananger();
                }
            }
        }
        return INSTANCE ;
    }
    /**
     * 私有
     */
    private CRGobalMananger() {
    }

    /**
     * 获取 全局上下文
     * @return
     */
    public Context getContext() {
        // Falls back to AppContextHolder until init supplies a context.
        return mContext == null ? AppContextHolder.getContext():mContext;
    }

    /**
     * 设置上下文
     * @param context
     */
    public void init(Context context) {
        this.mContext = context;
    }

    /**
     * CR 管理者
     * @return
     */
    public CRManager getCRManager() {
        if (mCRManager == null){
            mCRManager = new CRManager(getContext());
        }
        return mCRManager;
    }
    /**
     * 第三方 管理者
     * @return
     */
    public CRThirdManager getCRThirdManager() {
        if (mCRThirdManager == null){
            // Obtained from CRThirdManager's own factory rather than constructed here.
            mCRThirdManager = CRThirdManager.Instance();
        }
        return mCRThirdManager;
    }
    /**
     * 插屏管理者
     * @return
     */
    public InsertCRManager getInsertCRManager() {
        if (mInsertCRManager ==null){
            mInsertCRManager = new InsertCRManager(getContext());
        }
        return mInsertCRManager;
    }
}
