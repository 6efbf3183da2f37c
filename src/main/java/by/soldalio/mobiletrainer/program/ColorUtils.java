/*
 * Blends two packed ARGB colors channel by channel with a weight.
 */
package by.soldalio.mobiletrainer.program;

public class ColorUtils {

    /**
     * Given two colors, blend amount over the first amount in inverse
     */
    public static int blendColors (int color1, int color2, float amount) {
        final byte ALPHA_CHANNEL = 24;
        final byte RED_CHANNEL   = 16;
        final byte GREEN_CHANNEL =  8;
        final byte BLUE_CHANNEL  =  0;

        // Each 8-bit channel is color1*amount + color2*(1-amount), truncated: 0xFF000000 and
        // 0xFF0000FF at 0.5 give blue 127.5 -> 127 and alpha 255, so 0xFF00007F.
        final float inverseAmount = 1.0f - amount;

        // Masking after the shift removes the sign bits of the alpha byte; the outer mask wraps
        // results when amount falls outside 0..1.
        int a = ((int)(((float)(color1 >> ALPHA_CHANNEL & 0xff )*amount) +
                ((float)(color2 >> ALPHA_CHANNEL & 0xff )*inverseAmount))) & 0xff;
        int r = ((int)(((float)(color1 >> RED_CHANNEL & 0xff )*amount) +
                ((float)(color2 >> RED_CHANNEL & 0xff )*inverseAmount))) & 0xff;
        int g = ((int)(((float)(color1 >> GREEN_CHANNEL & 0xff )*amount) +
                ((float)(color2 >> GREEN_CHANNEL & 0xff )*inverseAmount))) & 0xff;
        int b = ((int)(((float)(color1 & 0xff )*amount) +
                ((float)(color2 & 0xff )*inverseAmount))) & 0xff;

        return a << ALPHA_CHANNEL | r << RED_CHANNEL | g << GREEN_CHANNEL | b << BLUE_CHANNEL;
    }
}
