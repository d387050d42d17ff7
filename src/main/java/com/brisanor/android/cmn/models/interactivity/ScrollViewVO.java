/*
 * A scroll zone; it carries only the frame from ZoneVO.
 */
package com.brisanor.android.cmn.models.interactivity;

public class ScrollViewVO extends ZoneVO {
}
