package com.oblatia.framework.ui.minitool.event;

/**
 * 小工具里领养了宠物；收到的页面刷新宠物名称。
 */
public class MiniToolPetAdoptEvent {
}
