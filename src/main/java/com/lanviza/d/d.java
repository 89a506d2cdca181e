package com.lanviza.d;

/**
 * The last frame of an OpenGL surface as glReadPixels gave it (see q.b), for screenshots. a holds
 * the frame as ARGB pixels once a screenshot was made of it.
 */
public class d {
    public int[] a;

    private final int[] frame;
    private final int width;
    private final int height;

    public d(int[] frame, int width, int height) {
        this.frame = frame;
        this.width = width;
        this.height = height;
    }

    public int[] a() {
        return frame;
    }

    public int b() {
        return width;
    }

    public int c() {
        return height;
    }
}
