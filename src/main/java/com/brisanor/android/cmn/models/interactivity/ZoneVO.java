package com.brisanor.android.cmn.models.interactivity;

import com.brisanor.android.cmn.models.publication.FrameVO;

/**
 * An interactive zone of a page; the frame is in the page image's pixel space.
 */
public abstract class ZoneVO {
    public FrameVO frame;
}
