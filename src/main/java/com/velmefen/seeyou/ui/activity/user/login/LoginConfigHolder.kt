/*
 * Keeps one process-wide LoginConfig behind a lazily created singleton, counts acquire and release
 * calls, and stamps the saved partner-mode flag onto each config passed to setConfig.
 */
package com.velmefen.seeyou.ui.activity.user.login

class LoginConfigHolder private constructor() {
    private var refCount = 0
    private var config: LoginConfig = LoginConfig()

    // 是否是选联伙伴模式
    private var selectPartnerMode = false

    companion object {
        val instance: LoginConfigHolder by lazy {
            LoginConfigHolder()
        }

        fun getInstanceLazy(): LoginConfigHolder = instance
    }

    fun getConfig(): LoginConfig {
        return config
    }

    fun acquire() {
        refCount++
    }

    fun release() {
        // Resets to a fresh LoginConfig only when the count drops exactly to zero, e.g. after two
        // acquires and two releases.
        if (--refCount == 0) {
            config = LoginConfig()
        }
    }

    fun setConfig(config: LoginConfig?) {
        if (config != null) {
            this.config = config
            config.isSelectPartnerMode = selectPartnerMode
        }
    }

    fun setSelectPartnerMode(selectPartnerMode: Boolean) {
        this.selectPartnerMode = selectPartnerMode
    }
}
