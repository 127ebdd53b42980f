package com.oblatia.framework.share.sdk;

/**
 * Options of one share that are not its content.
 */
public class ShareContentParams {
}
