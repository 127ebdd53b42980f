package framemonitor;

/**
 * 帧耗时的判定：1 为丢帧，0 为偏慢，-1 为正常
 */
public abstract class FrameConfig {

    public abstract int classify(long frameCostNanos);
}
