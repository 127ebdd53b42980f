package com.oblatia.app.common.imanager;

/**
 * 会话信息<br>
 * 通过此接口，你可以获取到用户的基础信息
 */
public interface SessionInfo<T extends entity.LoginEventPayload> {
    /**
     * 获取用户ID
     */
    long getUserId();

    /**
     * 获取登录用户的密令
     */
    String getAccessToken();

    /**
     * 获取登录用户的手机号码
     */
    String getPhone();

    /**
     * 获取当前用户的昵称
     */
    String getNickname();

    /**
     * 获取当前用户的角色
     */
    int getRole();

    /**
     * 当前是否是登录用户会话
     */
    boolean isLoggedIn();

    /**
     * 获取用户的头像URL
     */
    String getAvatarUrl();

    /**
     * 设置用户ID
     */
    void setUserId(long userId);


    String getAddress();

    String getRegion();

    /**
     * 获取此项的下标
     *
     * @param item 选项
     * @return 选项下标
     */
    int indexOfItem(T item);

    /**
     * @param item  选项
     * @param index 目标下标
     */
    int findPosition(T item, int index);

    /**
     * 注销
     */
    void logout();

    /**
     * 获取当前选项
     *
     * @return 当前选项
     */
    T getCurrentItem();
}
