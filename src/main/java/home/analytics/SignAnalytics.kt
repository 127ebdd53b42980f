/*
 * Records sign-in analytics: a click event that depends on the sign view being shown, and an
 * exposure registration that binds the view to its host fragment.
 */
package home.analytics

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.velmefen.seeyou.util_seeyou.EventsUtils2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

/**
 *描述：签到打点
 */
object SignAnalytics {
    @JvmStatic
    fun trackSignClick(signView: View?, context: Context) {
        // A null view, or one that is invisible or gone, records nothing; only a VISIBLE view
        // sends the click event.
        if (signView == null) {
            return
        }
        val signVisibility = signView.visibility
        if (signVisibility == View.VISIBLE) {
            EventsUtils2.getInstance().recordEventField(
                context,
                "home-qdcx",
                -334,
                null
            )

        }
    }

    /**
     * 签到打点
     */
    @JvmStatic
    fun trackSignExposure(signView: View?, host: Fragment?) {
        // Builds an exposure entity tied to the host fragment and registers the view with the
        // analytics agent.
        AnalyticsAgent.trackViewDeprecated(
            signView,
            ExposureEntityBuilder.newBuilder()
                .setFragment(host)
                .setEventName("news_home_sign_0") //home-sign
                .build()
        )
    }
}
