package com.lanviza.gl;

/**
 * The last frame of an OpenGL surface as glReadPixels gave it (see PixelConverter), for screenshots. argbPixels holds
 * the frame as ARGB pixels once a screenshot was made of it.
 */
public class Frame {
    public int[] argbPixels;

    private final int[] frame;
    private final int width;
    private final int height;

    public Frame(int[] frame, int width, int height) {
        this.frame = frame;
        this.width = width;
        this.height = height;
    }

    public int[] getGlPixels() {
        return frame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
