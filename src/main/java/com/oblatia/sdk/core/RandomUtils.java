package com.oblatia.sdk.core;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** 0 (含) 到 bound (不含) 之间的随机数 */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** 0 到 max 之间的随机数，含 max */
    public static int getRandom(int max) {
        return RANDOM.nextInt(max + 1);
    }
}
