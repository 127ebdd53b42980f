/*
 * Creates intents limited to this app's package, a new-task intent for the debug screen, and
 * PendingIntent flags adjusted to the SDK level.
 */
package intents

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.oblatia.yunyuhome.DebugActivity
import com.oblatia.framework.base.FrameworkApplication

object IntentFactory{
    @JvmStatic
    fun createPackageIntent(): Intent {
        val intent = Intent()
        // Setting the package limits resolution to components inside this app.
        intent.`package` = FrameworkApplication.getContext().packageName
        return intent
    }

    @JvmStatic
    fun createActionIntent(action: String): Intent {
        val intent = Intent(action)
        intent.`package` = FrameworkApplication.getContext().packageName
        return intent
    }

    @JvmStatic
    fun withImmutableFlag(flag: Int): Int {
        // From API 31 (S), PendingIntents must declare mutability, so FLAG_UPDATE_CURRENT becomes
        // FLAG_UPDATE_CURRENT|FLAG_IMMUTABLE there; older versions get the flag back unchanged.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag or PendingIntent.FLAG_IMMUTABLE
        } else {
            flag
        }
    }

    @JvmStatic
    fun createDebugIntent(): Intent {
        val intent = Intent(FrameworkApplication.getContext(), DebugActivity::class.java)
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
