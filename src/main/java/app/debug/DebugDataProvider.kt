/*
 * Supplies mock data for the Dratevio home tab, a baby list and the baby home tools, built from
 * values in DratevioDebugSettings.debugConfig. Each area has an on/off flag that is read once when
 * the object initializes and exposed through an is...Debug function. Home data arrives
 * asynchronously: requestDratevioHome schedules buildMockResult on the main looper, which randomly
 * posts either an error or a result built from config values and random multipliers. The baby list
 * and tools are built synchronously from numbered config keys.
 */
package app.debug

import android.os.Handler
import android.os.Looper
import com.quavolix.calendar.model.BabyModel
import com.oblatia.common.utils.formatString
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.yunyu.home.baby.BabyHomeRequestParams
import com.oblatia.yunyu.home.baby.module.BabyModules
import com.oblatia.yunyu.home.baby.module.Tool
import com.oblatia.yunyu.home.baby.module.ToolsData
import com.oblatia.yunyu.home.dratevio.SBorn
import com.oblatia.yunyu.home.dratevio.SDailyChanges
import com.oblatia.yunyu.home.dratevio.SDailyChangesData
import com.oblatia.yunyu.home.dratevio.DratevioHomeParams
import com.oblatia.yunyu.home.dratevio.DratevioHomeResult
import home.today.WeekCalculator
import netcallback.NetResultCallback
import kotlin.random.Random

object DebugDataProvider {
    /** Callers reach the object as DebugDataProvider.instance. */
    @JvmField
    val instance = this


    /**
     * Returns a value from 0 up to int minus one, using a new Random seeded with the current time
     * in milliseconds plus an int drawn from another time-seeded Random.
     */
    private fun randomInt(int: Int): Int {
        return Random(System.currentTimeMillis() + Random(System.currentTimeMillis()).nextInt())
            .nextInt(int)
    }

    /*-----------------------孕期Tab start----------------------*/
    private val debugPrefs = DratevioDebugSettings.debugConfig

    private fun buildMockResult(
        callback: NetResultCallback<DratevioHomeResult>,
        params: DratevioHomeParams
    ) {
        // About one call in six posts error -1 instead of data.
        if (randomInt(6) == 1) {
            callback.postError(-1, "Debug error")
        } else {
            // One time in three the weight comes from config; otherwise it is the date times 0, 1
            // or 2, so date 10 with a draw of 2 gives 20f.
            val weight =
                if (randomInt(3) == 1) debugPrefs.getFloat("dratevio_home_weight") else params.date.toFloat() * randomInt(
                    3
                )
            // The multiplier here runs from 3 to 7, so date 10 gives 30f to 70f.
            val height =
                if (randomInt(3) == 1) debugPrefs.getFloat("dratevio_home_height") else params.date.toFloat() * (randomInt(
                    5
                ) + 3)
            // Suffix 1 or 2 picks one of two configured texts.
            val motherChange =
                debugPrefs.getRawValue("dratevio_home_mother_change" + (randomInt(2) + 1))
            val babyChange = debugPrefs.getRawValue("dratevio_home_baby_change" + (randomInt(2) + 1))
            val bellyUrl = debugPrefs.getRawValue("dratevio_home_belly_url")
            val url = bellyUrl?.let {
                // A %d in the belly URL is filled with the week of params.date, and a missing URL
                // stays null.
                if (it.contains("%d")) formatString(it,
                    WeekCalculator.weekOfDate(params.date)
                ) else it
            }
            val changeData = SDailyChangesData(babyChange, motherChange, weight, height, url)
            val dailyChanges = SDailyChanges(changeData)
            val sBorn =
                if (debugPrefs.getBool("dratevio_home_born")) SBorn(null) else null
            val result = DratevioHomeResult(dailyChanges, sBorn)
            callback.postSuccess(result)
        }
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 孕期Tab的调试数据开关
     */
    private val dratevioHomeDebug: Boolean = debugPrefs.getBool("dratevio_home_data_debug")

    /**
     * 获取孕期Tab的Debug数据
     */
    fun requestDratevioHome(params: DratevioHomeParams, callback: NetResultCallback<DratevioHomeResult>) {
        // The delay defaults to 500 ms, and config is read when the mock is built after it.
        val delay = debugPrefs.getInt("dratevio_home_data_delay", 500).toLong()
        mainHandler.postDelayed({ buildMockResult(callback, params) }, delay)
    }

    fun isDratevioHomeDebug() = dratevioHomeDebug

    /*-----------------------孕期Tab end------------------------*/

    /*-----------------------宝宝列表 start----------------------*/
    /**
     * 宝宝列表的调试数据开关
     */
    private val babyListDebug: Boolean = debugPrefs.getBool("baby_list_data_debug")

    /**
     * 获取宝宝列表的调试数据
     */
    fun getBabyList(): List<BabyModel> {
        val count = debugPrefs.getInt("baby_count")
        val list = mutableListOf<BabyModel>()
        // A count of zero or less gives an empty list.
        for (i in 1..count) {
            val baby = BabyModel()
            baby.babyVirtualId = i.toLong()
            // Uses the index i as the default when no id is configured.
            baby.babyId = debugPrefs.getInt("baby_id$i", i).toLong()
            baby.nickname = debugPrefs.getRawValue("baby_name$i")
            baby.avatar = debugPrefs.getRawValue("baby_avatar$i")
            baby.gender = debugPrefs.getInt("baby_gender$i")
            baby.birthdayStr = debugPrefs.getRawValue("baby_birthday$i")
            list.add(baby)
        }
        return list
    }

    fun isBabyListDebug() = babyListDebug
    /*-----------------------宝宝列表 end-------------------*/

    /*-----------------------育儿Tab start-----------------------*/
    /**
     * 育儿Tab的调试数据开关
     */
    private val babyHomeDebug: Boolean = debugPrefs.getBool("baby_home_data_debug")

    /**
     * 获取育儿Tab的调试数据
     */
    fun getToolsData(params: BabyHomeRequestParams): ToolsData {
        val module = BabyModules.TOOLS.newData()
        val tools = mutableListOf<Tool>()
        val count = debugPrefs.getInt("baby_home_tool_count")
        for (i in 1..count) {
            // Only the names vary, and each tool shares one food icon.
            tools.add(Tool(debugPrefs.getRawValue("baby_home_tool_name$i"), R.drawable.icon_home_tools_food))
        }
        module.tools = tools
        return module
    }

    fun isBabyHomeDebug() = babyHomeDebug
    /*-----------------------育儿Tab end-------------------------*/
}
