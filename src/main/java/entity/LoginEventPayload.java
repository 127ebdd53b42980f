package entity;

/**
 * 登录事件的载荷，随 EventHolder 发出
 */
public class LoginEventPayload {
}
