package dynamic;

/**
 * 个人信息的接口
 */
public interface PersonPageCallback {


    /**
     * 当前的user_id
     */
    long getPersonUserId();

    /**
     * 是否是朋友
     */
    boolean isFriend();

    /**
     * 是否走fragment的返回事件
     */
    boolean personFragmentReturn();
}
