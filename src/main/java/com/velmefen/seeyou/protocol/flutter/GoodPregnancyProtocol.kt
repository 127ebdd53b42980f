package com.velmefen.seeyou.protocol.flutter

import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.MethodParam
import com.oblatia.dilutions.annotations.MethodProtocol

class GoodPregnancyProtocol {


    @MethodProtocol("/tools/getClassDetailBtnStr")
    fun doGetClassDetailBtnStr(@MethodParam("is_finish") isFinish: Boolean, @MethodParam("parenting_day") parenting_day: Int, @MethodParam("callback") callback: Any) {
    }

    @MethodProtocol("/tools/postClassDetailBtn")
    fun doPostClassDetailBtn(@MethodParam("parenting_day") parenting_day: Int) {

    }

    @MethodProtocol("/tools/goodPregnancy")
    fun doStartGoodPregnancy(@MethodParam("uri-call-param") params: String) {
        // Both module_route and route are goodPregnancy, so the Flutter host at /quavolix/flutter
        // under the oblatia scheme opens that page.
        val map = mapOf("module_route" to "goodPregnancy", "route" to "goodPregnancy")
        Router.getInstance().open("oblatia", "/quavolix/flutter", map)
    }


}
