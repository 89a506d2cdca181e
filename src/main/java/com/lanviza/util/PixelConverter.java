package com.lanviza.util;

/**
 * Pixel conversion for screenshots.
 */
public class PixelConverter {
    /**
     * A frame read back from OpenGL (RGBA bytes as little-endian ints, bottom row first) as ARGB
     * pixels, top row first, the way Bitmap.createBitmap takes them.
     */
    public static int[] glFrameToArgb(int[] frame, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = frame[y * width + x];
                argb[(height - 1 - y) * width + x] = (p & 0xff00ff00) | ((p << 16) & 0xff0000) | ((p >> 16) & 0xff);
            }
        }
        return argb;
    }
}
