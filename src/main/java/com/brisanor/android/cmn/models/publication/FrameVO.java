package com.brisanor.android.cmn.models.publication;

/**
 * A rectangle in a page image's pixel space: a page's own frame (x = y = 0) or a zone's frame.
 */
public class FrameVO {
    public int x;
    public int y;
    public int width;
    public int height;

    public FrameVO(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
