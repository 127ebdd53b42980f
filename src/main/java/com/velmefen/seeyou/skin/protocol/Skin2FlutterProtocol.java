package com.velmefen.seeyou.skin.protocol;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * The skin market's calls back to the Flutter side, answering Flutter2SkinProtocolStub.
 */
@ProtocolShadow("Skin2FlutterMarket")
public interface Skin2FlutterProtocol {

    void notifyUnzipApkFinished(boolean success);

    void notifyApplySkinFinished(boolean isNeedDownSkinContent);
}
