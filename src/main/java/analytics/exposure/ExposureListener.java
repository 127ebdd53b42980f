package analytics.exposure;

import com.quavolix.wukong.analytics.entity.BiEntity;

/**
 * 曝光回调处理
 *
 */
@Deprecated
public interface ExposureListener {

    /**
     * 是否拦截此次曝光
     * @param url
     * @return true 拦截此次曝光
     *          false 允许此次曝光继续
     */
    boolean onInterpectExposure(String url, BiEntity entity);


    /**
     * 曝光完成回调
     * @param isLast true 是最后一次
     *              false 不是最后一次
     */
    void onExposureCompelete(boolean isLast, String url, BiEntity entity);

}
