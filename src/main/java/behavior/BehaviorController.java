/*
 * Keeps one lazily created BehaviorController for the process, built on the first getInstance
 * call, together with the key name for the last user id; the deprecated class does nothing else.
 */
package behavior;

/**
 * 用户行为分析控制器
 *
 *  @deprecated 用户行为分析已废弃
 */
@Deprecated
public class BehaviorController {
    private static final String TAG = "BehaviorController";
    private static BehaviorController Instance;
    /** 记录上一次进入APP的用户ID */
    public static final String LAST_USER_ID_KEY = "last_userid_for_behavior";

    public synchronized static BehaviorController getInstance() {
        if (Instance == null) {
            synchronized (BehaviorController.class) {
                if (Instance == null) {
                    Instance = new BehaviorController();
                }
            }
        }
        return Instance;
    }
}
