/*
 * AntenatalCareCsi fallback that returns no user data and ignores sync requests without touching
 * the context.
 */
package com.oblatia.yunyuhome

import android.app.Activity
import android.content.Context

import com.oblatia.pregnancy.data.AntenatalCareUserDataDO

import java.util.Calendar

object NoopAntenatalCsi : AntenatalCareCsi {
    override fun getUserData(yuChanQi: Calendar?, date: Long, userId: Long): AntenatalCareUserDataDO? {
        return null
    }

    override fun syncData(context: Context?, needGetRemoteData: Boolean) {
    }

    /**
     * Returns DebugActivity because the declared return type does not allow null.
     */
    override fun getActivityClass(): Class<out Activity> = DebugActivity::class.java
}
