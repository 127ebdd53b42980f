package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * What a diagnosis card controller works with: the host screen, the card's root view, the titles
 * of the card already reported as shown, and where the card's data and AB switches come from.
 */
class DiagnosisVMConfig(
    val activity: Activity?,
    val fragment: Fragment?,
    val rootView: View,
    val exposuredList: ArrayList<ExposuredModel> = arrayListOf(),
    val abTestData: DiagnosisAbTestData? = null,
)
