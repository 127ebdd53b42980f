/*
 * Singleton that configures and starts the push SDK and connects its callbacks to the message
 * module. init reads app credentials from a Bundle into a PushConfig and passes the SDK init call
 * through AspectjUtil.handleSDKInit, wrapped in an SdkInitClosure whose run ends in callSdkInit.
 * setupCallbacks registers an IPushCallback that stores the registration id, forwards pushed
 * messages to MessageController and turns socket intents into a processor run, then registers the
 * SDK's receiver.
 */
package com.oblatia.message.push;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.message.MessageController;
import com.oblatia.message.MessageEventController;
import com.oblatia.pushsdk.PushConfig;
import com.oblatia.pushsdk.PushManager;
import com.oblatia.pushsdk.callback.IPushCallback;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import app.FrameworkClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PushSdkWrapper {
    private static final String TAG = "PushWapper";
    /**
     * Describes the SDK init call site; the static initializer builds it once, so it exists before
     * any init call and is shared by every JoinPoint made there.
     */
    private static JoinPoint.StaticPart initJoinPoint;


    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory jpf = new Factory("PushWapper.java", PushSdkWrapper.class);
        initJoinPoint =
                jpf.makeSJP("method-call", jpf.makeMethodSig("21", "init",
                        "com.oblatia.pushsdk.PushSDK",
                        "com.oblatia.pushsdk.PushSDKInitParams",
                        "params", "", "void"), 46);
    }

    /**
     * Performs the real SDK init, reached from SdkInitClosure.run when the advice proceeds.
     */
    static final void callSdkInit(PushSdkWrapper wrapper, PushManager sdk, PushConfig param, JoinPoint joinPoint) {
        sdk.init(param);
    }

    private PushSdkWrapper() {
    }

    public static PushSdkWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first getInstance call, so class initialization creates
     * the instance lazily and only once.
     */
    static class SingletonHolder {
        static PushSdkWrapper INSTANCE = new PushSdkWrapper();
    }

    /**
     * Reads the serialized PushMsgModel from the socket_data extra and passes the callback type as
     * the pending type, so the processor's arrival analytics carry it.
     */
    private void handleSocketData(int type, Intent intent) {
        PushMsgModel msgModel = (PushMsgModel) intent.getSerializableExtra("socket_data");
        XiaomiMessageProcessor processor = new XiaomiMessageProcessor(AppContextHolder.getContext(), msgModel);
        processor.setPendingType(type);
        processor.handle();
    }


    public void init(Bundle bundle) {
        try {
            // A null bundle fails here and lands in the Exception catch, skipping init; the second
            // pair of values, read from differently named keys, becomes the alternate id and key.
            String xiaomiAppId = bundle.getString("xiaomi-appid");//小米AppId
            String xiaomiAppKey = bundle.getString("xiaomi-appkey");//小米appKey
            String defaultAppId = bundle.getString("oppo-appkey");
            String defaultAppKey = bundle.getString("oppo-appsecret");
            PushManager pushManager = PushManager.getInstance();
            PushConfig pushConfig = PushConfig.builder()
                    .setAppId(xiaomiAppId)
                    .setAppKey(xiaomiAppKey)
                    .setAlternateAppId(defaultAppId)
                    .setAlternateAppKey(defaultAppKey)
                    .build();
            // the init call is routed through the SDK-init aspect
            JoinPoint joinPoint = Factory.makeJP(initJoinPoint, this, pushManager, pushConfig);
            AspectjUtil util = AspectjUtil.aspectOf();
            // Order matters: SdkInitClosure.run casts index 0 to the wrapper, 1 to PushManager, 2
            // to PushConfig and 3 to JoinPoint.
            Object[] state = {this, pushManager, pushConfig, joinPoint};
            util.handleSDKInit(new SdkInitClosure(state).linkClosureAndJoinPoint(4112));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Exceptions are only printed above; any other Throwable, such as an Error, is
            // rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }

    public void setupCallbacks() {
        PushManager.getInstance().registerCallback(new IPushCallback() {

            @Override
            public void onRegIdReceived(String regId) {
                MessageEventController.getInstance().saveRegId(regId);

                long userId = FrameworkClient.getInstance().getUserId();
                // Only a positive user id triggers logout(userId, true); before a user id exists,
                // the registration id is only saved.
                if (userId <= 0) {
                    Logger2.debug(TAG, "此时还没有获取的用户ID,不进行设置别名");
                } else {
                    MessageController.getInstance().logout(userId, true);
                }
            }

            @Override
            public void onAliasSet(int result, String alias) {
            }

            @Override
            public void onMessageReceived(int type, PushMsgModel msgModel) {
                // Each pushed message is dispatched first, then reported.
                MessageController.getInstance().dispatchResult(msgModel);
                MessageController.getInstance().getMessageManager().reportPushMessage(msgModel);
            }


            @Override
            public void onIntentReceived(int type, Intent intent) {
                handleSocketData(type, intent);
            }
        });
        PushManager.getInstance().registerReceiver2();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
