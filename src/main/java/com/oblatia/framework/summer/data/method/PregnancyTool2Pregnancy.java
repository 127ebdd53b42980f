/*
 * Gives callers access to the user, login, role-mode, period and navigation methods of a shared
 * PregnancyTool2PregnancyImp through integer signature ids. invoke handles the methods that return
 * values and invokeNoResult handles the void ones. Both cast parames by position and forward the
 * call, and both log an unmatched id under "summer" without throwing. invokeT has no cases and
 * only logs. setImpl swaps the instance that all later calls reach.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.PregnancyTool2PregnancyImp;
import com.oblatia.framework.summer.BaseMethod;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class PregnancyTool2Pregnancy extends BaseMethod {
    /**
     * Shared by every dispatch method. It is built eagerly and replaced only through setImpl.
     */
    private PregnancyTool2PregnancyImp impl = new PregnancyTool2PregnancyImp();

    @Override
    public Class getImplClass() {
        return PregnancyTool2PregnancyImp.class;
    }

    /**
     * Most entries take no arguments and ignore parames. Only getMockUserId reads parames[0] as a
     * Context and isInMenstrualTime reads it as a Long, so a Long passed as a Context, or the
     * reverse, fails at the cast. Every matched case returns directly, so the final return null is
     * reached only through default.
     */
    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            case 859984188:
                return impl.getUserId();
            case -237433538:
                return impl.isLogined();
            case 1811103919:
                return impl.getRoleMode();
            case 1116642407:
                return impl.getPeriodCircle();
            case -1142119573:
                return impl.getPeriodDuration();
            case -233573731:
                return impl.getBabyMothAge();
            case -1716967447:
                return impl.getBabyBirthday();
            case -2147329532:
                return impl.getNickName();
            case 985498812:
                return impl.getYuChanQi();
            case 1273946461:
                return impl.getMockUserId((android.content.Context) parames[0]);
            case -1986779094:
                return impl.getLastPeriodStartFormatCalendar();
            case -2112191267:
                return impl.isInMenstrualTime((java.lang.Long) parames[0]);
            case -586530437:
                return impl.getVirtualUserId();
            case -116955634:
                return impl.getCommentNotificationSet();
            case -993413434:
                return impl.getCommentNotificationStatus();
            case -724168444:
                return impl.getCommentNotificationTitle();
            case -165384787:
                return impl.isRelativeVer();
            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PregnancyTool2PregnancyImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    /**
     * Arguments are read strictly by position. For example, 1717052341 (jumpToFeadBack) expects
     * Context, Integer, String, while 180176155 (jumpToLogin) expects Context, Boolean. Passing
     * String before Integer for the first fails with ClassCastException at parames[1] before the
     * target is called.
     */
    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {
            case 5259654:
                impl.setRoleMode((java.lang.Integer) parames[0]);
                break;
            case 180176155:
                impl.jumpToLogin((android.content.Context) parames[0], (java.lang.Boolean) parames[1]);
                break;
            case 488008110:
                impl.postCurrentUserInfo((com.oblatia.sdk.common.http.HttpHelper) parames[0]);
                break;
            case -408812642:
                impl.setCommentNotificationSet((java.lang.Boolean) parames[0]);
                break;
            case -2045651006:
                impl.jumpToTopicWithFinishEvent((android.content.Context) parames[0], (java.lang.String) parames[1], (java.lang.Integer) parames[2]);
                break;
            case 1717052341:
                impl.jumpToFeadBack((android.content.Context) parames[0], (java.lang.Integer) parames[1], (java.lang.String) parames[2]);
                break;
            case 917459438:
                // CRModel comes from a separate SDK package, so a caller must pass that exact type
                // in parames[1].
                impl.handleADJump((android.content.Context) parames[0], (com.quavolix.crsdk.model.CRModel) parames[1], (java.lang.String) parames[2]);
                break;
            case 1751508613:
                impl.jumpToReminderActivity((android.content.Context) parames[0], (java.lang.Boolean) parames[1]);
                break;
            case 458057909:
                impl.jumpToRecordMenstrualActivity((android.content.Context) parames[0], (java.lang.Boolean) parames[1]);
                break;
            case 1815655421:
                impl.jumpToNicknameActivity((android.content.Context) parames[0]);
                break;
            case 954209448:
                impl.enterModeIamPregnantActivity((android.content.Context) parames[0], (java.lang.Integer) parames[1]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PregnancyTool2PregnancyImp$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    /**
     * No ids are matched here, so every call logs the requested name and returns null whatever T
     * is.
     */
    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PregnancyTool2PregnancyImp$" + invokClassAndMethodName + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    /**
     * An argument of any other type, including null, is ignored silently and the previous instance
     * stays in place.
     */
    @Override
    public void setImpl(Object obj) {
        if (obj instanceof PregnancyTool2PregnancyImp) {
            impl = (PregnancyTool2PregnancyImp) obj;
        }
    }

}
