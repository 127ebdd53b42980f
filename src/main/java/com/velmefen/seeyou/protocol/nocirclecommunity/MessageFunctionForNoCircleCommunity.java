package com.velmefen.seeyou.protocol.nocirclecommunity;

import com.oblatia.framework.summer.Protocol;

/**
 * 这个文件定义 Message 需要的 调用 别人方法的协议类文件
 */
@Protocol("MessageFunctionForNoCircleCommunity")
public class MessageFunctionForNoCircleCommunity {
}
