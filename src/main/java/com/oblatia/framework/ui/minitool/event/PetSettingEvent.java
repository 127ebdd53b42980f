package com.oblatia.framework.ui.minitool.event;

/**
 * 宠物设置有改动；收到的页面刷新标题。
 */
public class PetSettingEvent {
}
