/*
 * Gathers premium-related settings in one singleton: four integer codes, string tags grouped by
 * area, a version tag and a rights-page URL chosen by environment.
 */
package com.oblatia.premium

import app.AppContextHolder
import com.oblatia.framework.config.ConfigManager

object PremiumConfig2 {
    const val codeOne = 1
    const val codeTwo = 2
    const val codeThree = 3
    const val codeFour = 4

    // Rights home page; the test host is used when the app runs against the test environment
    var rightsUrl = run{
        // Runs once, when the object is first accessed, so the environment is checked only then;
        // because rightsUrl is a var, later code may still reassign it.
        val configManager = ConfigManager.getInstance(AppContextHolder.getContext())
        if(configManager.isTestEnvironment()){
            "https://test-www.rights-portal.example/rights/home.html"
        }else {
            "https://www.rights-portal.example/rights/home.html"
        }
    }

    const val versionTag = "quavolix1.5-1"

    /**
     * These const strings are inlined into callers at compile time, so changing one needs its
     * callers rebuilt.
     */
    const val tagGeneral = "general"

    const val tagInsights = "insights"
    const val tagDailyInsights = "daily_insights"
    const val tagPeriodReport = "period_report"
    const val tagTodayGuidance = "today_guidance"
    const val tagReportToDoctor = "report_to_doctor"

    const val tagAiChat = "ai_chat"
    const val tagNewUser = "new_user"

    const val tagHomepageAuto = "homepage_auto"
    const val tagHomepageModule = "homepage_module"
    const val tagMeTabPremium = "me_tab_premium"

    const val tagTodayBanner = "today_banner"
    const val tagWidgets = "widgets"

    const val tagGoldenFertile = "golden_fertile"
    const val tagDiaryAnalysis = "diary_analysis"
}
