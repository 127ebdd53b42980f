/*
 * Builds PendingIntents that open SeeyouActivity from a widget, each one set to jump home and
 * tagged with widget extras (type, baby id, record id, baby name) by one shared helper.
 * createPendingIntent always sends zero ids and an empty name. createBabyPendingIntent sends the
 * real values only when isVip is true.
 */
package com.oblatia.appwidget.common

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    companion object PendingIntentFactory {
        fun createPendingIntent(
            context: Context,
            publicType: String,
            requestCode: Int,
            isOutPeriodCircle: Boolean = false,
        ): PendingIntent {
            // NEW_TASK is needed because the launch comes from outside an activity, and CLEAR_TOP
            // finishes any activities above an existing SeeyouActivity in its task.
            val appIntent = Intent(context, SeeyouActivity::class.java).apply {
                putExtra("bJumpHome", true)
                putExtra("isOutPeriodCircle", isOutPeriodCircle)
                addWidgetExtras(this, publicType, 0L, 0L, "")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // PendingIntent matching ignores extras, so each target needs its own requestCode;
            // with FLAG_UPDATE_CURRENT a repeated code replaces the extras of the earlier intent.
            // Android 12 (API 31) and above require a mutability flag, hence FLAG_IMMUTABLE there.
            return PendingIntent.getActivity(
                context,
                requestCode,
                appIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }

        /**
         *
         * @param publicType String
         * @param babyId Long
         * @param recordId Long
         * @param nickName String
         * @param isVip Boolean
         * @param requestCode Int
         * @return PendingIntent
         */
        fun createBabyPendingIntent(
            context: Context,
            publicType: String,
            babyId: Long = 0L,
            recordId: Long = 0L,
            nickName: String = "",
            isVip: Boolean = false,
            requestCode: Int
        ): PendingIntent {
            val appIntent = Intent(context, SeeyouActivity::class.java).apply {
                putExtra("bJumpHome", true)
                // Non-VIP callers get 0L, 0L and an empty name whatever ids they pass.
                if (isVip) addWidgetExtras(this, publicType, babyId, recordId, nickName)
                else addWidgetExtras(this, publicType, 0L, 0L, "")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            return PendingIntent.getActivity(
                context,
                requestCode,
                appIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        }

        private fun addWidgetExtras(
            mainAppIntent: Intent,
            publicType: String,
            babyId: Long,
            recordId: Long,
            nickName: String
        ) {
            mainAppIntent.putExtra("app_widget_type", publicType)
            mainAppIntent.putExtra("baby_id", babyId)
            mainAppIntent.putExtra("record_id", recordId)
            mainAppIntent.putExtra("baby_name", nickName)
        }
    }
}
