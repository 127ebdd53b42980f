/*
 * Compound view that inflates a wave layout and passes its active height, position and start/stop
 * calls to the WaveAnimation child found in that layout.
 */
package com.oblatia.yunyu.home.dratevio.module.head.wave

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.pregnancy.home.R

class WaveView : FrameLayout {
    /**
     * Each setter stores the value and pushes it straight to waveAnimation, which the constructor
     * assigns before any setter can run.
     */
    var waveActiveHeight = 0
        set(value) {
            field = value
            waveAnimation.setWaveActiveHeight(value)
        }
    var position: Int = 0
        set(value) {
            field = value
            waveAnimation.setPosition(value)
        }
    private val waveAnimation: WaveAnimation

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs) {
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.yunyu_home_wave, this, true)
        waveAnimation = findViewById(R.id.wave_anim)
        // The animation gets the hold_bg view as its holder right after inflation, before any
        // property is set.
        waveAnimation.setHolder(findViewById(R.id.hold_bg))
    }

    fun start() {
        waveAnimation.startWave()
    }

    fun stop() {
        waveAnimation.stopWave()
    }
}
