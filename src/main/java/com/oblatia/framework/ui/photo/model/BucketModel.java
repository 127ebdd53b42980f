/*
 * Plain serializable holder with public fields and no behaviour; callers fill and read it
 * directly.
 */
package com.oblatia.framework.ui.photo.model;

/**
 * 一个相册：Id、名称、图片数与封面图地址。
 */
public class BucketModel implements java.io.Serializable {
    public long Id;
    public String Name;
    public int PhotoCount;
    public String Cover;
}
