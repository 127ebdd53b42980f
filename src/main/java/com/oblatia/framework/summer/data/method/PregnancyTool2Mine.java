/*
 * Routes calls, each identified by an integer signature id, to one shared PregnancyTool2MineImpl
 * instance that handles fetal-movement and antenatal-care reminders. A caller uses invoke when it
 * needs a return value, invokeNoResult for void methods, and invokeT for the generic path. Each
 * method switches on methodSignatureId, casts the loose parames array by position to the target's
 * argument types, and forwards the call. An unmatched id is logged under the tag "summer" and is
 * not thrown. setImpl can replace the instance that every later call uses.
 */
package com.oblatia.framework.summer.data.method;

import android.util.Log;

import com.velmefen.seeyou.protocol.PregnancyTool2MineImpl;
import com.oblatia.framework.summer.BaseMethod;

/**
 * <p/>
 * Protocol实现类 代理调用
 */

public class PregnancyTool2Mine extends BaseMethod {
    /**
     * Created eagerly so dispatch works before any setImpl; all three dispatch methods read this
     * field and only setImpl replaces it.
     */
    private PregnancyTool2MineImpl impl = new PregnancyTool2MineImpl();

    @Override
    public Class getImplClass() {
        return PregnancyTool2MineImpl.class;
    }

    /**
     * parames must hold at least as many elements as the selected method takes, each of the cast
     * type, or the index or cast throws before the target runs. A null result can mean either an
     * unmatched id or a null returned by the target itself.
     */
    @Override
    public Object invoke(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        switch (methodSignatureId) {

            case 225263787:
                return impl.getNearTaidongRemindTime((android.content.Context) parames[0]);
            case -1169029708:
                return impl.isOpenCourseRemind();
            case 806299665:
                return impl.isOpenTaidongRemind();
            case 822171:
                return impl.isAlreadyCloseTaidongRemind();

            default:
                invokClassAndMethodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PregnancyTool2MineImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
        return null;
    }

    @Override
    public void invokeNoResult(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        // The three Context/Long/Long entries differ only by id, so 1208265070 reaches
        // addOrUpdateAntenatalCareRemind and -1887017574 reaches addAntenatalCareRemind with the
        // same argument list; updateAntenatalCareRemind also needs a List in parames[3].
        switch (methodSignatureId) {
            case 1601856228:
                impl.closeOrOpenTaidongRemind((java.lang.Boolean) parames[0]);
                break;
            case -1613134877:
                impl.closeOrOpenAntenatalCareRemind((java.lang.Boolean) parames[0]);
                break;
            case 1208265070:
                impl.addOrUpdateAntenatalCareRemind((android.content.Context) parames[0], (java.lang.Long) parames[1], (java.lang.Long) parames[2]);
                break;
            case -1887017574:
                impl.addAntenatalCareRemind((android.content.Context) parames[0], (java.lang.Long) parames[1], (java.lang.Long) parames[2]);
                break;
            case -1340069933:
                impl.updateAntenatalCareRemind((android.content.Context) parames[0], (java.lang.Long) parames[1], (java.lang.Long) parames[2], (java.util.List) parames[3]);
                break;
            case -1457769394:
                impl.enterTaidongActivity((android.content.Context) parames[0]);
                break;
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PregnancyTool2MineImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        }
    }

    /**
     * Matches no ids at all, so every call logs and returns null.
     */
    @Override
    public <T> T invokeT(String invokClassAndMethodName, int methodSignatureId, Object... parames) {
        invokClassAndMethodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.PregnancyTool2MineImpl$" + invokClassAndMethodName +"\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public void setImpl(Object obj) {
        if (obj instanceof PregnancyTool2MineImpl) {
            impl = (PregnancyTool2MineImpl) obj;
        }
    }

}
