/*
 * Holds one fixed image URL as a shared constant.
 */
package com.oblatia.message.util;

public class ImageConstants {
    public static final String imageUrl = "http://sc.images.example/original//data/5836b91332e85_114_114.png";
}
