/*
 * Attaches a listener to an exposure entity builder and then hands the view and the built entity
 * to the analytics agent. The listener sends interception checks to a function supplied by the
 * caller and sends completion results to a consumer. By default nothing is intercepted and
 * completion only logs the view.
 */
package com.melnerix.exposures

import android.view.View
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.sdk.core.Logger2
import com.melnerix.ifunctions.IConsumer
import com.melnerix.ifunctions.IFunction
import analytics.exposure.ExposureListenerAdapter

fun exposeView(
        view: View?,
        builder: ExposureEntityBuilder,
        function: IFunction<Pair<String, BiEntity?>, Boolean> = IFunction { false },
        consumer: IConsumer<Triple<Boolean, String, BiEntity>> = IConsumer { triple ->
            Logger2.i("ExposuresKt", "onExposureView = $view ")
        }
) {
    builder.setExposureListener(object : ExposureListenerAdapter() {

        // Per-event callbacks are ignored; only interception and completion reach the caller.
        override fun onExposureEvent(eventname: String?, entity: BiEntity?) = Unit

        // Name and entity are packed into a Pair for the one-argument IFunction, and its Boolean
        // is returned unchanged.
        override fun shouldInterceptExposure(eventname: String, entity: BiEntity) =
                function.apply(Pair(eventname, entity))

        override fun onExposureCompleted(
                isSuccessExposure: Boolean, eventName: String, entity: BiEntity
        ) = consumer.accept(Triple(isSuccessExposure, eventName, entity))
    })
    AnalyticsAgent.trackClick(view, builder.build())
}
