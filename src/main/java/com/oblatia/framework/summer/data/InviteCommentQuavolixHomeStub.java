/*
 * Holds a fully qualified class name ending in this class's own simple name.
 */
package com.oblatia.framework.summer.data;

public class InviteCommentQuavolixHomeStub   {
    public static String value="com.velmefen.seeyou.protocol.InviteCommentQuavolixHomeStub";
}
