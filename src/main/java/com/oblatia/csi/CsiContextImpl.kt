package com.oblatia.csi

import androidx.annotation.Keep
import app.AppContextHolder
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.yunyuhome.CsiContext
import com.quavolix.calendar.model.BabyModel
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub

/**
 * The host's csi context, loaded by name by DefaultCsiContextHolder and GongSuoCsiManager: the
 * account's ids, the life stage (the identify mode: 0 normal, 1 pregnant, 2 preparing, 3 mother),
 * the selected baby and the debug switch, each read live.
 */
@Keep
class CsiContextImpl : CsiContext {

    override fun getUserId(): Long = BizHelper.getInstance().userId

    override fun getRealUserId(): Long = BizHelper.getInstance().realUserId

    override fun getVirtualUserId(): Long = BizHelper.getInstance().virtualUserId

    override fun getMode(): Int =
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).identifyModelValue

    override fun getSelectBabyModel(): BabyModel? =
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).selectBabyModel

    override fun isDebug(): Boolean = ConfigManager.getInstance(AppContextHolder.getContext()).isDebug
}
