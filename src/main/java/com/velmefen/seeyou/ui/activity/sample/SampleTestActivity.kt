/*
 * Test screen, reached through the /sample/test route, whose single button asks PremiumController
 * for the package SKUs and logs the id of each one returned.
 */
package com.velmefen.seeyou.ui.activity.sample

import android.os.Bundle
import android.view.View
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay.SubscribeSku
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumController
import logging.AppLogger

@ActivityProtocol("/sample/test")
open class SampleTestActivity : TorneViaActivity() {
    override fun getLayoutId(): Int {
        return R.layout.layout_sample_test
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.btn_test).setOnClickListener {
            // The callback's list is cast to List<SubscribeSku> before iterating, and an empty
            // list logs nothing.
            PremiumController.getPackageSkus { list ->
                (list as List<SubscribeSku>).forEach { sku ->
                    AppLogger.log("sku.test it=${sku.id}")
                }
            }
        }

    }
}
