/*
 * Keeps a flag for each of two scenes. Both start from one stored boolean, which defaults to true.
 * Turning off any one scene stores false, so new instances start with both scenes off.
 */
package com.velmefen.seeyou.ui.activity.sybero

import app.player.state.HomeCacheStore

class NewUserAdPolicy {
    private val enabledScenes = LinkedHashMap<Int, Boolean>()

    init {
        val enabled = HomeCacheStore.getBoolean(NEW_USER_KEY, true)
        enabledScenes[SCENE_SECOND] = enabled
        enabledScenes[SCENE_FIRST] = enabled
    }

    fun isEnabledFor(scene: Int): Boolean {
        // A scene other than the two set up in init returns false.
        return enabledScenes[scene] ?: false
    }

    fun disableFor(scene: Int) {
        enabledScenes[scene] = false
        HomeCacheStore.putBoolean(NEW_USER_KEY, false)
    }

    companion object {
        private const val NEW_USER_KEY = "ad_new_user"

        const val SCENE_FIRST = 0
        const val SCENE_SECOND = 1
    }
}
