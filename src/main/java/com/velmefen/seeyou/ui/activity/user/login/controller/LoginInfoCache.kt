/*
 * Keeps the user's most recent login record and a flag for whether third-party direct login can be
 * offered, in a lazily created process-wide singleton. On construction it opens an MMKV-backed
 * store and loads any saved record. fetchLastLoginInfo refreshes the record from the account
 * server on a background task, encrypts the account field, and writes the record to both memory
 * and the store. checkLoginAvailable recomputes the third-party flag and combines it with the
 * cached record. Storage and parsing errors are printed and leave the record null.
 */
package com.velmefen.seeyou.ui.activity.user.login.controller

import com.alibaba.fastjson.JSON
import app.AppContextHolder
import com.velmefen.seeyou.account.http.manager.AccountManager
import com.velmefen.seeyou.ui.activity.user.login.model.NetLastLoginInfo
import com.oblatia.framework.io.MmkvStore
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.StringUtils

class LoginInfoCache {
    private val cacheName = "last_login_controller"
    /**
     * Null if the store could not be created, in which case every read and write below becomes a
     * no-op through ?.
     */
    private var cache: MmkvStore? = null

    //标记是否可以使用第三方直接登录
    private var unionLoginAvailable = false

    //标记获取到的上一个登录信息
    private var lastLoginInfo: NetLastLoginInfo? = null

    init {
        try {
            cache = MmkvStore(AppContextHolder.getContext(), cacheName,false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This must follow the cache assignment above, because loadFromCache reads the cache
        // field.
        lastLoginInfo = loadFromCache()
    }

    companion object{
        private val instanceLazy: Lazy<LoginInfoCache> = lazy {
            LoginInfoCache()
        }
        /**
         * The first access builds the instance, and Kotlin's default synchronized lazy creates it
         * only once.
         */
        val instance: LoginInfoCache by instanceLazy
    }

    /**
     * Mutates the passed object in place. A null or empty account is left unchanged, and if
     * encryption throws, the field keeps its previous value.
     */
    private fun encryptAccount(dataTmp: NetLastLoginInfo?) {
        try {
            val account = dataTmp?.account
            if (!account.isNullOrEmpty()) {
                dataTmp?.account = com.oblatia.framework.encrypt.EncryptHelper.getInstance().encrypt(dataTmp.account)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载最近一次登录的缓存
     */
    private fun loadFromCache(): NetLastLoginInfo? {
        var data: NetLastLoginInfo? = null
        try {
            // The empty default makes a missing key read as "no record", so the method returns
            // null.
            val cacheValue = cache?.getString("last_logini_nfo", "")
            if (!StringUtils.isEmpty(cacheValue)) {
                data = JSON.parseObject(cacheValue, NetLastLoginInfo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * 缓存最近一次登录的信息
     */
    private fun saveToCache(info: NetLastLoginInfo?) {
        try {
            info?.let {
                val jsonVal: String? = JSON.toJSONString(it)
                if (!StringUtils.isEmpty(jsonVal)) {
                    cache?.putString("last_logini_nfo", jsonVal)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否可以使用第三方直接登录
     */
    fun isUnionLoginAvailable(): Boolean {
        return unionLoginAvailable
    }

    fun setUnionLoginAvailable(available: Boolean) {
        unionLoginAvailable = available
    }

    /**
     * 获取上一个登录维度的缓存信息
     */
    fun getLastLoginInfo(): NetLastLoginInfo? {
        return lastLoginInfo
    }

    /**
     * This changes only the in-memory record; the persisted store is untouched.
     */
    fun setLastLoginInfo(info: NetLastLoginInfo?) {
        lastLoginInfo = info
    }

    /**
     * 更新第三方直接登录状态，并返回是否可以使用第三方直接登录或上一次登录信息
     * @isFromGuide 是否来自应用引导页面
     */
    fun checkLoginAvailable(isFromGuide: Boolean):Boolean {
        try {
            val bean = UnionLoginController.getInstance().getAccount(false, true)
            // A one-key-login account does not count as third-party direct login. If getAccount
            // throws, the flag keeps its previous value.
            unionLoginAvailable = (bean != null && !bean.isOneKeyLogin)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Either condition is enough. For example, with the flag false, coming from the guide with
        // a cached record gives true, while the same state without isFromGuide gives false.
        return if (unionLoginAvailable || (isFromGuide && lastLoginInfo != null)) {
            true
        } else{
            false
        }
    }

    /**
     * 检查当前上一次登录信息
     */
    fun fetchLastLoginInfo() {
        // The work runs as a background task and onFinish is empty, so callers are not notified;
        // they see the new record only on a later getLastLoginInfo.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any? {
                try {
                    val result = AccountManager.getInstance().lastLoginInfo
                    if (result.isSuccess) {
                        val dataTmp = result.result as? NetLastLoginInfo
                        // A failed call, a result of another type or an invalid record leaves both
                        // the memory copy and the store unchanged.
                        if (dataTmp != null && dataTmp.isValid)  {
                            // Encrypting first means the memory copy and the stored JSON both hold
                            // the encrypted account.
                            encryptAccount(dataTmp)
                            lastLoginInfo = dataTmp
                            saveToCache(dataTmp)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            override fun onFinish(result: Any?) {
            }
        })
    }
}
