/*
 * Single-bit constants, each a distinct power of two, so they can be OR'd together.
 */
package com.oblatia.monitor.common;

public interface FrameFlags {
    int FLAG_1 = 0x01;
    int FLAG_2 = 0x02;
    int FLAG_4 = 0x04;
    int FLAG_8 = 0x08;
}
