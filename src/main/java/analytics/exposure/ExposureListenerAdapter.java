/*
 * Adapts the older ExposureListener callbacks to overridable methods with other names:
 * onInterpectExposure forwards to shouldInterceptExposure and onExposureCompelete to
 * onExposureCompleted. A subclass overrides only the hooks it needs; by default nothing is
 * intercepted and completion does nothing.
 */
package analytics.exposure;

import com.quavolix.wukong.analytics.entity.BiEntity;

public abstract class ExposureListenerAdapter implements ExposureListener {

    /**
     * 是否拦截此次曝光
     * @param url
     * @return true 拦截此次曝光
     *          false 允许此次曝光继续
     */
    public boolean shouldInterceptExposure(String url, BiEntity entity) {
        return false;
    }

    /**
     * 曝光事件回调
     */
    public void onExposureEvent(String source, BiEntity entity){

    }

    /**
     * 曝光完成回调
     * @param isLast true 是最后一次
     *              false 不是最后一次
     */
    public void onExposureCompleted(boolean isLast, String url, BiEntity entity){

    }

    @Override
    public boolean onInterpectExposure(String url, BiEntity entity) {
        return shouldInterceptExposure(url, entity);
    }

    @Override
    public void onExposureCompelete(boolean isLast, String url, BiEntity entity) {
        onExposureCompleted(isLast, url, entity);
    }
}
