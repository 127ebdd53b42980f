/*
 * Blends two packed ARGB colours by splitting each into four 8-bit channels, moving each channel
 * the same fraction of the way from start to end, and packing the four results back in the same
 * bit order.
 */
package color;

/**
 * Blends two ARGB colours channel by channel.
 */
public class ColorEvaluator {

    /**
     * fraction 0 gives startColor, 1 gives endColor.
     */
    public static int evaluate(float fraction, int startColor, int endColor) {
        // The arithmetic shift copies the sign bit when alpha is 0x80 or more; the 0xff mask
        // removes those copies, so every channel lies in 0..255.
        int startA = (startColor >> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = startColor & 0xff;

        int endA = (endColor >> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = endColor & 0xff;

        // Each channel is its start value plus the truncated share of the gap, so fraction 0.5
        // with red going from 0 to 255 gives 0 + (int) 127.5 = 127.
        return ((startA + (int) (fraction * (endA - startA))) << 24)
                | ((startR + (int) (fraction * (endR - startR))) << 16)
                | ((startG + (int) (fraction * (endG - startG))) << 8)
                | (startB + (int) (fraction * (endB - startB)));
    }
}
