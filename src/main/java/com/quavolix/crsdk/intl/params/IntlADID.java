package com.quavolix.crsdk.intl.params;

/**
 * ID_DESC: 唯一标识码
 */
public class IntlADID {
    /**
     * 欢迎页(开屏)
     */
    public static final int WEILCOME = 1000;// 1000：欢迎页(开屏)
}
