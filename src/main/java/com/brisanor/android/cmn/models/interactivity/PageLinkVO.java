/*
 * A zone that jumps to the page in value.
 */
package com.brisanor.android.cmn.models.interactivity;

public class PageLinkVO extends ZoneVO {
    /**
     * Zero-based page index.
     */
    public int value;
}
