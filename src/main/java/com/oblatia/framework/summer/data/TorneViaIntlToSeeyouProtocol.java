package com.oblatia.framework.summer.data;

/**
 * Names TorneViaIntlToSeeyou in this package, so keep the two in step when renaming.
 */
public class TorneViaIntlToSeeyouProtocol {
    public static String value="TorneViaIntlToSeeyou";
}
