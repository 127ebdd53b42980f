/*
 * Native side of the Flutter2SkinMarket protocol. Flutter sends a skin description as JSON, which
 * is parsed into a SkinModel and applied through SkinManager. The outcome goes back to Flutter
 * through a Skin2FlutterProtocol proxy from ProtocolInterpreter. The other methods forward image
 * preparation and unzip-handler start and stop to the same SkinManager singleton. They also save
 * or read a cached boutique skin object under a key built from a fixed prefix plus a per-context
 * suffix.
 */
package com.velmefen.seeyou.skin.protocol;

import android.app.Activity;
import android.util.Log;

import com.velmefen.seeyou.skin.manager.SkinCacheHelper;
import app.AppContextHolder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.StringUtil;

import org.json.JSONObject;

@Protocol("Flutter2SkinMarket")
public class Flutter2SkinProtocolStub {

    private static final String TAG = "Flutter2SkinProtocol";
    /**
     * 精品flutter皮肤缓存文件前缀
     */
    public static final String BOUTIQUE_FLUTTER_SKIN_FILE = "boutique_flutter_skin_file";


    public void doApplySkinFromFlutter(String requestJson, Activity activity) {
        // An empty request is answered with notifyUnzipApkFinished(false), not
        // notifyApplySkinFinished. Flutter therefore gets a different callback on this path than
        // on a parse failure.
        if (StringUtil.isEmpty(requestJson)) {
            LogUtils.debug(TAG,"flutter换肤测试，requestJson is null");
            ProtocolInterpreter.getDefault().create(Skin2FlutterProtocol.class).notifyUnzipApkFinished(false);
            return;
        }
        Log.d(TAG,"flutter换肤测试，requestJson:"+requestJson);
        try {
            JSONObject jsonObject = new JSONObject(requestJson);
            SkinModel skinModel = new SkinModel(jsonObject, 1);
            SkinManager.getInstance().applySkin(skinModel, activity, new SkinManager.SkinCallback() {
                @Override
                public void onCall(boolean isSuccess, boolean isNeedDownSkinContent) {
                    // Only isNeedDownSkinContent is passed back to Flutter; isSuccess is not
                    // forwarded.
                    ProtocolInterpreter.getDefault().create(Skin2FlutterProtocol.class).notifyApplySkinFinished(isNeedDownSkinContent);
                }
            });
        } catch (Exception e) {
            // If JSON parsing or applySkin throws, Flutter is told false and the exception goes no
            // further.
            ProtocolInterpreter.getDefault().create(Skin2FlutterProtocol.class).notifyApplySkinFinished(false);
        }
    }

    public boolean prepareFlutterSkinImages() {
        return SkinManager.getInstance().prepareFlutterSkinImages();
    }

    public void startUnzipHander() {
        SkinManager.getInstance().startUnzipHandler();
    }

    public void stopUnzipHandler() {
        SkinManager.getInstance().stopUnzipHandler();
    }

    public void saveToSkinCache(String object) {
        CacheUtils.saveObject(AppContextHolder.getContext(), object, BOUTIQUE_FLUTTER_SKIN_FILE + SkinCacheHelper.getInstance().getCacheSuffix(AppContextHolder.getContext()));
    }

    public Object readFromSkinCache() {
        // Returns whatever CacheUtils reads for the same key, as a plain Object that callers must
        // cast.
        return CacheUtils.readObject(AppContextHolder.getContext(), BOUTIQUE_FLUTTER_SKIN_FILE + SkinCacheHelper.getInstance().getCacheSuffix(AppContextHolder.getContext()));
    }

}
