/*
 * Hosts the collection page: sets the title bar text, then puts a CollectFragment into the frame
 * layout as soon as the activity is created.
 */
package com.oblatia.community.ui.collection

import android.os.Bundle
import com.oblatia.community.R
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.activity.TorneViaActivity

@ActivityProtocol("/global/collect")
class CollectionActivity : TorneViaActivity() {

    override fun getLayoutId(): Int {
        return R.layout.community_activity_collection
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.community_collection_title))
        addCollectFragment()
    }

    private fun addCollectFragment() {
        // The fragment gets no arguments, so is_personal reads false and it runs in
        // collection-page mode; the transaction runs at once and tolerates state loss.
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, CollectFragment())
                .commitNowAllowingStateLoss()
    }
}
