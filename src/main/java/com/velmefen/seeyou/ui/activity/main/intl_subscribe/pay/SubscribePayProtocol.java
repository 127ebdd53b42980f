/*
 * Exposes the subscription purchase flow as the method protocol "/subscribe/pay", whose annotated
 * string parameters are supplied by name. It picks a context, builds a SubscribePayController, and
 * hands it the source, info and subject ids wrapped in SubscribePayBi.From, together with the
 * package code, display key and success URI.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe.pay;

import android.content.Context;

import androidx.annotation.Keep;

import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;

@Keep
public class SubscribePayProtocol {

    @MethodProtocol("/subscribe/pay")
    public static void paySubscribe(@MethodParam("from_source_id") String fromSource, @MethodParam("info_id") String infoId, @MethodParam("subject_id") String subjectId,
                                    @MethodParam("package_code") String packageCode,@MethodParam("display_key")String displayKey,@MethodParam("pay_success_uri")String paySuccessUri) {
        Context context = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();

        // Falls back to the application context when the activity watcher reports no current
        // activity.
        if (context == null) {
            context = FrameworkApplication.getContext();
        }

        SubscribePayController controller = new SubscribePayController(context);
        controller.paySubscribe(new SubscribePayBi.From(fromSource, infoId, subjectId), packageCode,displayKey,paySuccessUri);
    }
}
