/*
 * Exposes, under SeeyouToAccount, host calls for an account module: feedback and identity screens,
 * reading and setting the identity mode, the toast decision for an HTTP result, and going back to
 * the main activity. The mode is read from the calendar cycle manager but written through
 * CalendarRouterMainStub, which is resolved from the default ProtocolInterpreter. So the read and
 * the write take different paths.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.SeeyouLauncher;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.identify.IDentifyActivity;
import com.velmefen.seeyou.ui.activity.my.feedback.FeedBackWebViewActivity;
import com.velmefen.seeyou.ui.application.http_interceptor.HttpNoToastCodeUtil;
import com.quavolix.calendar.controller.CalendarDataProvider;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.HttpResult;
import api.endpoints.ApiEndpoint;

@Protocol("SeeyouToAccount")
public class SeeyouToAccountStubImpl {

    public void toFeedBackWebViewActivity(Context context) {
        // Opens the guide-help URL with a title from DynamicLangController. The five booleans are
        // positional, so their order must match enterActivity's signature.
        FeedBackWebViewActivity.enterActivity(context, ApiEndpoint.guideHelp.getUrl(), DynamicLangController.getPluginString(R.string.app_SeeyouToAccountStubImpl_string_1), false, true, false, true, false);
    }

    /**
     * 当前身份模式
     */
    public int getIdentifyModelValue() {
        return CalendarDataProvider.getInstance().getCycleManager().getMode();
    }

    public void setIdentifyModelValue(int identifyModelValue) {
        // Writes through the calendar router stub, passing 10000 along with the mode, rather than
        // through the cycle manager that getIdentifyModelValue reads.
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(identifyModelValue, 10000);
    }

    public boolean isShowToast(HttpResult result) {
        // A toast is shown only when neither the V2 skip rule nor the older skip rule matches
        // result. A match on either one suppresses it.
        return !HttpNoToastCodeUtil.getInstance().shouldSkipV2Toast(result)
                && !HttpNoToastCodeUtil.getInstance().shouldSkipToast(result);
    }

    public void toIDentifyActivity(Context context, boolean bJumpHome) {
        IDentifyActivity.enterActivity(context,bJumpHome);
    }

    /**
     * 是否需要上传bi伴随obd:Record_Issue事件
     */
    public boolean needUploadBaobaojiDBWhenFeedbackRecordIssue() {
        return false;
    }

    public String decrypt(String encryeptStr) {
        return encryeptStr;
    }

    public void backToMainActivity(Context context) {
        SeeyouLauncher.startSeeyouActivity(context);
    }

}
