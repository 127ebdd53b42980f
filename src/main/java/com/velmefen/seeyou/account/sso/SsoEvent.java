package com.velmefen.seeyou.account.sso;

/**
 * 未检测到sim卡运营商时发送的事件
 */
public class SsoEvent {
}
